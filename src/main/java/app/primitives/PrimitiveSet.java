package app.primitives;

import com.google.crypto.tink.proto.Keyset;

/**
 * One enabled key of a primitive set: its primitives (either may be null, not both), the key and
 * the output prefix of its ciphertexts.
 */
public final class PrimitiveSet {
    public final Object fullPrimitive;
    public final Object primitive;
    public final Keyset.Key key;
    public final byte[] outputPrefix;

    public PrimitiveSet(Object fullPrimitive, Object primitive, Keyset.Key key, byte[] outputPrefix) {
        this.fullPrimitive = fullPrimitive;
        this.primitive = primitive;
        this.key = key;
        this.outputPrefix = outputPrefix;
    }
}
