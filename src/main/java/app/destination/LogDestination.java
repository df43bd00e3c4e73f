/*
 * Wraps one data transport destination and turns the encodings it supports into PayloadEncoding
 * values, each made from the encoding's name.
 */
package app.destination;

import app.events.PayloadEncoding;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.Destination;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Where the diagnostic log is sent: the data transport's CCT endpoint, and the payload encodings it takes. */
public final class LogDestination {
    public static final LogDestination DEFAULT = new LogDestination(CCTDestination.INSTANCE);
    /**
     * Static fields are set in textual order, so DEFAULT has to be declared first; the other way
     * round, DEFAULT would still be null here and encodingsOf would throw a NullPointerException.
     */
    public static final Set<PayloadEncoding> SUPPORTED_ENCODINGS = encodingsOf(DEFAULT.destination);

    public final Destination destination;

    private LogDestination(Destination destination) {
        this.destination = destination;
    }

    private static Set<PayloadEncoding> encodingsOf(Destination destination) {
        HashSet<PayloadEncoding> encodings = new HashSet<>();
        for (Encoding encoding : destination.getSupportedEncodings()) {
            encodings.add(new PayloadEncoding(encoding.getName()));
        }
        // The shared set is read-only, so callers cannot change it.
        return Collections.unmodifiableSet(encodings);
    }
}
