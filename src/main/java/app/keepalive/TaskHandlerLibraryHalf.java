// Library half of TaskHandler: RxJava forwarding observer, AppCompat panel-menu callbacks, Glide model loaders/fetchers, cache-key updater and key pool, OkHttp RouteDatabase and Headers.toString, grpc-okhttp GET-with-payload stream start, firebase-messaging Store, gms-ads FutureCallback, AtomicLong counter
// The shrinker merged these members into TaskHandler; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.keepalive;

import com.google.android.gms.internal.ads.Iw;
import com.google.android.gms.internal.ads.Mv;
import com.google.android.gms.internal.ads.ji;
import compat.WindowDelegate;
import disposables.Disposable;
import disposal.DisposalHelper;
import encoding.TextEncoding;
import fetcher.AssetFetcher;
import fetcher.Fetcher;
import fetcher.UriFetcher;
import handlers.HandlerCallback;
import headers.HeadersBuilder;
import helpers.AppUtils;
import http.HttpResponse;
import http.ResponseBody;
import http.Route;
import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.UriFetcherFactory;
import loader.UriLoader;
import menu.MenuCallback;
import menu.MenuModel;
import models.Category;
import nullcheck.NullChecks;
import observers.ForwardingObserver;
import pool.PoolEntry;

final class TaskHandlerLibraryHalf {

    // first commit, TaskHandler.java line 223:
    public void forward(Disposable disposable) {
        DisposalHelper.attach((ForwardingObserver) this.value, disposable);
    }

    @Override
    public void onComplete() {
        ((EventObserver)((ForwardingObserver) this.value).downstream).onComplete();
    }

    @Override
    public void onNext(Object o) {
        ((EventObserver)((ForwardingObserver) this.value).downstream).onNext(o);
    }

    @Override
    public void onMenuClosed(MenuModel menuModel, boolean closeAll) {
        ((WindowDelegate)this.value).closeMenu(menuModel);
    }

    @Override
    public void increment() {
        ((AtomicLong) this.value).getAndAdd(1L);
    }

    /**
     * Blocks until no other thread holds value's monitor, then releases it at once.
     */
    public void lockAndRelease() {
        synchronized (this.value) {
        }
    }

    @Override
    public boolean onOpenMenu(MenuModel menuModel) {
        Window.Callback callback = (((WindowDelegate)this.value).window.getCallback());
        if(callback!=null){
            callback.onMenuOpened(108,menuModel);
        }
        // Returns true even when the window has no callback.
        return true;
    }

    @Override
    public Loader createLoader(LoaderRegistry registry) {
        switch (this.type) {
            case 10:
                return new AssetLoader(0, ((AssetManager) this.value), this);
            default:
                break;
        }
        return new UriLoader(this);
    }

    @Override
    public void t(Throwable error) {
        ji target =((ji) this.value);
        String res=error.getMessage();
        synchronized (target){
            target.m1(new Iw(res,7));
        }
    }

    /**
     * Key and value are cleared so a pooled entry holds no references. The method is synchronized
     * because ArrayDeque is not thread-safe.
     */
    public synchronized void recycle(PoolEntry entry) {
        entry.key = null;
        entry.value = null;
        ((ArrayDeque<PoolEntry>) this.value).offer(entry);
    }

    // first commit, TaskHandler.java line 312:
    @Override
    public void p(Object o) {
        ((ji) this.value).n1((LoadResult) o);
    }

    // first commit, TaskHandler.java line 319:
    public void updateDigest(byte[] bytes, Object input, MessageDigest messageDigest) {
        Long l = ((Long) input);
        messageDigest.update(bytes);
        // The 8-byte buffer is shared, so the digest is written under its lock. Position is reset
        // to 0 so putLong always fills the same 8 bytes. With the default big-endian order, 1L
        // adds 00 00 00 00 00 00 00 01.
        synchronized (((ByteBuffer) this.value)) {
            ((ByteBuffer) this.value).position(0);
            messageDigest.update(((ByteBuffer) this.value).putLong(l.longValue()).array());
        }
    }

    public void sendStreamRequest(Headers request, byte[] payload) {
        TaskTracer.begin();
        try {
            // The path is "/" plus the method's full name. A payload is query-encoded and appended
            // after "?", and the stream is flagged as carrying it there.
            String path = "/" + (String) ((ClientStream) this.value).method.fullName;
            if (payload != null) {
                ((ClientStream) this.value).payloadInQuery = true;
                path += "?" + TextEncoding.QUERY.encode(payload);
            }
            synchronized (((ClientStream) this.value).state.lock) {
                TransportState.startStream(((ClientStream) this.value).state, request, path);
            }
        } catch (Throwable e) {
            // If reading the tracer also fails, that failure is attached as suppressed, so the
            // original exception is the one rethrown.
            try {
                TaskTracer.current.getClass();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }

        TaskTracer.current.getClass();
    }

    @Override
    public Fetcher openInput(Uri uri) {
        return new UriFetcher(1, uri, (ContentResolver) this.value);
    }

    @Override
    public Fetcher openAsset(AssetManager assets, String str) {
        return new AssetFetcher(assets, str, 1);
    }

    /**
     * Synchronized because LinkedHashSet is not thread-safe. A null route is rejected first.
     */
    public synchronized void removeRoute(Route route) {
        NullChecks.checkParameter(route, "route");
        ((LinkedHashSet<Route>) this.value).remove(route);
    }

    /**
     * apply is not used, and value stays null.
     */
    public TaskHandler(int type, boolean apply) {
        this.type = type;
    }

    public synchronized void clearPreferences() {
        ((SharedPreferences) this.value).edit().clear().commit();
    }

    @Override
    public void onError(Throwable throwable) {
        ((EventObserver)((ForwardingObserver)this.value).downstream).onError(throwable);
    }

    /**
     * Hands the stream over once. Any later call returns null.
     */
    public InputStream takeStream() {
        InputStream inputStream = (InputStream) this.value;
        this.value = null;
        return inputStream;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 5:
                StringBuilder stringBuilder = new StringBuilder();
                // value holds alternating names and values, so {"a","1","b","2"} prints "a: 1\nb:
                // 2\n". An odd trailing element is dropped because the loop runs length / 2 times.
                for (int i = 0; i < ((String[]) this.value).length / 2; i++) {
                    String str = i * 2 >= 0 && i * 2 < ((String[]) this.value).length ?
                            ((String[]) this.value)[i * 2] : null;
                    int j = i * 2;
                    String str2 = j + 1 >= 0 && j + 1 < ((String[]) this.value).length ?
                            ((String[]) this.value)[j + 1] : null;
                    stringBuilder.append(str).append(": ").append(str2).append("\n");
                }
                return stringBuilder.toString();
        }
        return super.toString();
    }

    /**
     * Each type gets the storage its methods cast to. Every type not listed gets an AtomicLong,
     * which increment() relies on.
     */
    public TaskHandler(int type) {
        this.type = type;
        switch (this.type) {
            case 14:
                this.value = ByteBuffer.allocate(8);
                return;
            case 11:
                this.value = new HashMap<>();
                return;
            case 15:
                this.value = new Object();
                new Handler(Looper.getMainLooper(), new HandlerCallback(2, this));
                return;
            case 19:
                char[] cArray = HexTable.chars;
                this.value = new ArrayDeque<>(0);
                return;
            case 20:
                this.value = new LinkedHashSet<>();
                return;
            case 23:
                this.value = new ArrayList<>();
                return;
            default:
                break;
        }
        this.value = new AtomicLong();
    }

    public TaskHandler(HeadersBuilder params) {
        this.type = 5;
        ArrayList arrayList = params.entries;
        // The entries are copied into an array, so later changes to the builder are not seen.
        this.value = arrayList.toArray(new String[arrayList.size()]);
    }


    public TaskHandler(Context context) {
        this.type = 17;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.value = sharedPreferences;
        File rootDir = ContextDirs.noBackupDir(context);
        File tempFile = new File(rootDir, "com.google.android.gms.appid-no-backup");
        // The marker file lives in the no-backup directory, so it is absent after a restore even
        // when the preferences came back. Stored preferences found at that point are therefore
        // cleared. createNewFile() succeeds only once, so this happens a single time.
        if (!tempFile.exists()) {
            try {
                if (tempFile.createNewFile()) {
                    boolean isEmpty;
                    synchronized (this) {
                        isEmpty = sharedPreferences.getAll().isEmpty();
                    }
                    if (!isEmpty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        clearPreferences();
                    }
                }
            } catch (IOException e) {
                // Level 3 is Log.DEBUG. A failure to create the file is only logged, and the
                // preferences are kept.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());

}
