// Library half of DispatchCallback: media3 MediaCodecAudioRenderer audio-sink listener.
// The shrinker merged these members into DispatchCallback; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package app.listeners;


final class DispatchCallbackLibraryHalf {

    // first commit, DispatchCallback.java line 277:
     * Events are posted to the handler held in P0's field a, so they run on that handler's thread,
     * not the caller's. When that handler is null the event is dropped; e, h, i, q and r work the
     * same way.
     */
    @Override
    public void c(long position) {
        final z0.v_2 player = (z0.v_2) target;
        final z0.e_2 dispatcher = player.P0;
        final Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, position));
        }
    }

    @Override
    public void d() {
        ((z0.v_2) target).onRendererCapabilitiesChanged();
    }

    @Override
    public void e(boolean enabled) {
        final z0.v_2 player = (z0.v_2) target;
        final z0.e_2 dispatcher = player.P0;
        final Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new E6.a_2(3, dispatcher, enabled));
        }
    }

    /**
     * The flag is set on the calling thread directly, with no handler involved.
     */
    @Override
    public void f() {
        final z0.v_2 player = (z0.v_2) target;
        player.a1 = true;
    }

    @Override
    public void h(Exception error) {
        // The error is logged before the null check, so it is recorded even when nothing is
        // posted.
        r0.a_2.h("MediaCodecAudioRenderer", "Audio sink error", error);
        final z0.v_2 player = (z0.v_2) target;
        final z0.e_2 dispatcher = player.P0;
        final Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, error, 4));
        }
    }

    @Override
    public void i(V0.d_2 config) {
        final z0.v_2 player = (z0.v_2) target;
        final z0.e_2 dispatcher = player.P0;
        final Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, config, 1));
        }
    }

    @Override
    public void j() {
        ((z0.v_2) target).Y0 = true;
    }

    /**
     * Nothing happens when R is null; m below has the same guard.
     */
    @Override
    public void k() {
        final z0.v_2 player = (z0.v_2) target;
        final x0.z_2 listener = player.R;
        if (listener != null) {
            listener.a.n0 = true;
        }
    }

    /**

    // first commit, DispatchCallback.java line 504:
    @Override
    public void m() {
        final z0.v_2 player = (z0.v_2) target;
        final x0.z_2 listener = player.R;
        if (listener != null) {
            listener.a();
        }
    }

    // first commit, DispatchCallback.java line 563:
    @Override
    public void q(V0.d_2 config) {
        final z0.v_2 player = (z0.v_2) target;
        final z0.e_2 dispatcher = player.P0;
        final Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, config, 2));

    // first commit, DispatchCallback.java line 572:
    }

    @Override
    public void r(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        final z0.v_2 player = (z0.v_2) target;
        final z0.e_2 dispatcher = player.P0;
        final Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
        }
    }
}

}
