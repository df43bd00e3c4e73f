// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodChannel. A call is the method name
// and its arguments in the standard codec; a reply is a success envelope (0, value), an error
// envelope (1, code, message, details), or nothing for a method that is not implemented.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MethodChannel {
    private static final Codec CODEC = new Codec();

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // An exception thrown by the callback propagates out of this reply, whereas the engine
        // catches and logs it.
        messenger.send(name, CODEC.encode(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            reply.order(ByteOrder.LITTLE_ENDIAN);
            // Any flag other than 0 is read as an error, and trailing bytes are ignored; the
            // engine's codec rejects other flags and leftover bytes as a corrupted envelope.
            if (reply.get() == 0) {
                callback.success(CODEC.readValue(reply));
            } else {
                callback.error((String) CODEC.readValue(reply), (String) CODEC.readValue(reply), CODEC.readValue(reply));
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            message.order(ByteOrder.LITTLE_ENDIAN);
            MethodCall call = new MethodCall((String) CODEC.readValue(message), CODEC.readValue(message));
            try {
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(CODEC.envelope(0, result));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply.reply(CODEC.envelope(1, code, message, details));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // The engine also appends the exception's stack trace to this error envelope; this
                // stub does not.
                reply.reply(CODEC.envelope(1, "error", e.getMessage(), null));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private static final class Codec extends StandardMessageCodec {
        ByteBuffer encode(String method, Object arguments) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeValue(out, method);
            writeValue(out, arguments);
            return wrap(out);
        }

        ByteBuffer envelope(int kind, Object... values) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(kind);
            for (Object value : values) writeValue(out, value);
            return wrap(out);
        }

        private static ByteBuffer wrap(ByteArrayOutputStream out) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
            buffer.put(out.toByteArray());
            buffer.flip();
            return buffer;
        }

        @Override
        protected Object readValue(ByteBuffer buffer) {
            return super.readValue(buffer);
        }
    }
}
