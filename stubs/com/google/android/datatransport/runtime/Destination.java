// Stand-in for Firebase data transport's Destination (transport-runtime is not served): where a
// runtime's transports send to, and the payload encodings it takes. Nothing leaves the process
// here: deliver hands each sent event to the destination, which keeps it.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;

import java.util.Set;

public interface Destination {
    Set<Encoding> getSupportedEncodings();

    /** Takes one sent event: its payload's bytes and its priority. */
    void deliver(byte[] payload, Priority priority);
}
