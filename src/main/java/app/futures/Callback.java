package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * A future's listener that hands the future's outcome to a callback.
 */
public final class Callback implements Runnable {
    private final ListenableFuture future;
    private final FutureCallback callback;

    /** kind is the role of this merged class; 0, this listener, is the only role in use. */
    public Callback(int kind, ListenableFuture future, FutureCallback callback) {
        this.future = future;
        this.callback = callback;
    }

    /** Runs once the future is done: its value goes to onSuccess, its failure to onFailure. */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Object value;
        try {
            value = Futures.getDone(future);
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }
}
