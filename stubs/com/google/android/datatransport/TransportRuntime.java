// Stand-in for Firebase data transport's TransportRuntime (transport-runtime is not served): set up
// once with a context; its factories make transports that turn each event's payload into bytes and
// hand them to the destination in this process.
package com.google.android.datatransport;

import android.content.Context;

import com.google.android.datatransport.runtime.Destination;

public final class TransportRuntime {
    private static volatile TransportRuntime instance;

    private TransportRuntime() {
    }

    /** Sets the runtime up; later calls keep the first one. */
    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    instance = new TransportRuntime();
                }
            }
        }
    }

    public static TransportRuntime getInstance() {
        TransportRuntime runtime = instance;
        if (runtime == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return runtime;
    }

    public TransportFactory newFactory(Destination destination) {
        return new TransportFactory() {
            @Override
            public <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding payloadEncoding,
                    Transformer<T, byte[]> payloadTransformer) {
                if (!destination.getSupportedEncodings().contains(payloadEncoding)) {
                    throw new IllegalArgumentException(payloadEncoding + " is not supported by this factory. Supported encodings are: "
                            + destination.getSupportedEncodings() + ".");
                }
                return event -> destination.deliver(payloadTransformer.apply(event.getPayload()), event.getPriority());
            }
        };
    }
}
