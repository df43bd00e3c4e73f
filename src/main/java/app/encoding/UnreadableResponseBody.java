package app.encoding;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * The body that a response keeps once its real body has been taken: the same type and length, and
 * reading it is refused.
 */
public final class UnreadableResponseBody extends ResponseBody {
    private final MediaType contentType;
    private final long contentLength;

    public UnreadableResponseBody(MediaType contentType, long contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public BufferedSource source() {
        throw new IllegalStateException("this response's body was taken away and can't be read");
    }
}
