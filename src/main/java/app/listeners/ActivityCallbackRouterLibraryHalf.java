// Library half of ActivityCallbackRouter: media3 DecoderAudioRenderer audio-sink listener.
// The shrinker merged these members into ActivityCallbackRouter; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.listeners;


final class ActivityCallbackRouterLibraryHalf {

    // first commit, ActivityCallbackRouter.java line 377:
    }

    /**
     * Audio sink events are forwarded through the dispatcher's handler only when one is set.
     * Without a handler they are dropped, apart from the error, which is still logged.
     */
    @Override
    public void i(V0.d_2 trackConfig) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, trackConfig, 1));
        }
    }

    @Override
    public void q(V0.d_2 trackConfig) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, trackConfig, 2));
        }
    }

    /**
     * Only records the flag; nothing is posted from here.
     */
    @Override
    public void f() {
        ((z0.o_2) target).hasPendingReportedSkippedSilence = true;
    }

    @Override
    public void j() {
        ((z0.o_2) target).onPositionDiscontinuity();
    }

    @Override
    public void c(long positionUs) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, positionUs));
        }
    }

    @Override
    public void r(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
        }
    }

    /**
     * The error is logged before the handler check, so it is recorded even when no handler is set.
     */
    @Override
    public void h(Exception audioSinkError) {
        r0.a_2.h("DecoderAudioRenderer", "Audio sink error", audioSinkError);
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, audioSinkError, 4));
        }
    }

    @Override
    public void e(boolean skipSilenceEnabled) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new E6.a_2(3, dispatcher, skipSilenceEnabled));
        }

    // first commit, ActivityCallbackRouter.java line 478:
    @Override
    public void d() {
    }

    @Override
    public void k() {
    }

    @Override
    public void m() {
    }

}
