package app.keystore;

import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

/**
 * A merged holder whose kind selects its role. As the secure storage's key cipher, alias is the
 * Android key store alias of the RSA key pair that wraps the AES key: BridgeHolder wraps with the
 * certificate's public key, unwrap uses the private key. Kind 8 is the callback that
 * BridgeHolder.linkOutputEdge builds with itself and the output edge (alias and target).
 */
public final class KeystoreHelper {
    public final int kind;
    public Object alias;
    public Object target;

    public KeystoreHelper(int kind, Object alias, Object target) {
        this.kind = kind;
        this.alias = alias;
        this.target = target;
    }

    /**
     * Unwraps an AES key that was wrapped with the public key of the pair under alias.
     */
    public Key unwrap(byte[] wrappedKey) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key privateKey = keyStore.getKey((String) alias, null);
        Cipher cipher = getWrapCipher();
        cipher.init(Cipher.UNWRAP_MODE, privateKey, getAlgorithmSpec());
        return cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY);
    }

    public Cipher getWrapCipher() throws Exception {
        return Cipher.getInstance("RSA/ECB/PKCS1Padding");
    }

    /**
     * RSA with PKCS#1 v1.5 padding takes no parameters, so this is null.
     */
    public AlgorithmParameterSpec getAlgorithmSpec() {
        return null;
    }
}
