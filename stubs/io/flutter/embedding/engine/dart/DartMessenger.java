// Stand-in for the Flutter engine's messenger between the platform side and Dart: two in-process
// ends, where a message sent on one end reaches the handler set on the other end for that channel,
// and the handler's reply comes back to the sender's callback.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DartMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final DartMessenger peer;

    /** The platform end; {@link #dart()} is the other end. */
    public DartMessenger() {
        this.peer = new DartMessenger(this);
    }

    private DartMessenger(DartMessenger peer) {
        this.peer = peer;
    }

    public DartMessenger dart() {
        return peer;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = peer.handlers.get(channel);
        if (handler == null) {
            // Nobody listens on the channel: the sender gets an empty reply.
            if (callback != null) callback.reply(null);
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) callback.reply(reply);
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /**
     * The engine's serial task queue: tasks wait in queue and run one at a time on executor while
     * isRunning is held.
     */
    public static final class SerialTaskQueue {
        public final Executor executor;
        public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
        public final AtomicBoolean isRunning = new AtomicBoolean(false);

        public SerialTaskQueue(Executor executor) {
            this.executor = executor;
        }
    }
}
