package app.http2;

import java.lang.reflect.Field;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.http2.Http2Connection;

/**
 * The two members of OkHttp's HTTP/2 connection that its settings handling reads and that OkHttp
 * keeps to itself: the connection a reader runs for, and the queue that settings listeners run on.
 */
public final class Http2Access {
    private Http2Access() {
    }

    public static Http2Connection connectionOf(Http2Connection.ReaderRunnable reader) {
        return (Http2Connection) read(Http2Connection.ReaderRunnable.class, "this$0", reader);
    }

    public static TaskQueue settingsListenerQueue(Http2Connection connection) {
        return (TaskQueue) read(Http2Connection.class, "settingsListenerQueue", connection);
    }

    private static Object read(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("OkHttp has no " + name + " here", e);
        }
    }
}
