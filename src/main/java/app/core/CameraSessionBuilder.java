package app.core;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * The camera device manager's front: requests to open and close cameras go on one channel, in
 * order, to the loop that carries them out.
 */
public final class CameraSessionBuilder {
    public final RequestQueue holder = new RequestQueue();

    /** The manager's request channel; it buffers any number of requests. */
    public static final class RequestQueue {
        public final Channel publisher = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
    }
}
