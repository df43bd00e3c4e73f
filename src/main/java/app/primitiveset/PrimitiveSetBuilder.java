package app.primitiveset;

import app.primitives.PrimitiveKey;
import app.primitives.PrimitiveSet;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.internal.MonitoringAnnotations;
import com.google.crypto.tink.proto.Keyset;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the primitives of a keyset's enabled keys, filed by output prefix. The keyset handle
 * reads the fields when it builds the set, and sets entries to null once it has.
 */
public final class PrimitiveSetBuilder {
    public final Class primitiveClass;
    public ConcurrentHashMap entries = new ConcurrentHashMap();
    public MonitoringAnnotations annotations;
    public PrimitiveSet primary;

    public PrimitiveSetBuilder(Class primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    /**
     * Adds the key's primitives under the key's output prefix, after those already there; a
     * primary key also becomes the set's primary.
     */
    public void addPrimitive(Object fullPrimitive, Object primitive, Keyset.Key key, boolean isPrimary) throws GeneralSecurityException {
        byte[] prefix = CryptoFormat.getOutputPrefix(key);
        PrimitiveSet entry = new PrimitiveSet(fullPrimitive, primitive, key, prefix);
        ((List) entries.computeIfAbsent(new PrimitiveKey(prefix), k -> new ArrayList())).add(entry);
        if (isPrimary) {
            primary = entry;
        }
    }
}
