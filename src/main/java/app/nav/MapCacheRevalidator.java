package app.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import callbacks.MapTypesAdapter;
import org.maplibre.android.offline.OfflineManager;
import storage.PrefsCallback;

/**
 * Asks MapLibre to invalidate its ambient tile cache once per app build, identified as
 * versionName+versionCode@lastUpdateTime and compared against the build stored in the map-cache
 * preferences. The invalidation result is handled asynchronously by the callback.
 */
public abstract class MapCacheRevalidator {
    private static final String PREFS = "tafi_nav_map_cache";
    private static final String KEY_VALIDATED_BUILD = "build";

    /**
     * Example: versionName "2.1", version code 40 and lastUpdateTime 123 give "2.1+40@123". A null
     * versionName gives "?+40@123". Reinstalling the same version changes lastUpdateTime, so it
     * counts as a new build.
     */
    public static void revalidateMapCache(Context context) {
        Context app = context.getApplicationContext();
        String build;
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            String versionName = pi.versionName;
            build = (versionName == null ? "?" : versionName) + "+"
                    + (Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode)
                    + "@" + pi.lastUpdateTime;
        } catch (Throwable t) {
            // No package info: nothing stable to compare against, so skip.
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        PrefsCallback done = new PrefsCallback(24, prefs);
        // A stored build equal to the current one skips invalidation. This method never writes
        // that key itself.
        if (build.equals(prefs.getString(KEY_VALIDATED_BUILD, null))) {
            return;
        }
        try {
            MapTypesAdapter callback = new MapTypesAdapter(2, done, build);
            OfflineManager.Companion.getInstance(app).invalidateAmbientCache(new FileSourceCallbackAdapter(callback));
        } catch (RuntimeException e) {
            Log.w("VelmoNav", "map cache revalidation not started: " + e);
        }
    }

}
