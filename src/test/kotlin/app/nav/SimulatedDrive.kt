package app.nav

import app.engine.NavigationCore
import app.location.SourceSetup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.ferrostar.CourseFiltering
import uniffi.ferrostar.DeviationCalculationPolicy
import uniffi.ferrostar.NavigationControllerConfig
import uniffi.ferrostar.RouteDeviationTracking
import uniffi.ferrostar.WaypointAdvanceMode
import uniffi.ferrostar.createOsrmResponseParser
import uniffi.ferrostar.stepAdvanceDistanceEntryAndExit
import uniffi.ferrostar.stepAdvanceDistanceFromStep
import uniffi.ferrostar.stepAdvanceDistanceToEndOfStep
import uniffi.ferrostar.stepAdvanceOr

/**
 * A simulated drive whose spoken instructions go to [speaker], as a guidance session's do: the
 * route simulator moves along the OSRM route at [speedMps] in [scope], and the Ferrostar core it
 * feeds (with the session's configuration) hands each new spoken instruction to the speaker.
 */
class SimulatedDrive(osrm: ByteArray, speaker: TtsSpeaker, speedMps: Double, scope: CoroutineScope) {
    val route = createOsrmResponseParser(6u).parseResponse(osrm).first()
    val core: NavigationCore

    init {
        val polyline = RoutePolyline(
            DoubleArray(route.geometry.size) { route.geometry[it].lat },
            DoubleArray(route.geometry.size) { route.geometry[it].lng },
            0,
        )
        val source = SourceSetup(LocationSource(polyline, speedMps, 0.0, scope), EncodedEvent.SIMULATED) { _: Any?, _: Any? -> Unit }
        val config = NavigationControllerConfig(
            WaypointAdvanceMode.WaypointAlongAdvancingStep(25.0),
            stepAdvanceOr(
                listOf(
                    stepAdvanceDistanceEntryAndExit(30u, 5u, 32u),
                    stepAdvanceDistanceFromStep(40u, 32u, DeviationCalculationPolicy.WHILE_ON_ROUTE),
                )
            ),
            stepAdvanceDistanceToEndOfStep(25u, 32u),
            RouteDeviationTracking.StaticThreshold(30u, 25.0),
            CourseFiltering.SNAP_TO_ROUTE,
        )
        core = NavigationCore(source, config)
        core.speechObserver = speaker
        core.switchRoute(route, config)
        core.updatesJob = scope.launch { core.collectUpdates() }
    }

    /** Whether the drive has reached the route's end. */
    val arrived: Boolean
        get() = core.navState.value?.tripState is uniffi.ferrostar.TripState.Complete
}
