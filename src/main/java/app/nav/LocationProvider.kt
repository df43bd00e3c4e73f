package app.nav

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build

internal class LocationProvider(context: Context) {
    /**
     * The application context keeps an activity or service from being held here.
     */
    @JvmField
    val appContext = context.applicationContext
    @JvmField
    val locationManager: LocationManager =
        appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * What keeps location from guidance, checked in this order: no location permission, coarse
     * location only, location services off; null when nothing does. A failing services check
     * counts as services on.
     */
    fun blocker(): GpsLossReason? {
        val hasFine = appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasCoarse = appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val servicesEnabled = runCatching {
            if (Build.VERSION.SDK_INT >= 28) {
                locationManager.isLocationEnabled
            } else {
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            }
        }.getOrDefault(true)
        return when {
            !hasFine && !hasCoarse -> GpsLossReason.LOCATION_DENIED
            !hasFine -> GpsLossReason.REDUCED_ACCURACY
            !servicesEnabled -> GpsLossReason.LOCATION_SERVICES_OFF
            else -> null
        }
    }
}
