package app.primitives;

import java.util.Arrays;

/**
 * The output prefix that the primitives of a primitive set are filed under. Equal bytes make
 * equal keys.
 */
public final class PrimitiveKey {
    private final byte[] prefix;

    public PrimitiveKey(byte[] prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PrimitiveKey && Arrays.equals(prefix, ((PrimitiveKey) other).prefix);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(prefix);
    }
}
