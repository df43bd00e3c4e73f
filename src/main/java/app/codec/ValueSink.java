package app.codec;

import java.io.IOException;

/** Takes the single value that a value encoder writes for a field. */
public interface ValueSink {
    ValueSink add(boolean value) throws IOException;

    ValueSink add(String value) throws IOException;
}
