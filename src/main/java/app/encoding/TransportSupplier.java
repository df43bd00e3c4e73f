package app.encoding;

import app.events.PayloadEncoding;
import app.factory.SenderFactory;

import com.google.firebase.inject.Provider;

/** Variant 0 makes the log's sender of json payloads, any other variant its sender of proto payloads. */
public final class TransportSupplier implements Provider<Object> {
    /** The name the diagnostic log is sent under. */
    public static final String LOG_NAME = "MLKIT_DIAGNOSTIC_LOG";

    public final SenderFactory factory;
    public final int variant;

    public TransportSupplier(SenderFactory factory, int variant) {
        this.factory = factory;
        this.variant = variant;
    }

    @Override
    public Object get() {
        switch (variant) {
            case 0:
                return factory.sender(LOG_NAME, new PayloadEncoding("json"));
            default:
                return factory.sender(LOG_NAME, new PayloadEncoding("proto"));
        }
    }
}
