package app.primitives;

import com.google.crypto.tink.proto.KeysetInfo;
import com.google.crypto.tink.proto.Keyset;

/**
 * Keyset helpers of the keyset handle.
 */
public final class KeysetUtil {
    /**
     * Read before a keyset is checked, so that this class is set up first; it holds no
     * information.
     */
    public static final int INIT_TOKEN = 0;

    private KeysetUtil() {}

    /**
     * The keyset without its key material: the primary key id and, for each key, its type URL,
     * status, output prefix type and id.
     */
    public static KeysetInfo getKeysetInfo(Keyset keyset) {
        KeysetInfo.Builder info = KeysetInfo.newBuilder().setPrimaryKeyId(keyset.getPrimaryKeyId());
        for (Keyset.Key key : keyset.getKeyList()) {
            info.addKeyInfo(KeysetInfo.KeyInfo.newBuilder()
                    .setTypeUrl(key.getKeyData().getTypeUrl())
                    .setStatus(key.getStatus())
                    .setOutputPrefixType(key.getOutputPrefixType())
                    .setKeyId(key.getKeyId())
                    .build());
        }
        return info.build();
    }
}
