package request;

import java.util.concurrent.Callable;

/**
 * Work asked for, to be run away from the asking thread; what it gives becomes an Outcome.
 */
public final class Request {
    public final Callable<?> work;

    public Request(Callable<?> work) {
        this.work = work;
    }
}
