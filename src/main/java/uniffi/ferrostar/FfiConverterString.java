/*
 * Converts strings to and from UTF-8 for the native side: lower and lift treat a whole RustBuffer
 * as the string's bytes with no prefix, while write and read embed the bytes in a larger buffer
 * after a 4-byte byte count. lift frees the buffer it receives.
 */
package uniffi.ferrostar;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;

public final class FfiConverterString implements FfiConverter<String, RustBuffer.ByValue> {
    public static final FfiConverterString INSTANCE = new FfiConverterString();

    private FfiConverterString() {
    }

    /**
     * The encoder reports malformed input, so text with a lone surrogate throws instead of being
     * replaced; the returned buffer's limit is the encoded byte count.
     */
    public final ByteBuffer toUtf8(String value) {
        try {
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded = encoder.encode(CharBuffer.wrap(value));
            return encoded;
        } catch (CharacterCodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * For "héllo", of length 5, this gives 19 although the real encoding takes 6 bytes plus the
     * prefix.
     */
    @Override
    public long allocationSize_I7RO_PI(String value) {
        // Worst case of 3 bytes per char, plus a 4-byte length prefix
        return (long)value.length() * 3L + 4L;
    }

    @Override
    public String lift(RustBuffer.ByValue value) {
        String result;
        try {
            byte[] byteArr = new byte[(int)value.len];
            ByteBuffer buffer = value.asByteBuffer();
            buffer.get(byteArr);
            result = new String(byteArr, Charsets.UTF_8);
        } finally {
            RustBuffer.Companion.free$core(value);
        }

        return result;
    }

    @Override
    public String read(ByteBuffer buf) {
        int len = buf.getInt();
        byte[] byteArr = new byte[len];
        buf.get(byteArr);
        return new String(byteArr, Charsets.UTF_8);
    }

    @Override
    public RustBuffer.ByValue lower(String value) {
        ByteBuffer buffer = this.toUtf8(value);
        RustBuffer.ByValue rbuf = RustBuffer.Companion.alloc_VKZWuLQ$core(buffer.limit());
        ByteBuffer target = rbuf.asByteBuffer();
        target.put(buffer);
        return rbuf;
    }

    @Override
    public void write(String value, ByteBuffer buf) {
        ByteBuffer buffer = this.toUtf8(value);
        buf.putInt(buffer.limit());
        buf.put(buffer);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
