/*
 * Runs one of two follow-up steps for a transport of a managed subchannel, chosen by kind. The
 * code casts holder.F to the subchannel and holder.E to the transport. Kind 0 reacts to the
 * transport becoming usable. Any other kind removes the transport and may finish the subchannel's
 * shutdown.
 */
package app.keepalive;

public final class TransportTask implements Runnable {
    public final com.google.android.gms.internal.measurement.D1_2 holder;
    public final int kind;

    public TransportTask(com.google.android.gms.internal.measurement.D1_2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ManagedSubchannel) holder.F).retryPolicy = null;
                // If the subchannel is already shutting down, the newly usable transport is shut
                // down with the same reason instead of being adopted; no active transport may
                // exist at that point.
                if (((ManagedSubchannel) holder.F).shutdownReason != null) {
                    checks.Conditions.checkState("Unexpected non-null activeTransport", ((ManagedSubchannel) holder.F).activeTransport == null);
                    ((WrappingStreamFactory) holder.E).shutdown(((ManagedSubchannel) holder.F).shutdownReason);
                } else if (((ManagedSubchannel) holder.F).pendingTransport == ((WrappingStreamFactory) holder.E)) {
                    ((ManagedSubchannel) holder.F).activeTransport = (WrappingStreamFactory) holder.E;
                    ((ManagedSubchannel) holder.F).pendingTransport = null;
                    ManagedSubchannel.gotoState(((ManagedSubchannel) holder.F), core.ConnectionState.READY);
                }
                return;
            default:
                ((ManagedSubchannel) holder.F).transports.remove(((WrappingStreamFactory) holder.E));
                // Only after the subchannel is SHUTDOWN and its last transport is gone does it
                // queue a SubchannelTask of kind 2 on its executor.
                if (((ManagedSubchannel) holder.F).stateInfo.state == core.ConnectionState.SHUTDOWN && ((ManagedSubchannel) holder.F).transports.isEmpty()) {
                    ManagedSubchannel subchannel = (ManagedSubchannel) holder.F;
                    subchannel.executor.execute(new SubchannelTask(subchannel, 2));
                    return;
                }
                return;
        }
    }
}
