package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Moves values of type K across the boundary, where they take the form F. A value is either
 * passed directly (lift/lower) or written into and read out of a buffer (read/write), the form
 * that compound types use for their members.
 */
public interface FfiConverter<K, F> {
    K lift(F value);

    F lower(K value);

    K read(ByteBuffer buf);

    /** Bytes that write needs for value: an upper bound, never less than what write puts. */
    long allocationSize_I7RO_PI(K value);

    void write(K value, ByteBuffer buf);

    /**
     * Writes value into a fresh buffer sized by allocationSize_I7RO_PI, and sets the buffer's
     * length to the bytes actually written. The buffer is freed if write throws.
     */
    default RustBuffer.ByValue lowerIntoRustBuffer(K value) {
        RustBuffer.ByValue rbuf = RustBuffer.Companion.alloc_VKZWuLQ$core(allocationSize_I7RO_PI(value));
        try {
            ByteBuffer bbuf = rbuf.asByteBuffer(rbuf.capacity);
            bbuf.order(ByteOrder.BIG_ENDIAN);
            write(value, bbuf);
            rbuf.len = bbuf.position();
            return rbuf;
        } catch (Throwable thrown) {
            RustBuffer.Companion.free$core(rbuf);
            throw thrown;
        }
    }

    /**
     * Reads one value out of rbuf, which must hold exactly that value, and frees the buffer
     * whatever happens.
     */
    default K liftFromRustBuffer(RustBuffer.ByValue rbuf) {
        ByteBuffer byteBuf = rbuf.asByteBuffer();
        try {
            K item = read(byteBuf);
            if (byteBuf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return item;
        } finally {
            RustBuffer.Companion.free$core(rbuf);
        }
    }
}
