package app.nav

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A simulated drive along [polyline]: from [startOffsetMeters] on, once a second, a location
 * [speedMps] further along the line, until its end. The drive runs in [scope] from construction;
 * a location not yet taken is replaced by the next one.
 */
class LocationSource(
    private val polyline: RoutePolyline,
    private val speedMps: Double,
    startOffsetMeters: Double,
    scope: CoroutineScope,
) {
    private val locations = Channel<Location>(Channel.CONFLATED)

    init {
        scope.launch {
            val total = polyline.totalLength()
            var along = min(startOffsetMeters, total)
            while (isActive) {
                locations.send(locationAt(along))
                if (along >= total) break
                delay(1000L)
                along = min(along + speedMps, total)
            }
        }
    }

    /** The simulated locations. */
    fun launchWork(): Flow<Location> = locations.receiveAsFlow()

    private fun locationAt(along: Double): Location {
        val point = polyline.pointAtDistance(along)
        val lats = polyline.lats
        val lngs = polyline.lngs
        return Location(LocationManager.GPS_PROVIDER).apply {
            latitude = point.lat
            longitude = point.lng
            accuracy = 10f
            speed = speedMps.toFloat()
            // The session passes a speed on only with its accuracy, as for dead-reckoned fixes.
            speedAccuracyMetersPerSecond = 1f
            if (lats.size >= 2) {
                val edge = polyline.segmentIndexAt(along).coerceAtMost(lats.size - 2)
                val la1 = Math.toRadians(lats[edge])
                val la2 = Math.toRadians(lats[edge + 1])
                val dLng = Math.toRadians(lngs[edge + 1] - lngs[edge])
                val y = sin(dLng) * cos(la2)
                val x = cos(la1) * sin(la2) - sin(la1) * cos(la2) * cos(dLng)
                bearing = ((Math.toDegrees(atan2(y, x)) + 360) % 360).toFloat()
            }
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
    }
}
