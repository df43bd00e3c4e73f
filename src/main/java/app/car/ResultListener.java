/*
 * Adapts a Flutter method-channel reply into one value passed to a callback sink: success is
 * wrapped in Response, error becomes FailureResult, and notImplemented sends the shared
 * NotImplementedResponse instance.
 */
package app.car;

import callbacks.CallbackWrapper;
import io.flutter.plugin.common.MethodChannel;

public final class ResultListener implements MethodChannel.Result {
    public final CallbackWrapper resultSink;

    public ResultListener(CallbackWrapper resultSink) {
        this.resultSink = resultSink;
    }

    @Override public final void notImplemented() {
        resultSink.invoke(NotImplementedResponse.INSTANCE);
    }

    @Override public final void error(String code, String msg, Object details) {
        // The message falls back to the error code when msg is null, and details are not
        // forwarded.
        String message = (msg != null) ? msg : code;
        resultSink.invoke(new FailureResult(message));
    }

    @Override public final void success(Object result) {
        resultSink.invoke(new Response(result));
    }
}
