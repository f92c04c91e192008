package app.settings;

import C1.K_2;

import C4.d_2;
import C4.e_2;

import callback.LoadCallback;

import app.dialog.WelcomeDialog;

import model.CategoryItem;
import model.ItemInfo;

import G1.A_2;

import H.D_2;

import J.o_2;

import L4.E_2;
import L4.L1_2;
import L4.M1_2;
import L4.X_2;
import L4.Z_2;
import L4.n_2;
import L4.o0_2;
import L4.x0_2;

import V0.J_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import c9.M_2;
import c9.N;
import c9.a0_2;
import c9.b0_2;
import c9.j0;
import c9.k0_2;

import dralatra.player.activity.PlaylistActivity;
import dralatra.player.activity.UsersListActivity;

import com.bumptech.glide.load.ImageHeaderParser;

import app.keepalive.p_2;
import app.keepalive.q_2;
import app.keepalive.u_2;
import app.keepalive.v_2;

import helper.AnimationRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import m3.r_2;

import p.P_2;
import p.s_2;

import s6.m_2;

import z6.l_2;

/**
 * One object whose three Object fields are reused by unrelated roles. Each constructor decides
 * what they hold, and each method casts them to the type it expects. Calling a method on an
 * instance built by a different constructor throws ClassCastException.
 */
public final class SettingsStore implements l4.a_2, s1.d_2, X_2, v_2, r_2, w2.a_2, LoadCallback {
    public static SettingsStore appInstance, defaultInstance, sharedInstance;
    public Object editorOrCache;
    public Object preferences;
    public Object primaryValue;

    public SettingsStore(Object editorOrCache, Object primaryValue, Object preferences) {
        this.editorOrCache = editorOrCache;
        this.primaryValue = primaryValue;
        this.preferences = preferences;
    }

    public SettingsStore(Runnable task) {
        this.preferences = new CopyOnWriteArrayList<>();
        this.editorOrCache = new HashMap<>();
        this.primaryValue = task;
    }

    public SettingsStore(Context ctx, TypedArray typedArray) {
        this.primaryValue = ctx;
        this.preferences = typedArray;
    }

    /**
     * Mode 7 opens the preferences file and keeps one shared Editor in editorOrCache. Any other
     * mode starts a scheduler and a single-thread executor.
     */
    public SettingsStore(Context ctx, int mode) {
        switch (mode) {
            case 7: {
                primaryValue = new AnimationRunner(ctx, 10);
                SharedPreferences sharedPreferences = ctx.getSharedPreferences("APPLICATION_ID_sp_helper", 0);
                this.preferences = sharedPreferences;
                editorOrCache = sharedPreferences.edit();
                return;
            }
            default: {
                ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                this.preferences = scheduler;
                editorOrCache = Executors.newSingleThreadExecutor();
                this.primaryValue = ctx;
                // Runs once a day, starting immediately
                scheduler.scheduleAtFixedRate(new B3.a_2(2, this), 0L, 86400L, TimeUnit.SECONDS);
                return;
            }
        }
    }

    /**
     * Both the pool and the list are required non-null; the stream is wrapped together with the
     * pool.
     */
    public SettingsStore(B3.d_2 arrayPool, InputStream inputStream, ArrayList arrayList) {
        wa.d_2.d(arrayPool, "Argument must not be null");
        this.preferences = arrayPool;
        wa.d_2.d(arrayList, "Argument must not be null");
        this.editorOrCache = arrayList;
        this.primaryValue = new d3.i_2(inputStream, arrayPool);
    }

    /**
     * -1 in the AtomicLong means nothing has been sent yet, for fetchConfigIfStale.
     */
    public SettingsStore(Context appContext, o0_2 measurementApp) {
        this.editorOrCache = new AtomicLong(-1L);
        s4.o_2 options = new s4.o_2("measurement:api");
        this.preferences = new u4.b_2(appContext, u4.b_2.K, options, q4.g.b);
        this.primaryValue = measurementApp;
    }

    /**
     * Mode 10 builds two lists parallel to the input, one entry per item in the same order. Any
     * other mode leaves one empty output slot per format for initCaptions to fill.
     */
    public SettingsStore(int mode, List list) {
        switch (mode) {
            case 10:
                editorOrCache = list;
                primaryValue = new ArrayList<>(list.size());
                preferences = new ArrayList<>(list.size());
                for (int index = 0; index < list.size(); index++) {
                    ArrayList paths = (ArrayList) primaryValue;
                    x0_2 shape = ((T2.f_2) list.get(index)).b;
                    paths.add(new P2.n_2((List) shape.D));
                    S2.a_2 opacity = ((T2.f_2) list.get(index)).c;
                    ((ArrayList) preferences).add(opacity.H());
                }
                return;
            default:
                primaryValue = list;
                preferences = new J_2[list.size()];
                editorOrCache = new D_2(new C1.E_2(0, this));
                return;
        }
    }

    /**
     * Mode 12 sets up the three lists insertSorted expects. In mode 13, editorOrCache and
     * preferences point to the same object.
     */
    public SettingsStore(int mode) {
        switch (mode) {
            case 12:
                primaryValue = new ArrayList<>();
                preferences = new ArrayList<>();
                editorOrCache = new ArrayList<>();
                return;
            case 13:
                primaryValue = new androidx.leanback.widget.s_2(1);
                editorOrCache = preferences = new androidx.leanback.widget.s_2(0);
                return;
            default: {
                G0.j defaultValue = G0.j.C;
                primaryValue = new HashSet<>();
                preferences = defaultValue;
                return;
            }
        }
    }

    public SettingsStore(ArrayDeque deque, BufferedReader reader) {
        this.preferences = deque;
        this.primaryValue = reader;
    }

    public SettingsStore() {}

    /**
     * The caller must call recycleArray when done. TypedArray getters must not be used after that.
     */
    public static SettingsStore fromAttributes(Context ctx, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        return new SettingsStore(ctx, ctx.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0));
    }

    /**
     * Resets login state to the same defaults the getters use: "none" for login_type, "0" for
     * user_id. Values from saveAppSettings, the feature and select flags and any_name are left as
     * they are.
     */
    public void clearSession() {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putString("login_type", "none");
        edit.putBoolean("autologin", false);
        edit.putBoolean("islogged", false);

        edit.putString("date_tv", "");
        edit.putString("date_movies", "");
        edit.putString("date_series", "");

        AnimationRunner animationRunner = (AnimationRunner) primaryValue;
        // Written through encrypt, like saveCredentials, so getDecryptedUsername and
        // getDecryptedPassword always decrypt a value that encrypt produced.
        edit.putString("username", animationRunner.encrypt(""));
        edit.putString("password", animationRunner.encrypt(""));
        edit.putString("message", "");
        edit.putString("status", "");
        edit.putString("exp_date", "");
        edit.putString("active_cons", "");
        edit.putString("max_connections", "");

        edit.putBoolean("is_xui", true);
        edit.putString("url_data", "");
        edit.putString("port", "");
        edit.putString("https_port", "");
        edit.putString("server_protocol", "");
        edit.putString("user_id", "0");

        // apply makes the values visible to this SharedPreferences at once and writes to disk in
        // the background. The stream caches are cleared afterwards.
        edit.apply();

        if (!cache.PlaybackState.liveStreams.isEmpty()) {
            cache.PlaybackState.liveStreams.clear();
        }
        if (!cache.PlaybackState.movieStreams.isEmpty()) {
            cache.PlaybackState.movieStreams.clear();
        }
        if (!cache.PlaybackState.seriesStreams.isEmpty()) {
            cache.PlaybackState.seriesStreams.clear();
        }
        if (!cache.PlaybackState.categories.isEmpty()) {
            cache.PlaybackState.categories.clear();
        }
    }

    /**
     * Day-first format with seconds, in the default time zone and locale.
     */
    public void saveTimestamp(String key) {
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateTime = formatter.format(currentDate.getTime());

        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putString(key, dateTime);
        edit.apply();
    }

    public static final SharedPreferences getAppSetIdPrefs(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    public static final void saveLastUsedTime(Context context) throws e_2 {
        SharedPreferences prefs = getAppSetIdPrefs(context);
        long lastUsedTime = System.currentTimeMillis();
        // commit instead of apply, so a failed write is seen and turned into e_2 for the caller.
        if (!prefs.edit().putLong("app_set_id_last_used_time", lastUsedTime).commit()) {
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID last used time for App ".concat(packageName) : new String("Failed to store app set ID last used time for App "));
            throw new e_2("Failed to store the app set ID last used time.");
        }
    }

    public String getShareLink() {
        return ((SharedPreferences) preferences).getString("link_compartilhar", "");
    }
    public String getZapLink() {
        return ((SharedPreferences) preferences).getString("app_zap", "");
    }

    /**
     * Falls back to 80 if the stored value is not an int, because getInt throws ClassCastException
     * in that case.
     */
    public int getBlurRadius() {
        int blurRadius = 80;
        try {
            blurRadius = ((SharedPreferences) preferences).getInt("blur_radius", 80);
        } catch (Exception ignored) {}
        return blurRadius;
    }

    /**
     * A resource id is resolved through the context first. An inline color, a missing attribute or
     * a null lookup falls back to the TypedArray itself.
     */
    public final ColorStateList getColorStateList(int attrIndex) {
        TypedArray typedArray = (TypedArray) preferences;
        if (typedArray.hasValue(attrIndex)) {
            int resourceId = typedArray.getResourceId(attrIndex, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = I.f_2.c((Context) primaryValue, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(attrIndex);
    }

    public String getStringPref(String key) {
        return ((SharedPreferences) preferences).getString(key, "");
    }

    public final Drawable getDrawableRes(int index) {
        TypedArray typedArray = (TypedArray) preferences;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return p0.d_2.j((Context) primaryValue, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Unlike getDrawableRes, an inline value or missing attribute gives null. The lookup runs
     * while holding the drawable manager's lock.
     */
    public final Drawable getCachedDrawable(final int index) {
        if (((TypedArray) this.preferences).hasValue(index)) {
            final int resourceId = ((TypedArray) this.preferences).getResourceId(index, 0);
            if (resourceId != 0) {
                final s_2 drawableManager = s_2.a();
                final Context context = (Context) this.primaryValue;
                synchronized (drawableManager) {
                    return drawableManager.a.g(context, resourceId, true);
                }
            }
        }
        return null;
    }

    /**
     * The TypedValue is created once and reused across calls. Returns null when there is no
     * resource id or the context is restricted.
     */
    public final Typeface loadTypeface(int index, int style, P_2 fontCallback) {
        int resourceId = ((TypedArray) preferences).getResourceId(index, 0);
        if (resourceId != 0) {
            if (editorOrCache == null) {
                editorOrCache = new TypedValue();
            }
            TypedValue typedValue = (TypedValue) editorOrCache;
            ThreadLocal typedValueCache = o_2.a;
            Context context = (Context) primaryValue;
            if (!context.isRestricted()) {
                return o_2.b(context, resourceId, typedValue, style, fontCallback, true, false);
            }
        }
        return null;
    }

    public boolean isTimeFormat() {
        return ((SharedPreferences) preferences).getBoolean("time_format", true);
    }
    public boolean isDownload() {
        return ((SharedPreferences) preferences).getBoolean("is_download", false);
    }

    /**
     * login_type "one_ui" reads is_xui_radio. Any other type, including "none", reads
     * is_stream_radio.
     */
    public Boolean isRadioEnabled() {
        if (getLoginType().equals("one_ui")) {
            return ((SharedPreferences) preferences).getBoolean("is_xui_radio", false);
        }
        return ((SharedPreferences) preferences).getBoolean("is_stream_radio", false);
    }

    /**
     * Missing keys read as true.
     */
    public Boolean getBooleanPref(String key) {
        return ((SharedPreferences) preferences).getBoolean(key, true);
    }

    public Boolean isShimmerDetails() {
        return ((SharedPreferences) preferences).getBoolean("shimmer_details", true);
    }

    public Boolean isShimmerHome() {
        return ((SharedPreferences) preferences).getBoolean("shimmer_home", true);
    }

    public String getLoginType() {
        return ((SharedPreferences) preferences).getString("login_type", "none");
    }

    public String getDecryptedPassword() {
        String passwordEncrypted = ((SharedPreferences) preferences).getString("password", "");
        return ((AnimationRunner) primaryValue).decrypt(passwordEncrypted);
    }

    public String getServerUrl() {
        SharedPreferences prefs = (SharedPreferences) preferences;
        String protocol = prefs.getString("server_protocol", "http");
        String host = prefs.getString("url_data", "");
        String port = protocol.equals("http")
                ? prefs.getString("port", "")
                : prefs.getString("https_port", "");

        return protocol + "://" + host + ":" + port;
    }

    /**
     * A non-string value under user_id also yields "0".
     */
    public String getUserId() {
        try {
            return ((SharedPreferences) preferences).getString("user_id", "0");
        } catch (Exception e) {
            return "0";
        }
    }

    public String getDecryptedUsername() {
        String usernameEncrypted = ((SharedPreferences) preferences).getString("username", "");
        return ((AnimationRunner) primaryValue).decrypt(usernameEncrypted);
    }

    public String getTvLink() {
        return ((SharedPreferences) preferences).getString("app_linktv", "");
    }

    /**
     * A pending line stays in editorOrCache until nextLine clears it, so repeated calls consume
     * nothing. Queued lines are taken first and returned untrimmed, even when blank. Lines from
     * the reader are trimmed and blank ones skipped. Returns false only when the queue is empty
     * and the reader is at its end.
     */
    public boolean hasNextLine() throws IOException {
        String currentLine = (String) editorOrCache;
        if (currentLine == null) {
            ArrayDeque<String> lineQueue = (ArrayDeque<String>) preferences;
            if (!lineQueue.isEmpty()) {
                String nextQueued = lineQueue.poll();
                Objects.requireNonNull(nextQueued);
                editorOrCache = nextQueued;
                return true;
            }
            // Skip blank lines from the reader
            do {
                currentLine = ((BufferedReader) primaryValue).readLine();
                editorOrCache = currentLine;
                if (currentLine == null) {
                    return false;
                }
                currentLine = currentLine.trim();
                editorOrCache = currentLine;
            } while (currentLine.isEmpty());
        }
        return true;
    }

    public boolean isLogged() {
        return ((SharedPreferences) preferences).getBoolean("islogged", false);
    }

    /**
     * Throws NoSuchElementException once both the queue and the reader are exhausted.
     */
    public String nextLine() throws IOException {
        if (!hasNextLine()) {
            throw new NoSuchElementException();
        }
        String line = (String) editorOrCache;
        editorOrCache = null;
        return line;
    }

    public void recycleArray() {
        ((TypedArray) preferences).recycle();
    }

    /**
     * The flag on A3.b_2 objects is set on release and cleared in acquireObject; keep the two in
     * step.
     */
    public boolean releaseToPool(Object object) {
        if (object instanceof A3.b_2) {
            ((A3.b_2) object).c().a = true;
        }
        ((A3.c_2) preferences).f(object);
        return ((R.d_2) editorOrCache).c(object);
    }

    @Override
    public void a() {
        ((WelcomeDialog) primaryValue).show();
    }

    public void removeCodec(MediaCodec codec) {
        // Only codecs that were in the set reach the controller, and only when one is present.
        if (((HashSet) primaryValue).remove(codec)) {
            LoudnessCodecController listener = (LoudnessCodecController) editorOrCache;
            if (listener != null) {
                listener.removeMediaCodec(codec);
            }
        }
    }

    @Override
    public Q4.o_2 b() {
        Q4.i_2 taskSource = new Q4.i_2();
        d_2 runnable = new d_2(0, this, taskSource);
        ((ExecutorService) editorOrCache).execute(runnable);
        return taskSource.a;
    }

    @Override
    public Bitmap c(BitmapFactory.Options options) {
        m3.s_2 mediaInputStream = (m3.s_2) ((d3.i_2) primaryValue).D;
        // Rewinds before each read, so c, h and i each start from the mark rather than where the
        // previous read stopped.
        mediaInputStream.reset();
        return BitmapFactory.decodeStream(mediaInputStream, null, options);
    }

    public void saveAppSettings(
            String appName,
            String qrcodeLink,
            String deqrcodeLink,
            String supportLink,
            String testLink,
            String shareLink,
            String telegram,
            String zap,
            String email,
            String author,
            String contact,
            String website,
            String description,
            String developedBy,
            String tvLink) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putString("app_zap", zap);
        edit.putString("app_telegram", telegram);
        edit.putString("app_email", email);
        edit.putString("app_name", appName);
        edit.putString("link_suporte", supportLink);
        edit.putString("link_teste", testLink);
        edit.putString("link_compartilhar", shareLink);
        edit.putString("link_qrcode", qrcodeLink);
        edit.putString("link_deqrcode", deqrcodeLink);
        edit.putString("app_author", author);
        edit.putString("app_contact", contact);
        edit.putString("app_website", website);
        edit.putString("app_description", description);
        edit.putString("app_developedBy", developedBy);
        edit.putString("app_linktv", tvLink);
        edit.apply();
    }

    /**
     * Returns -1 when the search lands past the last time.
     */
    @Override
    public int d(long positionUs) {
        long[] times = (long[]) editorOrCache;
        int index = r0.v_2.a(times, positionUs, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    public void setAddresses(List addresses) {
        l_2.e("addrs is empty", !addresses.isEmpty());
        // Rejects an empty list. The stored copy is unmodifiable, so later changes to the caller's
        // list do not show here.
        this.primaryValue = Collections.unmodifiableList(new ArrayList<>(addresses));
    }

    @Override
    public void e() {
        m3.s_2 mediaInputStream = (m3.s_2) ((d3.i_2) this.primaryValue).D;
        synchronized (mediaInputStream) {
            mediaInputStream.E = mediaInputStream.C.length;
        }
    }

    public void saveAnyName(String anyName) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putString("any_name", anyName);
        edit.apply();
    }

    @Override
    public void f() {
        d9.s_2 call = (d9.s_2) editorOrCache;
        b0_2 methodType = (b0_2) call.d.c;
        // Only method types other than UNARY and SERVER_STREAMING are handed to the call's
        // executor here.
        if (methodType != b0_2.UNARY && methodType != b0_2.SERVER_STREAMING) {
            l9.b_2.c();
            try {
                l9.b_2.a();
                l9.b_2.b();
                call.f.execute(new d9.r_2(this));
            } catch (Throwable t) {
                try {
                    Objects.requireNonNull(l9.b_2.a);
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
            Objects.requireNonNull(l9.b_2.a);
        }
    }

    public void saveFeatureFlags(Boolean rtl, Boolean maintenance, Boolean screenshot, Boolean apk, Boolean vpn) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) editorOrCache;
        editor.putBoolean("is_rtl", rtl);
        editor.putBoolean("is_maintenance", maintenance);
        editor.putBoolean("is_screenshot", screenshot);
        editor.putBoolean("is_apk", apk);
        editor.putBoolean("is_vpn", vpn);
        editor.apply();
    }

    @Override
    public void g(String url, int status, IOException error, byte[] data, Map headers) {
        L1_2 uploader = (L1_2) editorOrCache;
        N1.a_2.o(uploader);
        try {
            if (data == null) {
                data = new byte[0];
            }
            long rowId = ((M1_2) preferences).a;
            String appId = (String) primaryValue;
            if ((status == 200 || status == 204) && error == null) {
                n_2 store = uploader.E;
                L1_2.K(store);
                store.I0(rowId);
                uploader.v().Q.h(appId, status, "Successfully uploaded batch from upload queue. appId, status");
                if (uploader.h0().H0(null, E_2.N0)) {
                    Z_2 network = uploader.D;
                    L1_2.K(network);
                    if (network.T0()) {
                        n_2 queueStore = uploader.E;
                        L1_2.K(queueStore);
                        if (queueStore.T0(appId)) {
                            uploader.Z(appId);
                            return;
                        }
                    }
                }
                uploader.E();
            } else {
                String str = new String(data, StandardCharsets.UTF_8);
                // Without an exception, at most the first 32 characters of the body are logged. A
                // 100-character body logs 32, a 10-character body logs all 10.
                String subStr = str.substring(0, Math.min(32, str.length()));
                uploader.v().N.i("Network upload failed. Will retry later. appId, status, error", appId, status, error == null ? subStr : (Object) error);
                n_2 store = uploader.E;
                L1_2.K(store);
                store.L0(rowId);
                uploader.E();
            }
        } finally {
            // Runs on every path, including the early return after Z.
            uploader.W = false;
            uploader.A();
        }
    }

    public void clearPref(String key) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putString(key, "");
        edit.apply();
    }

    @Override
    public int h() throws IOException {
        m3.s_2 mediaInputStream = (m3.s_2) ((d3.i_2) this.primaryValue).D;
        mediaInputStream.reset();
        return A5.b_2.o((B3.d_2) this.preferences, mediaInputStream, (ArrayList) this.editorOrCache);
    }

    public void saveSelectFlags(Boolean xui,Boolean stream,Boolean playlist,Boolean device,Boolean single,Boolean activation) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putBoolean("select_xui", xui);
        edit.putBoolean("select_stream", stream);
        edit.putBoolean("select_playlist", playlist);
        edit.putBoolean("select_device_id", device);
        edit.putBoolean("select_single", single);
        edit.putBoolean("select_activation_code", activation);
        edit.apply();
    }

    /**
     * When the pool has nothing, a new object comes from the factory. Creation is logged only at
     * VERBOSE level.
     */
    public final Object acquireObject() {
        Object nextInstance = ((R.d_2) editorOrCache).a();
        if (nextInstance == null) {
            nextInstance = ((A3.a_2) primaryValue).c();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + nextInstance.getClass());
            }
        }
        if (nextInstance instanceof A3.b_2) {
            ((A3.b_2) nextInstance).c().a = false;
        }
        return nextInstance;
    }

    @Override
    public ImageHeaderParser.ImageType i() throws IOException {
        m3.s_2 mediaInputStream = (m3.s_2) ((d3.i_2) this.primaryValue).D;
        mediaInputStream.reset();
        return A5.b_2.p((B3.d_2) this.preferences, mediaInputStream, (ArrayList) this.editorOrCache);
    }

    public void saveXuiFlags(Boolean isXuiDns,Boolean isXuiRadio,Boolean isStreamDns,Boolean isStreamRadio,Boolean isLocalStorage,Boolean isTrial) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putBoolean("is_xui_dns", isXuiDns);
        edit.putBoolean("is_xui_radio", isXuiRadio);
        edit.putBoolean("is_stream_dns", isStreamDns);
        edit.putBoolean("is_stream_radio", isStreamRadio);
        edit.putBoolean("is_local_storage", isLocalStorage);
        edit.putBoolean("is_trial", isTrial);
        edit.apply();
    }

    /**
     * Rows are [key, value] pairs and the key is always N.c, whatever the argument. An existing
     * row has its value replaced; otherwise the table grows by one. With 3 rows and a new key, a
     * 4-row copy is made and the pair goes at index 3.
     */
    public void putMetadataKey(M_2 value) {
        c9.j key = N.c;
        int index = 0;
        while (true) {
            Object[][] options = (Object[][]) editorOrCache;
            if (index >= options.length) {
                index = -1;
                break;
            } else if (key.equals(options[index][0])) {
                break;
            } else {
                index++;
            }
        }
        // Grow the option table by one row when the key is new
        if (index == -1) {
            Object[][] grown = new Object[((Object[][]) editorOrCache).length + 1][2];
            Object[][] current = (Object[][]) editorOrCache;
            System.arraycopy(current, 0, grown, 0, current.length);
            editorOrCache = grown;
            index = grown.length - 1;
        }
        ((Object[][]) editorOrCache)[index] = new Object[]{key, value};
    }

    public void saveLiveFormat(int liveFormat) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) editorOrCache;
        editor.putInt("live_format", liveFormat);
        editor.apply();
    }

    @Override
    public void l(k0_2 status, u_2 message, a0_2 trailers) {
        l9.b_2.c();
        try {
            l9.c_2 tag = ((d9.s_2) editorOrCache).e;
            l9.b_2.a();
            sendCall(status, trailers);
        } catch (Throwable t) {
            try {
                Objects.requireNonNull(l9.b_2.a);
            } catch (Throwable suppressed) {
                t.addSuppressed(suppressed);
            }
            throw t;
        }
        Objects.requireNonNull(l9.b_2.a);
    }

    /**
     * Does not touch login_type or user_id; those are set through saveLoginType and saveUserId.
     */
    public void saveCredentials(CategoryItem userInfo, ItemInfo serverInfo) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        AnimationRunner animationRunner = (AnimationRunner) primaryValue;
        try {
            edit.putString("username", animationRunner.encrypt(userInfo.username));
            edit.putString("password", animationRunner.encrypt(userInfo.password));
            edit.putString("message", userInfo.message);
            edit.putString("status", userInfo.status);
            edit.putString("exp_date", userInfo.expDate);
            edit.putString("active_cons", userInfo.activeCons);
            edit.putString("max_connections", userInfo.maxConnections);
            edit.putBoolean("is_xui", serverInfo.isXui);
            edit.putString("url_data", serverInfo.urlData);
            edit.putString("port", serverInfo.port);
            edit.putString("https_port", serverInfo.httpsPort);
            edit.putString("server_protocol", serverInfo.serverProtocol);
            edit.apply();
        } catch (Exception e) {
            Random random = utils.AppUtils.random;
        }
    }

    @Override
    public long m(int index) {
        // index must satisfy 0 <= index < times.length.
        r0.b_2.b(index >= 0);
        long[] times = (long[]) editorOrCache;
        r0.b_2.b(index < times.length);
        return times[index];
    }

    public void saveLoginType(String type) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putString("login_type", type);
        edit.apply();
    }

    @Override
    public void n(d9.f_2 producer) {
        d9.s_2 call = (d9.s_2) editorOrCache;
        l9.b_2.c();
        try {
            l9.c_2 tag = call.e;
            l9.b_2.a();
            l9.b_2.b();
            call.f.execute(new p_2(this, producer));
        } catch (Throwable t) {
            try {
                Objects.requireNonNull(l9.b_2.a);
            } catch (Throwable suppressed) {
                t.addSuppressed(suppressed);
            }
            throw t;
        }
        Objects.requireNonNull(l9.b_2.a);
    }

    public void saveUserId(String userId) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editorOrCache;
        edit.putString("user_id", userId);
        edit.apply();
    }

    public A_2 build() {
        return new A_2((List) primaryValue, (c9.b_2) preferences, (Object[][]) editorOrCache);
    }

    // Keeps the three lists ordered by primary, then secondary value
    public void insertSorted(String name, double primary, double secondary) {
        int index = 0;
        ArrayList names;
        ArrayList secondaryValues;
        ArrayList primaryValues;
        while (true) {
            names = (ArrayList) primaryValue;
            int size = names.size();
            secondaryValues = (ArrayList) preferences;
            primaryValues = (ArrayList) editorOrCache;
            if (index >= size) {
                break;
            }
            double currentPrimary = (Double) primaryValues.get(index);
            double currentSecondary = (Double) secondaryValues.get(index);
            if (primary < currentPrimary || currentPrimary == primary && secondary < currentSecondary) {
                break;
            }
            index++;
        }
        names.add(index, name);
        primaryValues.add(index, Double.valueOf(primary));
        secondaryValues.add(index, Double.valueOf(secondary));
    }

    @Override
    public void onLoadEnd(String value, String errorMessage, ArrayList list) {
        UsersListActivity activity = (UsersListActivity) editorOrCache;
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = (WelcomeDialog) primaryValue;
        if (value.equals("1")) {
            if (list.isEmpty()) {
                dialog.dismiss();
                Toast.makeText(activity, activity.getString(dralatra.player.R.string.loginAr4), 0).show();
                return;
            }
            // The playlist is stored in its own preferences file, separate from the sp_helper file
            // this class edits.
            SharedPreferences.Editor edit = activity.getApplicationContext().getSharedPreferences("APPLICATION_ID_js_helper", 0).edit();
            s6.n_2 builder = new s6.n_2();
            builder.b();
            m_2 gson = builder.a();
            Class<?> cls = list.getClass();
            StringWriter stringWriter = new StringWriter();
            try {
                if (false) {
                    throw (IOException) null;
                }
                gson.d(list, cls, gson.c(stringWriter));
            } catch (IOException e) {
                throw new F4.a_2(18, e);
            }
            edit.putString("json_playlist", stringWriter.toString()).apply();

            Toast.makeText(activity, activity.getString(dralatra.player.R.string.loginCo3), 0).show();

            activity.settingsStore.saveLoginType("playlist");
            // On this path, preferences holds the playlist name that becomes any_name.
            activity.settingsStore.saveAnyName((String) preferences);
            Intent intent = new Intent(activity, PlaylistActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(67108864);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        dialog.dismiss();
        Toasty.makeText(activity, true, errorMessage, 0);
    }

    @Override
    public void r(a0_2 headers) {
        d9.s_2 call = (d9.s_2) editorOrCache;
        l9.b_2.c();
        try {
            l9.c_2 tag = call.e;
            l9.b_2.a();
            l9.b_2.b();
            call.f.execute(new p_2(this, headers));
        } catch (Throwable t) {
            try {
                Objects.requireNonNull(l9.b_2.a);
            } catch (Throwable suppressed) {
                t.addSuppressed(suppressed);
            }
            throw t;
        }
        Objects.requireNonNull(l9.b_2.a);
    }

    /**
     * A CANCELLED status that arrives at or after the deadline is replaced with one whose message
     * includes the deadline. Its trailers are replaced with a new empty set.
     */
    public void sendCall(k0_2 status, a0_2 trailers) {
        d9.s_2 call = (d9.s_2) editorOrCache;
        c9.r_2 deadline = call.l.a;
        call.i.getClass();
        if (status.a == j0.CANCELLED && deadline != null && deadline.a()) {
            P0.d_2 printedDeadline = new P0.d_2(1);
            call.m.m(printedDeadline);
            status = k0_2.h.b("ClientCall was cancelled at or after deadline. " + printedDeadline);
            trailers = new a0_2();
        }
        l9.b_2.b();
        q_2 timedRunnable = new q_2(this, status, trailers);
        call.f.execute(timedRunnable);
    }

    /**
     * Fills one output per format, in list order. Each format must carry a CEA-608 or CEA-708 MIME
     * type; the check message names any other type.
     */
    public void initCaptions(V0.s_2 extractorOutput, K_2 idGenerator) {
        int index = 0;
        while (true) {
            J_2[] outputs = (J_2[]) preferences;
            if (index < outputs.length) {
                idGenerator.a();
                idGenerator.c();
                J_2 output = extractorOutput.H(idGenerator.d, 3);
                o0.p_2 format = (o0.p_2) ((List) primaryValue).get(index);
                String mimeType = format.n;
                boolean validMime = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
                r0.b_2.a("Invalid closed caption MIME type provided: " + mimeType, validMime);
                String formatId = format.a;
                // A format without an id takes the one from idGenerator instead.
                if (formatId == null) {
                    idGenerator.c();
                    formatId = (String) idGenerator.e;
                }
                o0.o_2 formatBuilder = new o0.o_2();
                formatBuilder.a = formatId;
                formatBuilder.l = o0.K_2.p("video/mp2t");
                formatBuilder.m = o0.K_2.p(mimeType);
                formatBuilder.e = format.e;
                formatBuilder.d = format.d;
                formatBuilder.H = format.I;
                formatBuilder.p = format.q;
                N1.a_2.p(formatBuilder, output);
                outputs[index] = output;
                index++;
            } else {
                return;
            }
        }
    }

    @Override
    public List u(long timeUs) {
        int i;
        ArrayList cues = new ArrayList<>();
        ArrayList verticalTextCuesWithoutPosition = new ArrayList<>();
        for (int index = 0; index < ((List) primaryValue).size(); index++) {
            long[] times = (long[]) preferences;
            int start = index * 2;
            if (times[start] <= timeUs && timeUs < times[start + 1]) {
                B1.c_2 cueInfo = (B1.c_2) ((List) primaryValue).get(index);
                q0.b_2 cue = cueInfo.a;
                // -3.4028235E38f is -Float.MAX_VALUE. Cues with that value in e are set aside and
                // renumbered after sorting.
                if (cue.e == -3.4028235E38f) {
                    verticalTextCuesWithoutPosition.add(cueInfo);
                } else {
                    cues.add(cue);
                }
            }
        }
        Collections.sort(verticalTextCuesWithoutPosition, new A0.a_2(2));
        for (i = 0; i < verticalTextCuesWithoutPosition.size(); i++) {
            q0.a_2 builder = ((B1.c_2) verticalTextCuesWithoutPosition.get(i)).a.a();
            // The first set-aside cue gets e = -1, the second -2, and so on, each with f = 1.
            builder.e = -1 - i;
            builder.f = 1;
            cues.add(builder.a());
        }
        return cues;
    }

    public void execute2(Runnable runnable) {
        ((i.l_2) this.primaryValue).execute(runnable);
    }

    public String getAdultPassword() {
        SharedPreferences prefs = (SharedPreferences) preferences;
        String adultPasswordEncrypted = prefs.getString("adult_password", "");
        // An empty stored value returns "" without calling decrypt.
        if (adultPasswordEncrypted.isEmpty()) {
            return "";
        } else {
            return ((AnimationRunner) primaryValue).decrypt(prefs.getString("adult_password", ""));
        }
    }

    public String getAgentName() {
        return ((SharedPreferences) preferences).getString("agent_name", "");
    }

    public String getAnyName() {
        return ((SharedPreferences) preferences).getString("any_name", "");
    }

    @Override
    public int z() {
        return ((long[]) editorOrCache).length;
    }

    /**
     * The port choice matches getServerUrl; keep the two in step.
     */
    public String buildUrl(String endpoint) {
        SharedPreferences prefs = (SharedPreferences) preferences;
        String protocol = prefs.getString("server_protocol", "http");
        String host = prefs.getString("url_data", "");
        String port = protocol.equals("http")
                ? prefs.getString("port", "")
                : prefs.getString("https_port", "");
        return N1.a_2.k(new StringBuilder().append(protocol).append("://").append(host).append(":").append(port), "/", endpoint);
    }

    /**
     * The AtomicLong starts at -1, so the first call always sends. SystemClock.elapsedRealtime
     * keeps counting through device sleep. With the previous send at 1,000,000 ms, a call at
     * 2,700,000 ms is skipped (1,700,000 is within 1,800,000).
     */
    public synchronized void fetchConfigIfStale(int pageId, int expectedModVersion, long latCenter, long lonCenter) {
        ((o0_2) primaryValue).P.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long previousTime = ((AtomicLong) editorOrCache).get();
        // Sends at most once every 30 minutes
        if (previousTime != -1 && elapsedRealtime - previousTime <= 3600000 / 2) {
            return;
        }
        u4.b_2 apiClientModule = (u4.b_2) preferences;
        s4.k_2 request = new s4.k_2(36301, pageId, 0, latCenter, lonCenter, null, null, 0, expectedModVersion);
        Q4.o_2 task = apiClientModule.d(new s4.n_2(0, Arrays.asList(request)));
        task.b(Q4.j.a, new A0.l_2(this, elapsedRealtime, 1));
    }
}
