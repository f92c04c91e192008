// Library half of SettingsStore: Glide, Lottie, grpc, media3, appcompat and measurement code.
// The shrinker merged these members into SettingsStore; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.settings;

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
import com.bumptech.glide.load.ImageHeaderParser;
import app.keepalive.p_2;
import app.keepalive.q_2;
import app.keepalive.u_2;
import app.keepalive.v_2;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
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

final class SettingsStoreLibraryHalf {

    // first commit, SettingsStore.java line 122:
    public SettingsStore(Runnable task) {
        this.preferences = new CopyOnWriteArrayList<>();
        this.editorOrCache = new HashMap<>();
        this.primaryValue = task;
    }

    public SettingsStore(Context ctx, TypedArray typedArray) {
        this.primaryValue = ctx;
        this.preferences = typedArray;
    }

    // first commit, SettingsStore.java line 143:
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

    // first commit, SettingsStore.java line 156:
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

    // first commit, SettingsStore.java line 306:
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

    // first commit, SettingsStore.java line 342:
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

    // first commit, SettingsStore.java line 362:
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

    // first commit, SettingsStore.java line 486:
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

    // first commit, SettingsStore.java line 520:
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

    // first commit, SettingsStore.java line 551:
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

    // first commit, SettingsStore.java line 615:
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

    // first commit, SettingsStore.java line 649:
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

    // first commit, SettingsStore.java line 683:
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

    // first commit, SettingsStore.java line 735:
    @Override
    public int h() throws IOException {
        m3.s_2 mediaInputStream = (m3.s_2) ((d3.i_2) this.primaryValue).D;
        mediaInputStream.reset();
        return A5.b_2.o((B3.d_2) this.preferences, mediaInputStream, (ArrayList) this.editorOrCache);
    }

    // first commit, SettingsStore.java line 753:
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

    // first commit, SettingsStore.java line 789:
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

    // first commit, SettingsStore.java line 823:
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

    // first commit, SettingsStore.java line 868:
    @Override
    public long m(int index) {
        // index must satisfy 0 <= index < times.length.
        r0.b_2.b(index >= 0);
        long[] times = (long[]) editorOrCache;
        r0.b_2.b(index < times.length);
        return times[index];
    }

    // first commit, SettingsStore.java line 883:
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

    // first commit, SettingsStore.java line 909:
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

    // first commit, SettingsStore.java line 955:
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

    // first commit, SettingsStore.java line 984:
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

    // first commit, SettingsStore.java line 1116:
    }

    @Override
    public int z() {
        return ((long[]) editorOrCache).length;

    // first commit, SettingsStore.java line 1136:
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

    // first commit, SettingsStore.java line 1149:
        u4.b_2 apiClientModule = (u4.b_2) preferences;
        s4.k_2 request = new s4.k_2(36301, pageId, 0, latCenter, lonCenter, null, null, 0, expectedModVersion);
        Q4.o_2 task = apiClientModule.d(new s4.n_2(0, Arrays.asList(request)));
        task.b(Q4.j.a, new A0.l_2(this, elapsedRealtime, 1));
    }
}

}
