package app.encoding;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.PackageFlags;

/**
 * Utility class for checking Android permissions.
 */
public abstract class PermissionUtils {

    /**
     * Returns {@code true} if the app declares the given permission in its manifest, {@code false} otherwise.
     * Returns {@code false} if PackageManager lookup fails.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info;
            // From API 33 the flags come from PackageFlags.flags(). Older releases pass
            // GET_PERMISSIONS so that requestedPermissions is filled.
            if (Build.VERSION.SDK_INT >= 33) {
                info = pm.getPackageInfo(packageName, PackageFlags.flags());
            } else {
                info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            }
            String[] declaredPermissions = info.requestedPermissions;
            // The array is null when the manifest requests nothing. Matching is exact and
            // case-sensitive, and runtime grant state is not checked.
            if (declaredPermissions != null) {
                for (String declaredPermission : declaredPermissions) {
                    if (declaredPermission.equals(permission)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
