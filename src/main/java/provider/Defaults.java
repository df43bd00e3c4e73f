package provider;

import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the routing provider is asked and when it is trusted: the methods passed on to it, the
 * reply given instead of its answer, and the signature check it has to pass.
 */
public final class Defaults {
    /** The method calls passed on to the provider; any other is answered with EMPTY_RESULT. */
    public static final Set<String> SUPPORTED_METHODS = Collections.unmodifiableSet(
            new LinkedHashSet<>(Arrays.asList("getVehicleProfile", "getDestination")));

    public static final Map EMPTY_RESULT = Collections.emptyMap();

    private Defaults() {
    }

    /** True only when the provider's app is signed with this app's certificates. */
    public static boolean isTrusted(int signatureCheck) {
        return signatureCheck == PackageManager.SIGNATURE_MATCH;
    }
}
