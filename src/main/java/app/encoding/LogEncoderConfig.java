package app.encoding;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/** Registers the diagnostic log's encoders: the protobuf encoder of EncodableLog. */
public final class LogEncoderConfig {
    public static final LogEncoderConfig INSTANCE = new LogEncoderConfig();

    /**
     * Checks that UTF-8, the charset the log's strings are written in, is registered with this
     * runtime, and throws UnsupportedEncodingException if it is not.
     */
    public static void ensureRegistered() throws UnsupportedEncodingException {
        if (!Charset.isSupported("UTF-8")) {
            throw new UnsupportedEncodingException("UTF-8");
        }
    }

    public void configure(EncoderRegistry registry) {
        registry.registerEncoder(EncodableLog.class, EncodableLogEncoder.INSTANCE);
    }
}
