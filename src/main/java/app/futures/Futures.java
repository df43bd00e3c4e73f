package app.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Chains work after futures.
 */
public final class Futures {
    private Futures() {
    }

    /**
     * A future of the future that function makes from input's value, run on executor once input is
     * done. A failure or cancellation of input or of function's future, or an exception from
     * function, ends the result the same way.
     */
    public static <I, O> ListenableFuture<O> transformAsync(ListenableFuture<I> input, AsyncFunction<? super I, ? extends O> function, Executor executor) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            input.addListener(() -> {
                ListenableFuture<? extends O> output;
                try {
                    output = function.apply(getDone(input));
                } catch (ExecutionException e) {
                    completer.setException(e.getCause());
                    return;
                } catch (CancellationException e) {
                    completer.setCancelled();
                    return;
                } catch (Throwable e) {
                    completer.setException(e);
                    return;
                }
                output.addListener(() -> {
                    try {
                        completer.set(getDone(output));
                    } catch (ExecutionException e) {
                        completer.setException(e.getCause());
                    } catch (CancellationException e) {
                        completer.setCancelled();
                    }
                }, Runnable::run);
            }, executor);
            return "transformAsync";
        });
    }

    /**
     * The value of a future that is done, waiting through interrupts; ExecutionException carries
     * its failure and CancellationException its cancellation.
     */
    static <V> V getDone(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
