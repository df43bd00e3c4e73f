package app.primitives;

import java.io.InputStream;

/**
 * Where a binary keyset is read from.
 */
public final class StreamSource {
    public final InputStream stream;

    public StreamSource(InputStream stream) {
        this.stream = stream;
    }
}
