package app.transport;

import android.content.Context;

import app.destination.LogDestination;
import app.factory.SenderFactory;

import com.google.android.datatransport.TransportRuntime;

/** The data transport runtime as the diagnostic log uses it: set up with a context, then asked for factories. */
public final class SenderRuntime {
    public final TransportRuntime runtime;

    private SenderRuntime(TransportRuntime runtime) {
        this.runtime = runtime;
    }

    /** Sets the runtime up; this must come before getInstance. */
    public static void initialize(Context context) {
        TransportRuntime.initialize(context);
    }

    /** Throws IllegalStateException if initialize has not been called. */
    public static SenderRuntime getInstance() {
        return new SenderRuntime(TransportRuntime.getInstance());
    }

    public SenderFactory newFactory(LogDestination destination) {
        return new SenderFactory(runtime.newFactory(destination.destination));
    }
}
