package app.provider;

import java.util.concurrent.Executors;

import app.nav.NamedDaemonThreadFactory;

import kotlin.jvm.functions.Function0;

/**
 * Makes a value on first use of a lazy (kind 8, the only kind the files make: the single daemon
 * thread, "VelmoVoiceDeadline", that runs the voice-line deadlines).
 */
public final class ValueProvider implements Function0 {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Executors.newSingleThreadScheduledExecutor(new NamedDaemonThreadFactory(2));
    }
}
