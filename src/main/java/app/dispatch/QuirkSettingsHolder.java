package app.dispatch;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * The process-wide quirk settings, which say whether each device quirk is turned on. The code sets
 * none, so the default holds: a quirk is on exactly when the device has it.
 */
public final class QuirkSettingsHolder {
    public static final QuirkSettingsHolder instance = new QuirkSettingsHolder();

    public final Observable observable = new Observable();

    /** Keeps the current settings and hands them to whoever asks. */
    public static final class Observable {
        private final Settings settings = new Settings();

        /** The current settings, as a future that is already complete. */
        public Future<Settings> current() {
            return CompletableFuture.completedFuture(settings);
        }
    }

    /** The default settings. */
    public static final class Settings {
        /** Whether the quirk is on, given whether the device has it. */
        public boolean isEnabled(Class<?> quirk, boolean deviceHasQuirk) {
            return deviceHasQuirk;
        }
    }
}
