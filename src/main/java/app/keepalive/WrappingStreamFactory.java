/*
 * Forwards every transport call to a wrapped delegate, except that each new stream the delegate
 * creates is returned inside a StreamDecorator that also holds this factory.
 */
package app.keepalive;

import com.google.android.gms.internal.ads.zc;

public final class WrappingStreamFactory extends ForwardingTransport {
    public final ClientTransport delegate;
    public final zc tracker;

    public WrappingStreamFactory(ClientTransport delegate, zc tracker) {
        this.delegate = delegate;
        this.tracker = tracker;
    }

    @Override
    public final ClientStream newStream(descriptors.MethodDescriptor method, core.HeaderSet headers, core.CallSettings options, core.StreamTracer[] tracers) {
        // The delegate creates the stream from the unchanged arguments first; only the returned
        // stream is wrapped, with kind 3.
        return new StreamDecorator(3, this, this.delegate.newStream(method, headers, options, tracers));
    }

    @Override
    public final ClientTransport getDelegate() {
        return delegate;
    }
}
