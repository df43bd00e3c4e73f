package app.nav;

/** What the foreground service does after a start command: keep running, or shut down. */
public enum CarState {
    KEEP,
    SHUT_DOWN,
    NOTHING
}
