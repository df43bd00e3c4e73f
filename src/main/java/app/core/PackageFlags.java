package app.core;

import android.content.pm.PackageManager;

/** Package-info flags for the API 33 getPackageInfo. */
public final class PackageFlags {
    private PackageFlags() {}

    /** Asks for the permissions that the manifest requests. */
    public static PackageManager.PackageInfoFlags flags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }
}
