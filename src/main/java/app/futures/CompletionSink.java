package app.futures;

import java.util.concurrent.CompletableFuture;

/**
 * Completes a future once: with a value, with a failure, or by cancelling it. Each call tells
 * whether it was the one that completed the future.
 */
public final class CompletionSink {
    private final CompletableFuture<Object> future;

    public CompletionSink(CompletableFuture<Object> future) {
        this.future = future;
    }

    public boolean succeed(Object value) {
        return future.complete(value);
    }

    public boolean fail(Throwable error) {
        return future.completeExceptionally(error);
    }

    public boolean cancel() {
        return future.cancel(false);
    }
}
