package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Turns a value into a future of another value; Futures.transformAsync chains it after a future.
 */
public interface AsyncFunction<I, O> {
    ListenableFuture<O> apply(I input) throws Exception;
}
