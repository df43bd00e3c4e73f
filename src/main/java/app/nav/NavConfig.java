/*
 * Immutable configuration value of an endpoint string, a device string and an enabled flag, with
 * value equality, hashing and a "Config(...)" string built from all three.
 */
package app.nav;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class NavConfig {
    public final String endpoint;
    public final String device;
    public final boolean enabled;

    public NavConfig(String endpoint, String device, boolean enabled) {
        this.endpoint = endpoint;
        this.device = device;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NavConfig)) return false;
        NavConfig navConfig = (NavConfig) obj;
        return Intrinsics.areEqual(this.endpoint, navConfig.endpoint) && Intrinsics.areEqual(this.device, navConfig.device) && this.enabled == navConfig.enabled;
    }

    @Override
    public final int hashCode() {
        // A null endpoint hashes as 0; device is folded in through HashCombiner and the enabled
        // flag's hash is added last, matching the three fields that equals compares.
        int hash = this.endpoint == null ? 0 : this.endpoint.hashCode();
        return Boolean.hashCode(this.enabled) + HashCombiner.combine(hash * 31, 31, this.device);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = HashCombiner.start("Config(endpoint=", this.endpoint, ", device=", this.device, ", enabled=");
        sb.append(this.enabled);
        sb.append(")");
        return sb.toString();
    }
}
