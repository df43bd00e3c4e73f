package app.primitives;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.internal.MutablePrimitiveRegistry;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Where the keyset handle gets the primitive of a key: from a key manager of Tink's Registry for the
 * serialized key, or from the primitive registry for a parsed key.
 */
public final class PrimitiveRegistry {
    /** The primitive registry that parsed keys are turned into primitives with. */
    public static final AtomicReference STATE = new AtomicReference(MutablePrimitiveRegistry.globalInstance());

    private PrimitiveRegistry() {}

    /**
     * Fails with "No key manager found for key type ..." when no key manager serves the type URL,
     * and with "... not supported by key manager of type ..." when it serves another primitive.
     */
    public static Object getPrimitiveForData(String typeUrl, ByteString value, Class primitiveClass) throws GeneralSecurityException {
        return Registry.getPrimitive(typeUrl, value, primitiveClass);
    }

    public static Object getPrimitiveForEntry(Key key, Class primitiveClass) throws GeneralSecurityException {
        return ((MutablePrimitiveRegistry) STATE.get()).getPrimitive(key, primitiveClass);
    }
}
