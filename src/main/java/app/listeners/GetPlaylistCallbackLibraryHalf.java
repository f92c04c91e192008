// Library half of GetPlaylistCallback: RxJava 3 LambdaObserver (onSubscribe/onNext/onError forwarding to the downstream observer)
// The shrinker merged these members into GetPlaylistCallback; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.listeners;


final class GetPlaylistCallbackLibraryHalf {

    // first commit, GetPlaylistCallback.java line 41:
    public void c(o9.b_2 disposable) {
        ((m9.o_2) this.value).c(disposable);
    }

    @Override
    public void e(Object obj) {
        ((m9.o_2) this.value).e(obj);
    }

    @Override
    public void onError(Throwable th) {
        // If the handler itself throws, both throwables are combined and forwarded. Downstream
        // onError is reached either way.
        try {
            ((Q0.j) ((z9.a_2) this.owner).c).accept(th);
        } catch (Throwable th2) {
            z6.l_2.E(th2);
            th = new p9.b_2(th, th2);
        }
        ((m9.o_2) this.value).onError(th);
    }

    @Override
    public void onPlaylistLoaded(String str, String str2, ArrayList arrayList) {
        GetActivity activity = (GetActivity) this.owner;

}
