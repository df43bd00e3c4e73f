// Stand-in for Firebase data transport's TransportFactory (transport-api is not served): makes
// transports, each named and with the encoding and transformer of its payloads.
package com.google.android.datatransport;

public interface TransportFactory {
    <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding payloadEncoding,
            Transformer<T, byte[]> payloadTransformer);
}
