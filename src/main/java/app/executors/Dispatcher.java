package app.executors;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs tasks on a Handler's thread, in the order they were given.
 */
public final class Dispatcher implements Executor {
    private final Handler handler;

    public Dispatcher(Handler handler) {
        this.handler = handler;
    }

    /** Posts the task; refuses it when the handler's looper has quit. */
    @Override
    public void execute(Runnable task) {
        if (!handler.post(task)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
