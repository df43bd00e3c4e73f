/*
 * Checks that BridgeHolder, built as the secure storage cipher on a KeystoreHelper for ALIAS,
 * encrypts a value, keeps the wrapped AES key in the FlutterSecureKeyStorage preferences under
 * getAesPreferencesKey, and that a second instance on the same preferences decrypts the value
 * without rewriting that key. Robolectric has no AndroidKeyStore, so installKeyStore registers a
 * provider whose only service creates AndroidKeyStoreSpi instances. All instances share one static
 * RSA-2048 pair made at class load, so every KeyStore opened by the key helper returns the same
 * pair for ALIAS and a key wrapped by one cipher can be unwrapped by the next.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import app.keystore.KeystoreHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The secure storage's cipher (BridgeHolder kind 3): a value encrypted by one cipher is decrypted by
 * the next one made on the same preferences, which unwraps the stored AES key.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageCipherTest {
    /**
     * The only alias the fake store answers for; it must match the alias given to KeystoreHelper
     * in the test.
     */
    private static final String ALIAS = "storage-test-key";

    /** Android's key store, which Robolectric lacks: one RSA pair under ALIAS, as the app's key helper made it. */
    public static final class AndroidKeyStoreSpi extends KeyStoreSpi {
        /**
         * Static so every store instance exposes the same pair; a pair per instance would leave
         * the second cipher unable to unwrap the AES key the first one wrapped.
         */
        static final KeyPair PAIR;

        static {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                PAIR = generator.generateKeyPair();
            } catch (Exception e) {
                // A failed RSA generation surfaces as ExceptionInInitializerError the first time
                // the class is used, failing every test that opens the store.
                throw new ExceptionInInitializerError(e);
            }
        }

        /**
         * Exists only to carry the public key: getPublicKey returns it, getEncoded returns the
         * key's own encoding rather than an X.509 structure, and both verify overloads do nothing.
         */
        private static final Certificate CERTIFICATE = new Certificate("X.509") {
            @Override
            public byte[] getEncoded() {
                return PAIR.getPublic().getEncoded();
            }

            @Override
            public void verify(PublicKey key) {
            }

            @Override
            public void verify(PublicKey key, String sigProvider) {
            }

            @Override
            public String toString() {
                return ALIAS;
            }

            @Override
            public PublicKey getPublicKey() {
                return PAIR.getPublic();
            }
        };

        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; any other alias gets null, the result KeyStore.getKey gives
            // for a missing entry.
            return ALIAS.equals(alias) ? PAIR.getPrivate() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return ALIAS.equals(alias) ? CERTIFICATE : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return ALIAS.equals(alias) ? new Certificate[] {CERTIFICATE} : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        /**
         * The store is read-only: every write or delete throws UnsupportedOperationException, so
         * code that tried to create or replace the key would fail instead of quietly using another
         * pair.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Kept consistent with engineContainsAlias, engineIsKeyEntry and engineSize: exactly
            // one key entry, ALIAS.
            return Collections.enumeration(Collections.singleton(ALIAS));
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ALIAS.equals(alias);
        }

        @Override
        public int engineSize() {
            return 1;
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ALIAS.equals(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return cert == CERTIFICATE ? ALIAS : null;
        }

        /**
         * Load and store do nothing because the entry lives only in memory; KeyStore still
         * requires load to be called before other operations, so it must not throw.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    @BeforeClass
    public static void installKeyStore() {
        // The check keeps a second run of this class in the same JVM from adding a duplicate
        // provider under the same name.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Provider provider = new Provider("AndroidKeyStore", "1.0", "test key store") {
                {
                    // The Service is subclassed so newInstance builds the SPI directly instead of
                    // loading it reflectively from the class name given here.
                    putService(new Service(this, "KeyStore", "AndroidKeyStore", AndroidKeyStoreSpi.class.getName(), null, null) {
                        @Override
                        public Object newInstance(Object parameter) {
                            return new AndroidKeyStoreSpi();
                        }
                    });
                }
            };
            // Added at the end of the provider list; KeyStore.getInstance("AndroidKeyStore") still
            // finds it by type name.
            Security.addProvider(provider);
        }
    }

    @Test
    public void aValueEncryptedByOneCipherIsDecryptedByTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] value = "fleet token 0123456789".getBytes(StandardCharsets.UTF_8);

        // Building the cipher sets up the AES key, and the read of wrapped below shows its wrapped
        // form is written to preferences by the time encrypt returns.
        BridgeHolder first = new BridgeHolder(context, new KeystoreHelper(0, ALIAS, null));
        byte[] sealed = first.encrypt(value);
        // Captured before the second cipher is built so the last assertion can show that building
        // it reused the stored key instead of writing a new one.
        String wrapped = context.getSharedPreferences("FlutterSecureKeyStorage", 0).getString(first.getAesPreferencesKey(), null);
        BridgeHolder next = new BridgeHolder(context, new KeystoreHelper(0, ALIAS, null));

        assertNotNull(wrapped);
        // A 22-byte value pads to 32 bytes behind its 16-byte IV, which is new every time.
        assertEquals(48, sealed.length);
        assertFalse(java.util.Arrays.equals(sealed, first.encrypt(value)));
        // Decrypting with a separate instance shows the key came from preferences and the shared
        // RSA pair, not from state held inside first.
        assertArrayEquals(value, next.decrypt(sealed));
        // An unchanged preference value means the second cipher unwrapped the existing key rather
        // than generating and storing another.
        assertEquals(wrapped, context.getSharedPreferences("FlutterSecureKeyStorage", 0).getString(first.getAesPreferencesKey(), null));
    }
}
