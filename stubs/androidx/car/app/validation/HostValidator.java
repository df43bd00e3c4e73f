// Stand-in for the Car App Library's HostValidator (the library is not served): which hosts may bind to
// the car app, either every host or the packages (with their signing digests) added to its Builder.
package androidx.car.app.validation;

import android.content.Context;

import androidx.car.app.HostInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HostValidator {
    public static final HostValidator ALLOW_ALL_HOSTS_VALIDATOR = new HostValidator(null);

    /** null = every host. */
    private final Map<String, List<String>> allowedHosts;

    HostValidator(Map<String, List<String>> allowedHosts) {
        this.allowedHosts = allowedHosts;
    }

    /** Package name to allowed signing digests; empty for the allow-all validator. */
    public Map<String, List<String>> getAllowedHosts() {
        return allowedHosts == null ? Collections.emptyMap() : Collections.unmodifiableMap(allowedHosts);
    }

    /** The stand-in checks the package name only, as it has no signatures to compare. */
    public boolean isValidHost(HostInfo hostInfo) {
        return allowedHosts == null || allowedHosts.containsKey(hostInfo.getPackageName());
    }

    public static final class Builder {
        private final Map<String, List<String>> hosts = new HashMap<>();
        private final Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
            this.context = context;
        }

        /** Adds each "digest,package-name" entry of the string-array resource. */
        public Builder addAllowedHosts(int allowListedHostsRes) {
            for (String entry : context.getResources().getStringArray(allowListedHostsRes)) {
                String[] parts = entry.split(",", -1);
                if (parts.length != 2) {
                    throw new IllegalArgumentException("Invalid allowed host entry: " + entry);
                }
                addAllowedHost(parts[1].trim(), parts[0].trim());
            }
            return this;
        }

        public Builder addAllowedHost(String packageName, String certificateDigest) {
            if (packageName == null || certificateDigest == null) {
                throw new NullPointerException();
            }
            List<String> digests = hosts.get(packageName);
            if (digests == null) {
                digests = new ArrayList<>();
                hosts.put(packageName, digests);
            }
            digests.add(certificateDigest);
            return this;
        }

        public HostValidator build() {
            Map<String, List<String>> copy = new HashMap<>();
            for (Map.Entry<String, List<String>> e : hosts.entrySet()) {
                copy.put(e.getKey(), Collections.unmodifiableList(new ArrayList<>(e.getValue())));
            }
            return new HostValidator(copy);
        }
    }
}
