package app.engine

import android.location.Location
import app.camera.di.ComponentProvider
import app.core.LocationDispatcher
import app.location.SourceSetup
import app.nav.EncodedEvent
import app.nav.LocationSource
import app.nav.RouteFilter
import app.nav.TtsSpeaker
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import uniffi.ferrostar.NavState
import uniffi.ferrostar.NavigationControllerConfig
import uniffi.ferrostar.NavigationSession
import uniffi.ferrostar.Route
import uniffi.ferrostar.TripState
import uniffi.ferrostar.UserLocation

/**
 * The Ferrostar navigation core of a session: it feeds the positions of [source] to the
 * navigation session, keeps the session's state and the last location, publishes the trip state
 * with the geometry of its route, and hands each new spoken instruction to [speechObserver].
 */
class NavigationCore(
    @JvmField val source: SourceSetup,
    @JvmField var config: NavigationControllerConfig,
) {
    @JvmField val sessionFactory = SessionFactory()

    @JvmField @Volatile var session: NavigationSession? = null

    @JvmField @Volatile var lastLocation: UserLocation? = null

    @JvmField val navState = MutableStateFlow<NavState?>(null)

    @JvmField val tripSnapshot = MutableStateFlow(TripSnapshot(TripState.Idle(null), emptyList<Any>(), false))

    /** Set while a new route is being calculated; published with every trip state. */
    @JvmField @Volatile var calculatingNewRoute = false

    @JvmField var updatesJob: Job? = null

    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Set by the session builder; the core keeps it for the session. */
    @JvmField var processor: Any? = null

    @JvmField var speechObserver: TtsSpeaker? = null

    private var lastUtterance: UUID? = null

    val stateUpdates: StateFlow<TripSnapshot>
        get() = tripSnapshot

    /**
     * Feeds positions to the session until cancelled: those of the source, each first noted in
     * the source record and handed to the source's handler, and the dead-reckoned ones of the
     * source's output.
     */
    suspend fun collectUpdates() {
        val setup = source
        val event = setup.event as EncodedEvent
        @Suppress("UNCHECKED_CAST")
        val measured = when (val from = setup.source) {
            is LocationSource -> from.launchWork()
            else -> (from as ComponentProvider).launchWork() as Flow<Location>
        }
        @Suppress("UNCHECKED_CAST")
        val handler = setup.handler as Function2<Any?, Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val deadReckoned = (setup.output as ReceiveChannel<Location>).receiveAsFlow()
        merge(
            measured.onEach { location ->
                (setup.tracker as RouteFilter?)?.record(location.time, location.latitude, location.longitude, event)
                handler.invoke(location, event)
            },
            deadReckoned,
        ).collect(LocationDispatcher(3, this))
    }

    /** Takes the session's new [state] at [location]: a new spoken instruction is spoken. */
    fun applyState(location: UserLocation, state: NavState) {
        val trip = state.tripState
        if (trip is TripState.Navigating) {
            val spoken = trip.spokenInstruction
            if (spoken != null && spoken.utteranceId != lastUtterance) {
                lastUtterance = spoken.utteranceId
                speechObserver?.enqueue(spoken, null)
            }
        }
    }

    /**
     * Moves navigation to [route] under [config]: a new session, started from the last location
     * (or the route's first point), whose state is published with the new geometry.
     */
    fun switchRoute(route: Route, config: NavigationControllerConfig) {
        this.config = config
        val newSession = sessionFactory.create(route, config)
        session = newSession
        val location = lastLocation ?: UserLocation(route.geometry.first(), 0.0, null, Instant.now(), null)
        val initialState = newSession.getInitialState(location)
        applyState(location, initialState)
        navState.value = initialState
        tripSnapshot.value = TripSnapshot(initialState.tripState, route.geometry, calculatingNewRoute)
    }

    /** Stops navigating: no more positions are fed, and the published trip state is idle. */
    fun stop() {
        updatesJob?.cancel()
        updatesJob = null
        session = null
        navState.value = null
        lastUtterance = null
        tripSnapshot.value = TripSnapshot(TripState.Idle(lastLocation), emptyList<Any>(), false)
    }

    /** Makes the navigation session for a route and its config. */
    class SessionFactory {
        fun create(route: Route, config: NavigationControllerConfig): NavigationSession =
            NavigationSession(route, config, emptyList())
    }
}
