/*
 * Holds two things in one abstract class: abstract hooks that subclasses implement, and static
 * helpers that share no state except the instant-app cache. The helpers cover byte escaping,
 * parcel reading, range checks, continuation wrapping, display and theme-colour queries,
 * edge-effect compatibility and subtitle size handling. The cache fields appContext and
 * instantAppCache are read and written inside the synchronized isInstantApp2, which recomputes
 * them whenever the application context changes.
 */
package app.util.compat;

import tasks.EmptyTaskContext;
import tasks.TaskContext;
import tasks.TaskState;

import wrappers.TaskHolder;
import wrappers.TaskWrapper;

import functions.TaskBlock;

import checks.Checks;

import continuations.Creatable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.EdgeEffect;

import com.google.android.gms.internal.measurement.U1_2;
import com.google.android.gms.internal.measurement.v1;

import converters.Converter;

import layout.LayoutInflater2;

import messages.PrefUtils;

import resources.ResourceUtils;

import data.DataTable;
import data.Entry;
import data.Record;

import widgets.EdgeEffectCompat31;
import widgets.EdgeEffectPre31;

public abstract class ThemeUtils {

    /**
     * The application context for which instantAppCache was last computed. isInstantApp2 compares
     * against it by identity.
     */
    public static Context appContext = null;

    public static Boolean instantAppCache = null;

    public abstract boolean compareEntries(DataTable dataTable, Entry entry, Entry entry2);

    public abstract boolean compareRecords(DataTable dataTable, Record record, Record record2);

    public abstract boolean compareValues(DataTable dataTable, Object obj, Object obj2);

    public abstract void bindThread(Record record, Thread thread);

    public abstract Intent createIntent(contracts.Contract contract, Object obj);

    public static String escapeBytes(U1_2 bytes) {
        int charCode;
        // Walks the input byte by byte. Quote, apostrophe and backslash are escaped with a
        // backslash, and the listed control bytes get their letter escapes.
        StringBuilder sb = new StringBuilder(bytes.f());
        for (int i = 0; i < bytes.f(); i++) {
            byte b = bytes.b(i);
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                sb.append("\\a");
                                continue;
                            case 8:
                                sb.append("\\b");
                                continue;
                            case 9:
                                sb.append("\\t");
                                continue;
                            case 10:
                                sb.append("\\n");
                                continue;
                            case 11:
                                sb.append("\\v");
                                continue;
                            case 12:
                                sb.append("\\f");
                                continue;
                            case 13:
                                sb.append("\\r");
                                continue;
                            default:
                                // printable ASCII as is, everything else as a three-digit octal escape
                                if (b < 32 || b > 126) {
                                    sb.append('\\');
                                    // Java bytes are signed, so bytes 128 to 255 arrive negative
                                    // and fail the range test. After sign extension, the shift and
                                    // mask still pick out the low byte's octal digits. For
                                    // example, byte -1 gives 3, 7, 7, producing \377, and byte 0
                                    // gives \000.
                                    sb.append((char) (((b >>> 6) & 3) + 48));
                                    sb.append((char) (((b >>> 3) & 7) + 48));
                                    charCode = (b & 7) + 48;
                                } else {
                                    charCode = b;
                                }
                                sb.append((char) charCode);
                                break;
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
        // Reads a presence flag first. Nonzero lets the creator read the object from the following
        // data, while zero returns null without reading further. The writer must have written this
        // flag in the same position.
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    /**
     * Accepts an empty range where fromIndex equals toIndex. For example, 2, 5 with size 4 throws
     * IndexOutOfBoundsException, while 3, 1 with size 5 passes the bounds check and throws
     * IllegalArgumentException.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException(PrefUtils.buildMessage(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: ").append(size).toString());
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(LayoutInflater2.format(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
        }
    }

    public static TaskState createCoroutineContinuation(final TaskState task, final TaskState completion, final TaskBlock block) {
        Checks.checkParameterNotNull(block, "<this>");
        // A block that can build its own continuation is trusted to do so. Otherwise the wrapper
        // type depends on whether the completion's context is the EmptyTaskContext singleton,
        // compared by identity.
        if (block instanceof Creatable) {
            return ((Creatable) block).create(task, completion);
        }
        final TaskContext context = completion.getContext();
        if (context == EmptyTaskContext.INSTANCE) {
            return new TaskHolder(completion, task, block);
        }
        return new TaskWrapper(completion, context, block, task);
    }

    public static boolean isHdrSupported(Context context) {
        Display display;
        // Asks the display manager for display id 0. It returns true only if that display reports
        // HDR and lists type 1 among its supported HDR types.
        DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
        if (displayManager != null) {
            display = displayManager.getDisplay(0);
        } else {
            display = null;
        }
        if (display == null || !display.isHdr()) {
            return false;
        }
        for (int hdrType : display.getHdrCapabilities().getSupportedHdrTypes()) {
            if (hdrType == 1) {
                return true;
            }
        }
        return false;
    }

    public static int resolveAttributeOrDefault(Context context, int attr, int defaultValue) {
        // A null lookup result gives defaultValue. A nonzero resourceId is resolved to a colour
        // through ResourceUtils, and otherwise the raw data field is returned.
        TypedValue typedValue = v1.B(context, attr);
        Integer color = null;
        if (typedValue != null) {
            int resourceId = typedValue.resourceId;
            if (resourceId != 0) {
                color = Integer.valueOf(ResourceUtils.getColor(context, resourceId));
            } else {
                color = Integer.valueOf(typedValue.data);
            }
        }
        if (color != null) {
            return color.intValue();
        }
        return defaultValue;
    }

    public static int resolveThemeAttribute(View view, int attr) {
        Context context = view.getContext();
        // Unlike the method above, there is no null check, so the lookup must return a value. The
        // view's canonical class name is passed along to the lookup.
        TypedValue typedValue = v1.D(attr, view.getContext(), view.getClass().getCanonicalName());
        int resourceId = typedValue.resourceId;
        if (resourceId != 0) {
            return ResourceUtils.getColor(context, resourceId);
        }
        return typedValue.data;
    }

    public abstract Converter getConverter();

    public abstract void mergeFields(Record record, Record record2);

    public abstract Object parseResult(int resultCode, Intent intent);

    public abstract void setAccountName(String str);

    public abstract void setListener(events.Listener listener);

    public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {
        // Edge effects before API 31 have no queryable pull distance, so 0 is reported.
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    /**
     * Returns the intercepted form when the state supports interception and supplies one.
     * Otherwise the same state is returned.
     */
    public static TaskState intercepted(TaskState taskState) {
        Checks.checkParameterNotNull(taskState, "<this>");
        continuations.Intercepting intercepting = null;
        if (taskState instanceof continuations.Intercepting) {
            intercepting = (continuations.Intercepting) taskState;
        }
        if (intercepting == null) {
            return taskState;
        }
        TaskState interceptedState = intercepting.intercepted();
        return interceptedState == null ? taskState : interceptedState;
    }

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context cachedContext = appContext;
        // Recomputes when nothing is cached or when a different application context is passed.
        // Being static and synchronized, the check and update happen as one step across threads.
        if (cachedContext == null || instantAppCache == null || cachedContext != applicationContext) {
            instantAppCache = null;
            if (platform.SdkVersion.isAtLeastO()) {
                instantAppCache = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
            } else {
                try {
                    // Before Android O, the check is whether this class loader can find the
                    // instant-apps runtime class.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    instantAppCache = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    instantAppCache = Boolean.FALSE;
                }
            }
            appContext = applicationContext;
        }
        return instantAppCache.booleanValue();
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public com.google.android.material.datepicker.h_2 createPicker(contracts.Contract contract, Object obj) {
        return null;
    }

    public static int withAlpha(int baseColor, float alphaFactor, int overlayColor) {
        // Scales only the overlay's alpha before compositing it over baseColor. For example, alpha
        // 200 with factor 0.5 gives Math.round(100.0), which is 100.
        return colors.ColorMixer.composite(colors.ColorMixer.setAlpha(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFactor)), baseColor);
    }

    public static float pullEdgeEffect(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat31.pullDistance(edgeEffect, deltaDistance, displacement);
        }
        // Before API 31 the pull cannot report what it consumed, so the whole deltaDistance is
        // returned.
        EdgeEffectPre31.pull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    public static void clearSizeSpans(subtitles.TextAttrs textAttrs) {
        // Stores the same negative float sentinel that scaleByUnit passes through unchanged, plus
        // Integer.MIN_VALUE as the size type.
        textAttrs.textSize = -3.4028235E38f;
        textAttrs.textSizeType = Integer.MIN_VALUE;
        CharSequence charSequence = textAttrs.text;
        if (charSequence instanceof Spanned) {
            // A Spanned that is not a Spannable is copied into a SpannableString so spans can be
            // removed. Text that is not Spanned at all keeps no spans and is left as is.
            if (!(charSequence instanceof Spannable)) {
                textAttrs.text = SpannableString.valueOf(charSequence);
            }
            Spannable spannable = (Spannable) textAttrs.text;
            for (Object obj : spannable.getSpans(0, spannable.length(), Object.class)) {
                if ((obj instanceof AbsoluteSizeSpan) || (obj instanceof RelativeSizeSpan)) {
                    spannable.removeSpan(obj);
                }
            }
        }
    }

    public static float scaleByUnit(int unitType, float value, int unitOneScale, int unitZeroScale) {
        // The sentinel is passed through unchanged. Unit 0 multiplies by unitZeroScale and unit 1
        // by unitOneScale, and unit 2 returns the value unscaled. Any other unit returns the
        // sentinel. For example, unit 1 with value 2.0 and unitOneScale 10 gives 20.0.
        if (value == -3.4028235E38f) {
            return -3.4028235E38f;
        }
        if (unitType != 0) {
            if (unitType != 1) {
                if (unitType != 2) {
                    return -3.4028235E38f;
                }
                return value;
            }
            return value * unitOneScale;
        }
        return value * unitZeroScale;
    }

    public static boolean isNullOrEmpty(String str) {
        // Both a null string and a zero-length string count as empty.
        return str == null || str.isEmpty();
    }

    public abstract long getVersion();
}
