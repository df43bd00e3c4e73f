package app.common;

/**
 * The callback of one car command, run at most once: by the Dart side's answer or by the timeout,
 * whichever comes first.
 */
public final class ResultHolder {
    /** The command's Function1, given the Reply. */
    public Object callback;
    public boolean fired;
}
