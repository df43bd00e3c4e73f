package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A byte buffer handed across the boundary. Here both sides live in one JVM, so the bytes sit in
 * a plain heap array; capacity is the array's size and len the bytes in use. Whoever receives a
 * buffer owns it and frees it once (lifting frees); a freed buffer can't be read again.
 */
public class RustBuffer {
    public static final Companion Companion = new Companion();

    public long capacity;
    public long len;
    public byte[] data;

    /** The form in which buffers are passed and returned. */
    public static class ByValue extends RustBuffer {
    }

    /** A big-endian view of the len bytes in use, positioned at 0. */
    public final ByteBuffer asByteBuffer() {
        return asByteBuffer(this.len);
    }

    final ByteBuffer asByteBuffer(long size) {
        if (this.data == null) {
            throw new IllegalStateException("RustBuffer used after it was freed");
        }
        return ByteBuffer.wrap(this.data, 0, (int) size).slice().order(ByteOrder.BIG_ENDIAN);
    }

    public static final class Companion {
        private Companion() {
        }

        /** A zero-filled buffer of size bytes, all of them counted in len. */
        public RustBuffer.ByValue alloc_VKZWuLQ$core(long size) {
            if (size < 0 || size > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("RustBuffer size out of range: " + size);
            }
            RustBuffer.ByValue rbuf = new RustBuffer.ByValue();
            rbuf.data = new byte[(int) size];
            rbuf.capacity = size;
            rbuf.len = size;
            return rbuf;
        }

        /** A buffer holding a copy of bytes. */
        public RustBuffer.ByValue fromBytes(byte[] bytes) {
            RustBuffer.ByValue rbuf = alloc_VKZWuLQ$core(bytes.length);
            System.arraycopy(bytes, 0, rbuf.data, 0, bytes.length);
            return rbuf;
        }

        public void free$core(RustBuffer.ByValue buf) {
            buf.data = null;
            buf.capacity = 0;
            buf.len = 0;
        }
    }
}
