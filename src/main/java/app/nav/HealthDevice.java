/*
 * Immutable description of a device as four strings. equals, hashCode and toString each cover them
 * in declaration order.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

/**
 * Device description with four strings compared field by field. Only model is passed to
 * Intrinsics.checkNotNullParameter in the constructor.
 */
public final class HealthDevice {
    public final String osVersion;
    public final String appVersion;
    public final String build;
    public final String model;

    public HealthDevice(String osVersion, String appVersion, String build, String model) {
        // Rejects a null model at construction, before any field is set.
        Intrinsics.checkNotNullParameter(model, "model");
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.build = build;
        this.model = model;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HealthDevice)) {
            return false;
        }
        HealthDevice o = (HealthDevice) other;
        // osVersion, appVersion and build may be null, and two nulls count as equal.
        if (!Intrinsics.areEqual(osVersion, o.osVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(appVersion, o.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(build, o.build)) {
            return false;
        }
        if (!Intrinsics.areEqual(model, o.model)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Nullable fields add 0 when null.
        int result = osVersion == null ? 0 : osVersion.hashCode();
        result = result * 31 + (appVersion == null ? 0 : appVersion.hashCode());
        result = result * 31 + (build == null ? 0 : build.hashCode());
        // No null guard here: the constructor check means model is never null.
        result = result * 31 + model.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("HealthDevice(osVersion=");
        sb.append(osVersion);
        sb.append(", appVersion=");
        sb.append(appVersion);
        sb.append(", build=");
        sb.append(build);
        sb.append(", model=");
        sb.append(model);
        sb.append(")");
        return sb.toString();
    }
}
