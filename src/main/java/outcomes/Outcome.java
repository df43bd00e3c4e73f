package outcomes;

import request.Request;

/**
 * What running a request gave: its value, or the exception it threw (the value is then null).
 */
public final class Outcome {
    public final Object value;
    public final Throwable failure;

    public Outcome(Object value, Throwable failure) {
        this.value = value;
        this.failure = failure;
    }

    /** Runs the request's work on the calling thread and records its value or its exception. */
    public static Outcome from(Request request) {
        try {
            return new Outcome(request.work.call(), null);
        } catch (Exception e) {
            return new Outcome(null, e);
        }
    }
}
