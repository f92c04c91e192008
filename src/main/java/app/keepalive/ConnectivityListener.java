/*
 * Turns a subchannel's state changes into the balancer's published state and picker. The manager's
 * currentState is shared across callbacks and is read before it is overwritten, so a
 * TRANSIENT_FAILURE balancer can hold on through later CONNECTING and IDLE reports. Failure and
 * idle states also call refresh on the balancer's ChannelHelper before any picker is chosen.
 */
package app.keepalive;

import rpc.ChannelHelper;
import rpc.ChannelState;
import rpc.PickResult;
import rpc.Picker;
import rpc.StateInfo;
import rpc.StateListener;
import rpc.Subchannel;

public final class ConnectivityListener implements StateListener {
    public final ConnectionBalancer manager;
    public final Subchannel helper;

    public ConnectivityListener(ConnectionBalancer manager, Subchannel helper) {
        this.manager = manager;
        this.helper = helper;
    }

    @Override
    public final void onStateChange(StateInfo newState) {
        ConnectionBalancer localManager = this.manager;
        // Fails at once with a NullPointerException if the manager is null.
        localManager.getClass();
        ChannelState state = newState.state;
        // SHUTDOWN reports are dropped whole: no refresh, no state change, no new picker.
        if (state != ChannelState.SHUTDOWN) {
            ChannelState unavailableState = ChannelState.TRANSIENT_FAILURE;
            ChannelState idleState = ChannelState.IDLE;
            ChannelHelper channelHelper = localManager.channelHelper;
            if (state == unavailableState || state == idleState) {
                channelHelper.refresh();
            }
            // While the balancer is in TRANSIENT_FAILURE, CONNECTING is ignored so the error
            // picker stays published, and IDLE asks for a new connection instead of publishing an
            // idle picker.
            if (localManager.currentState == unavailableState) {
                if (state == ChannelState.CONNECTING) {
                    return;
                }
                if (state == idleState) {
                    localManager.requestConnection();
                    return;
                }
            }
            // The picker is chosen by the state's declaration order.
            int ordinal = state.ordinal();
            Picker picker;
            // Ordinal 0 gives an empty pick, 1 picks this subchannel, 2 fails picks with the
            // reported status and 3 gets an IdlePicker; any higher ordinal throws.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            throw new IllegalArgumentException("Unsupported state:" + state);
                        }
                        picker = new IdlePicker(localManager, this.helper);
                    } else {
                        picker = new FixedPicker(PickResult.ofError(newState.status));
                    }
                } else {
                    picker = new FixedPicker(PickResult.ofSubchannel(this.helper, null));
                }
            } else {
                picker = new FixedPicker(PickResult.EMPTY);
            }
            // Stored before updateState so the next callback's TRANSIENT_FAILURE check sees this
            // state.
            localManager.currentState = state;
            channelHelper.updateState(state, picker);
        }
    }
}
