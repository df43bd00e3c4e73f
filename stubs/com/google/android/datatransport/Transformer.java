// Stand-in for Firebase data transport's Transformer (transport-api is not served): turns an
// event's payload into the bytes that are sent.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
