package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Completes the future behind a CallbackToFutureAdapter completer, with a value or a failure.
 */
public final class ResultCompleter {
    public final CallbackToFutureAdapter.Completer<Object> completer;

    public ResultCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
    }

    public void complete(Object value) {
        completer.set(value);
    }

    public void fail(Throwable error) {
        completer.setException(error);
    }
}
