package app.nav

import app.camera.di.ComponentProvider
import location.LocationTracker
import app.core.LocationDispatcher

/** Collects the route's flow into a [LocationDispatcher] feeding [source]. */
class RouteFlowCollector(
  private val route: ComponentProvider,
  private val source: LocationTracker,
) {
  /**
   * Suspends while the route's flow emits, passing every value to the dispatcher.
   */
  suspend fun run() = route.launchWork().collect(LocationDispatcher(4, source))
}
