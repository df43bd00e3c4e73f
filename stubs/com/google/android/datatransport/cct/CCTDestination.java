// Stand-in for Firebase data transport's CCTDestination (transport-backend-cct is not served): the
// log endpoint, taking proto and json payloads. Nothing is uploaded; it keeps the most recent events
// sent to it, each as its payload's bytes and its priority.
package com.google.android.datatransport.cct;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.Destination;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CCTDestination implements Destination {
    private static final Set<Encoding> SUPPORTED_ENCODINGS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(Encoding.of("proto"), Encoding.of("json"))));
    /** How many sent events are kept; the oldest goes first. */
    private static final int KEPT_EVENTS = 100;

    public static final CCTDestination INSTANCE = new CCTDestination();

    private final ArrayDeque<Map.Entry<byte[], Priority>> sent = new ArrayDeque<>();

    private CCTDestination() {
    }

    @Override
    public Set<Encoding> getSupportedEncodings() {
        return SUPPORTED_ENCODINGS;
    }

    @Override
    public synchronized void deliver(byte[] payload, Priority priority) {
        if (sent.size() == KEPT_EVENTS) {
            sent.removeFirst();
        }
        sent.addLast(new AbstractMap.SimpleImmutableEntry<>(payload.clone(), priority));
    }

    /** The events kept, the oldest first. */
    public synchronized List<Map.Entry<byte[], Priority>> sent() {
        return new ArrayList<>(sent);
    }
}
