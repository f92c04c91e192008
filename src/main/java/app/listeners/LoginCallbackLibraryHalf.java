// Library half of LoginCallback: RxJava 3 LambdaObserver (onSubscribe/onNext/onError forwarding to the downstream observer)
// The shrinker merged these members into LoginCallback; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.listeners;


final class LoginCallbackLibraryHalf {

    // first commit, LoginCallback.java line 35:
    public void c(o9.b_2 disposable) {
        ((m9.o_2) downstream).c(disposable);
    }

    @Override
    public void e(Object upstreamValue) {
        m9.o_2 downstreamObserver = (m9.o_2) downstream;
        // The value reaches the downstream only if accept succeeds; a throw goes to onError
        // instead, never both.
        try {
            ((q9.b_2) ((z9.a_2) source).c).accept(upstreamValue);
        } catch (Throwable throwable) {
            z6.l_2.E(throwable);
            downstreamObserver.onError(throwable);
            return;
        }
        downstreamObserver.e(upstreamValue);
    }

    @Override
    public void onError(Throwable throwable) {
        ((m9.o_2) downstream).onError(throwable);
    }

    @Override
    public void onLoginResponse(String status,

}
