/*
 * Runnable tied to a KeepAliveController, whose constructor decides which mode run executes.
 */
package app.keepalive;

import rpc.CallStatus;
import rpc.TransportListener;
import transports.ClientTransport;

/** Mode 1 shuts the transport down after a failed keepalive; mode 0 does nothing. */
public final class KeepAlivePinger implements Runnable {
    public final KeepAliveController transport;
    public final int mode;

    public KeepAlivePinger(KeepAliveController transport, TransportListener listener) {
        this.transport = transport;
        this.mode = 1;
    }

    public KeepAlivePinger(KeepAliveController transport, long pingCount) {
        this.mode = 0;
        this.transport = transport;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 only checks that the controller is not null.
                transport.getClass();
                return;
            // Any mode other than 0 lands here: the controller's client transport is cast to
            // ClientTransport and shut down at once with an UNAVAILABLE status.
            default:
                ((ClientTransport) transport.client.transport).shutdownNow(
                        CallStatus.UNAVAILABLE.withDescription("Keepalive failed. The connection is likely gone"));
                break;
        }
    }
}
