/*
 * Adapts an upstream source by choosing, on each subscription, which callback wraps the downstream
 * observer, based on the integer kind fixed at construction. Kind 0 wraps it in a
 * GetPlaylistCallback and kind 1 in a LoginCallback. Any other kind wraps it in a ResultCallback
 * configured with argument.
 */
package app.operators;

import L4.Transform;

import m9.Source;
import m9.Observer;

import x9.ResultCallback;

import app.listeners.LoginCallback;
import app.listeners.GetPlaylistCallback;

import y9.Subscribable;

public final class ForwardingOperator extends Source {

    public final Source upstream;

    /**
     * Read only in the default branch, where it must be a Transform or the cast fails.
     */
    public final Object argument;

    public final int kind;

    public ForwardingOperator(Source upstream, Object argument, int n) {
        super();
        this.kind = n;
        this.upstream = upstream;
        this.argument = argument;
    }

    @Override
    public final void subscribeActual(Observer observer) {
        switch (kind) {
            case 0:
                // Kind 0 needs upstream to also be a Subscribable, otherwise this cast throws
                // ClassCastException.
                final Subscribable subscribable = (Subscribable) this.upstream;
                final GetPlaylistCallback callback = new GetPlaylistCallback(this, observer);
                subscribable.subscribe(callback);
                return;
            case 1:
                final Source source = this.upstream;
                final LoginCallback callback2 = new LoginCallback(this, observer);
                source.subscribe(callback2);
                return;
            // Any kind other than 0 or 1, including negative values, lands here.
            default:
                final Source r= this.upstream;
                final ResultCallback callback3 = new ResultCallback(3, observer, (Transform) this.argument);
                r.subscribe(callback3);
                return;
        }
    }

}
