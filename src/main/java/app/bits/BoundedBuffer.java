package app.bits;

/**
 * A bit set over child positions, held in 64-bit words.
 */
public final class BoundedBuffer {
    private final long[] words;

    public BoundedBuffer(int initialWords) {
        words = new long[initialWords];
    }

    /** The words in binary, the highest first, joined by "xx". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = words.length - 1; i >= 0; i--) {
            sb.append(Long.toBinaryString(words[i]));
            if (i > 0) {
                sb.append("xx");
            }
        }
        return sb.toString();
    }
}
