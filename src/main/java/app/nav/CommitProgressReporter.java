package app.nav;

/**
 * The route whose progress is being committed: its fingerprint and length, from the start of the
 * session or of a replaced route until the session stops without keeping its progress.
 */
public final class CommitProgressReporter {
    public String fingerprint;
    public double totalMeters;

    /** Starts reporting for the route with this fingerprint and length. */
    public final synchronized void begin(String fingerprint, double totalMeters) {
        this.fingerprint = fingerprint;
        this.totalMeters = totalMeters;
    }

    /** Forgets the route. */
    public final synchronized void clear() {
        this.fingerprint = null;
        this.totalMeters = 0.0;
    }
}
