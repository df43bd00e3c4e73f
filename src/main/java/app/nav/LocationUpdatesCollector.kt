/*
 * Streams device locations into a producer scope by registering one receiver for both the GPS and
 * the network provider on a dedicated handler thread. The call then suspends until the consumer
 * closes the channel.
 */
package app.nav

import android.location.Location
import android.location.LocationManager
import android.os.HandlerThread
import app.bridge.BridgeHolder
import app.camera.di.ComponentProvider
import app.motion.LocationCleanup
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class LocationUpdatesCollector(
  private val route: ComponentProvider,
) {
  suspend fun run(scope: ProducerScope<Location>) {
    val bridge = BridgeHolder(7)
    val thread = HandlerThread("RenvaLixLocation").apply { start() }
    val receiver = LocationReceiver(bridge, route, scope)
    ComponentProvider.startLocationUpdates(route, LocationManager.GPS_PROVIDER, 1000L, receiver, thread)
    ComponentProvider.startLocationUpdates(route, LocationManager.NETWORK_PROVIDER, 2000L, receiver, thread)
    // awaitClose suspends until the channel is closed or the caller is cancelled, and only then
    // runs the cleanup. The receiver and thread therefore stay alive for as long as both
    // registrations above are active.
    scope.awaitClose(LocationCleanup(route, receiver, thread, 1))
  }
}
