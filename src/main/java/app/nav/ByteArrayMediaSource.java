/*
 * Serves a media source from an in-memory byte array, which both constructor branches store as
 * given without copying. getSize reports the array length, and readAt copies a clamped range of
 * it, returning -1 at or past the end. close has nothing to release.
 */
package app.nav;

import android.media.MediaDataSource;

import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayMediaSource extends MediaDataSource {
    public final int mode;
    public final byte[] data;

    public ByteArrayMediaSource(byte[] bytes, int mode) {
        super();
        this.mode = mode;
        // Both branches assign the same array, so mode only changes which branch the other methods
        // take.
        switch (mode) {
            case 1: {
                this.data = bytes;
                break;
            }
            default: {
                this.data = bytes;
                break;
            }
        }
    }

    private final void releaseResources() {
    }

    private final void closeQuietly() {
    }

    @Override
    public void close() {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public long getSize() {
        switch (mode) {
            case 0: {
                return this.data.length;
            }
            default: {
                return this.data.length;
            }
        }
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(buffer, "buffer");
                byte[] bytes = this.data;
                // Returning -1 at or past the end tells MediaDataSource readers that the stream is
                // finished.
                if (position >= bytes.length) {
                    return -1;
                }
                // Copies at most what remains: with 100 bytes, position 90 and size 32, count is
                // 10 and 10 is returned. The int cast of position holds because position is below
                // the array length here.
                int count = (int) Math.min((long) size, (long) bytes.length - position);
                System.arraycopy(bytes, (int) position, buffer, offset, count);
                return count;
            }
            default: {
                byte[] bytes = this.data;
                if (position >= bytes.length) {
                    return -1;
                }
                int readLen = size;
                // Same clamp as the mode-0 branch, written as a bound check on position plus size,
                // but without the null check on buffer.
                if (position + (long) size > bytes.length) {
                    readLen = (int) ((long) bytes.length - position);
                }
                System.arraycopy(bytes, (int) position, buffer, offset, readLen);
                return readLen;
            }
        }
    }
}
