package app.keystore;

import java.security.Key;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Objects;

import javax.crypto.Cipher;

import app.bridge.BridgeHolder;
import app.bridge.ProcessorConfig;
import app.bridge.SurfaceOutput;
import app.encoding.Logger;
import app.futures.FutureCallback;

/**
 * A merged holder whose kind selects its role. As the secure storage's key cipher, alias is the
 * Android key store alias of the RSA key pair that wraps the AES key: BridgeHolder wraps with the
 * certificate's public key, unwrap uses the private key. Kind 8 is the callback that
 * BridgeHolder.linkOutputEdge builds with itself and the output edge (alias and target).
 */
public final class KeystoreHelper implements FutureCallback<Object> {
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

    /**
     * Kind 8: the output edge's surface output is ready, so it goes to the processor of the node
     * (alias, a BridgeHolder of kind 0 whose primary is the processor). A processor that throws is
     * logged, not rethrown.
     */
    @Override
    public void onSuccess(Object result) {
        SurfaceOutput output = (SurfaceOutput) result;
        Objects.requireNonNull(output);
        try {
            ((ProcessorConfig) ((BridgeHolder) alias).primary).onOutputSurface(output);
        } catch (RuntimeException e) {
            Logger.errorWithThrowable("SurfaceProcessorNode",
                    "Failed to send SurfaceOutput to SurfaceProcessor.", e);
        }
    }

    /** Kind 8: the output edge's consumer gave no surface; the edge is left without output. */
    @Override
    public void onFailure(Throwable failure) {
        Logger.warnWithThrowable("SurfaceProcessorNode",
                "Downstream node failed to provide Surface.", failure);
    }
}
