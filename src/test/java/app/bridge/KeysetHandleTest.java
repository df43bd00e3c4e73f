/*
 * Tests that BridgeHolder.read opens a keyset Tink serialized under an AES128-GCM master key,
 * gives a handle of kind 21 whose Aead interoperates with Tink's own in both directions, and
 * refuses three malformed inputs with fixed GeneralSecurityException messages. Before any test,
 * Tink's AEAD key managers are registered and an Aead wrapper is put into the global wrapper
 * snapshot. That wrapper lets getPrimitive(Aead.class) on the read handle turn its primitive set
 * into a PrefixedAead, which encrypts with the entry in the set's secondary field and decrypts by
 * trying every entry whose prefix matches the ciphertext's first bytes.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.keyregistry.WrapperRegistry;
import app.keyregistry.WrapperSnapshot;
import app.primitives.PrimitiveSet;
import app.primitives.PrimitiveWrapper;
import app.primitives.StreamSource;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.TinkProtoKeysetFormat;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.PredefinedAeadParameters;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundled keyset handle (BridgeHolder kinds 21 and 22) reads a keyset that Tink encrypted with a
 * master key and gives its primitive; an empty or corrupted keyset is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class KeysetHandleTest {
    /**
     * Used as associated data on every encrypt, decrypt and keyset serialization; decryption only
     * succeeds when both sides pass the same bytes.
     */
    private static final byte[] NO_DATA = new byte[0];

    /** Tink's Aead wrapper as the bundled registry holds it: the primary encrypts, the prefix picks who decrypts. */
    private static final class PrefixedAead implements Aead {
        /**
         * The primitive set the registry hands to wrap(); its secondary field supplies the
         * encrypting entry and getPrimitivesByPrefix supplies the decryption candidates.
         */
        private final BridgeHolder set;

        PrefixedAead(BridgeHolder set) {
            this.set = set;
        }

        /**
         * Prefers the entry's fullPrimitive and falls back to primitive when it is null; either is
         * cast to Aead, so an entry of another type fails here with ClassCastException.
         */
        private static Aead of(PrimitiveSet entry) {
            return (Aead) (entry.fullPrimitive != null ? entry.fullPrimitive : entry.primitive);
        }

        @Override
        public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
            return of((PrimitiveSet) set.secondary).encrypt(plaintext, associatedData);
        }

        @Override
        public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
            // Arrays.copyOf pads with zeros when the ciphertext is shorter than
            // NON_RAW_PREFIX_SIZE (5 bytes), so a 3-byte ciphertext gives a 5-byte prefix ending
            // in two zero bytes instead of an exception.
            byte[] prefix = Arrays.copyOf(ciphertext, CryptoFormat.NON_RAW_PREFIX_SIZE);
            // Candidates are tried in list order and the first plaintext returned wins; an empty
            // list falls straight through to the exception below.
            for (Object entry : (List<?>) set.getPrimitivesByPrefix(prefix)) {
                try {
                    return of((PrimitiveSet) entry).decrypt(ciphertext, associatedData);
                } catch (GeneralSecurityException e) {
                    // the next key of the same prefix may take it
                }
            }
            // Reached when no entry has the ciphertext's prefix or every matching entry rejected
            // it.
            throw new GeneralSecurityException("decryption failed");
        }
    }

    @BeforeClass
    public static void registerAead() throws GeneralSecurityException {
        // Registration must come before any handle is generated or read, so Tink can create
        // AES-GCM keys and their primitives; the wrapper put next edits the shared global snapshot
        // and stays in place for every later getPrimitive(Aead.class) in the run.
        AeadConfig.register();
        ((WrapperSnapshot) WrapperRegistry.GLOBAL.snapshot.get()).wrappers.put(Aead.class, new PrimitiveWrapper() {
            @Override
            public Class getInputPrimitiveClass() {
                return Aead.class;
            }

            @Override
            public Object wrap(Object primitiveSet) {
                // Called with the primitive set of the keyset being read, which the constructor
                // keeps as the source of keys.
                return new PrefixedAead((BridgeHolder) primitiveSet);
            }
        });
    }

    private static Aead masterKey() throws GeneralSecurityException {
        // A fresh key per test; the same Aead object must be given to serializeEncryptedKeyset and
        // to BridgeHolder.read, since the stored keyset opens only with it.
        return KeysetHandle.generateNew(PredefinedAeadParameters.AES128_GCM).getPrimitive(Aead.class);
    }

    private static StreamSource source(byte[] bytes) {
        return new StreamSource(new ByteArrayInputStream(bytes));
    }

    @Test
    public void readsAnEncryptedKeysetAndDecryptsWithItsPrimitive() throws Exception {
        Aead master = masterKey();
        KeysetHandle tinkHandle = KeysetHandle.generateNew(PredefinedAeadParameters.AES256_GCM);
        byte[] stored = TinkProtoKeysetFormat.serializeEncryptedKeyset(tinkHandle, master, NO_DATA);
        byte[] plaintext = "trip 42".getBytes(StandardCharsets.UTF_8);
        byte[] sealedByTink = tinkHandle.getPrimitive(Aead.class).encrypt(plaintext, NO_DATA);

        BridgeHolder handle = BridgeHolder.read(source(stored), master);
        Aead aead = (Aead) handle.getPrimitive(Aead.class);

        assertEquals(21, handle.kind);
        assertArrayEquals(plaintext, aead.decrypt(sealedByTink, NO_DATA));
        // The reverse direction: ciphertext from the bridged primitive must carry the prefix Tink
        // expects, so Tink's own handle can decrypt it.
        assertArrayEquals(plaintext, tinkHandle.getPrimitive(Aead.class).decrypt(aead.encrypt(plaintext, NO_DATA), NO_DATA));
        // The read handle must report the same keyset metadata text as Tink's handle for the same
        // keyset.
        assertEquals(tinkHandle.getKeysetInfo().toString(), handle.toString());
    }

    @Test
    public void refusesEmptyAndCorruptedKeysets() throws Exception {
        Aead master = masterKey();
        // All three inputs use the EncryptedKeyset proto the reader expects and differ only in the
        // encryptedKeyset field.
        byte[] empty = EncryptedKeyset.newBuilder().setEncryptedKeyset(ByteString.EMPTY).build().toByteArray();
        // Decrypts fine, but what comes out is a truncated message rather than a keyset.
        byte[] corrupted = EncryptedKeyset.newBuilder()
                .setEncryptedKeyset(ByteString.copyFrom(master.encrypt(new byte[] {0x0a, 0x05, 0x01}, NO_DATA)))
                .build().toByteArray();
        // Decrypts to a keyset without keys.
        byte[] keyless = EncryptedKeyset.newBuilder()
                .setEncryptedKeyset(ByteString.copyFrom(master.encrypt(
                        com.google.crypto.tink.proto.Keyset.newBuilder().setPrimaryKeyId(7).build().toByteArray(), NO_DATA)))
                .build().toByteArray();

        // A zero-length ciphertext and a keyset with only a primary id both give "empty keyset";
        // only a plaintext that fails to parse as a keyset gives the corrupted-material message.
        assertEquals("empty keyset",
                assertThrows(GeneralSecurityException.class, () -> BridgeHolder.read(source(empty), master)).getMessage());
        assertEquals("invalid keyset, corrupted key material",
                assertThrows(GeneralSecurityException.class, () -> BridgeHolder.read(source(corrupted), master)).getMessage());
        assertEquals("empty keyset",
                assertThrows(GeneralSecurityException.class, () -> BridgeHolder.read(source(keyless), master)).getMessage());
    }
}
