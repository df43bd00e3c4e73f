package app.nav

import android.content.Context
import android.location.LocationManager

internal class LocationProvider(context: Context) {
    /**
     * The application context keeps an activity or service from being held here.
     */
    val appContext = context.applicationContext
    val locationManager: LocationManager =
        appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
