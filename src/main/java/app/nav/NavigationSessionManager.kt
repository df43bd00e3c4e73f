/*
 * Holds the state of one live route and drives it. It tracks the current route and its generation,
 * a route store with its position estimator, an arrival latch and the GPS watchdog state.
 * startSession resets the watchdog, configures and seeds the navigation core, then launches a
 * state collector and a one-second dead-reckoning loop on the manager's scope. onArrived latches
 * arrival, pauses dead reckoning and mutes GPS reports; replaceRoute swaps routes and re-arms
 * them. The routeStore monitor guards currentRoute swaps and estimator access, and onArrived takes
 * the arrivalFlag lock inside it. stop is one-shot, and stop-aware calls return early afterwards.
 */
package app.nav

import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import app.bridge.BridgeHolder
import app.camera.di.ComponentProvider
import app.engine.NavigationCore
import app.engine.TripSnapshot
import app.estimate.PositionEstimator
import app.motion.MotionTracker
import app.offline.OfflineSession
import app.location.SourceSetup
import app.session.SessionUpdate
import app.store.RouteStore
import com.dradevo.nav.RenvaLixPlugin
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.maplibre.android.offline.OfflineManager
import uniffi.ferrostar.CourseFiltering
import uniffi.ferrostar.DeviationCalculationPolicy
import uniffi.ferrostar.NavigationControllerConfig
import uniffi.ferrostar.RouteDeviationTracking
import uniffi.ferrostar.UserLocation
import uniffi.ferrostar.WaypointAdvanceMode
import uniffi.ferrostar.stepAdvanceDistanceEntryAndExit
import uniffi.ferrostar.stepAdvanceDistanceFromStep
import uniffi.ferrostar.stepAdvanceDistanceToEndOfStep
import uniffi.ferrostar.stepAdvanceOr

/**
 * Everything one route needs while it is live: route generation, arrival latch,
 * GPS state, the runtime flags, and the engine plumbing.
 *
 * [replaceRoute] mutates the route/engine state in place.
 */
class NavigationSessionManager(
  val navigationCore: NavigationCore,
  val navigationStateHolder: TtsSpeaker,
  val coroutineScope: CoroutineScope,
  @JvmField
  val eventSink: MessageSink,
  @JvmField
  val pluginHost: MessageListener,
  val progressReporter: CommitProgressReporter,
  @JvmField
  val handler: Handler,
  val deadReckoning: SourceSetup,
  val gpsStatusSource: () -> GpsLossReason?,
  @JvmField
  val offlineSession: OfflineSession,
  initialRoute: RouteProgress,
  /** Route generation of [initialRoute]; [replaceRoute] gives mid-drive routes their own. */
  initialRouteVersion: Int,
) {
  /**
   * Only stop sets this; setMonitoring and replaceRoute check it and do nothing once it is true.
   */
  @JvmField
  val stopped = AtomicBoolean(false)

  // Session id passed along in route snapshots.
  @Volatile
  var sessionId: String? = null

  // Active route and its generation; replaced on a route switch.
  @JvmField
  @Volatile
  var currentRoute = ComponentProvider(initialRoute, initialRouteVersion)

  /**
   * Guarded by its own monitor. startSession, onArrived, replaceRoute and the dead-reckoning loop
   * all write it.
   */
  @JvmField
  val gpsState = IntervalState()
  /**
   * Its monitor also serves as the lock for swapping currentRoute and for reading the estimator.
   */
  @JvmField
  val routeStore = RouteStore(0).apply {
    route = initialRoute
    filter = RouteFilter()
    // The dead-reckoning tracker shares this same RouteFilter instance, so every location the loop
    // records lands in the filter the store holds.
    deadReckoning.tracker = filter
    val positionEstimator = PositionEstimator(18, false)
    positionEstimator.segments = emptyList()
    estimator = positionEstimator
    smoother = BridgeHolder(6, false)
    tracker = MotionTracker()
    lastMatch = GuidanceAssessment()
    // Segments are seeded from the initial route's step end distances.
    positionEstimator.segments = initialRoute.getStepEndDistances().toList()
    positionEstimator.anchor = null
  }
  // Set on arrival; cleared when a route is replaced after arrival.
  @JvmField
  val arrivalFlag = VolatileFlag()
  @JvmField
  val routeRef = AtomicReference<Any?>(null)
  @JvmField
  val running = AtomicBoolean(false)
  /**
   * stop removes this task from the handler.
   */
  @JvmField
  val pollTask = TaggedTask(2, this)

  /** Sets the monitoring mode on the state holder and its engine. */
  fun setMonitoring(enabled: Boolean) {
    if (stopped.get()) return
    val holder = navigationStateHolder
    holder.monitoringEnabled.value = enabled
    val monitor = holder.monitor
    // The flag is written under the monitor's own lock, and a refresh runs only when monitoring is
    // turned on.
    synchronized(monitor.lock) { monitor.enabled = enabled }
    if (enabled) monitor.refresh()
  }

  /**
   * Stops everything idempotently. Unless [keepProgress] is set, the progress reporter is
   * cleared as well.
   */
  fun stop(keepProgress: Boolean) {
    // compareAndSet lets only the first caller through, which makes repeated or concurrent stops
    // no-ops.
    if (!stopped.compareAndSet(false, true)) return
    // Cancelling the scope ends both coroutines started by startSession: the loop's delay throws
    // on cancellation.
    coroutineScope.cancel()
    handler.removeCallbacks(pollTask)
    // A failing engine stop is only logged, so the rest of the teardown still runs.
    runCatching { navigationCore.stop() }.onFailure { t -> Log.w(TAG, "Ferrostar stop failed: $t") }
    navigationStateHolder.release()
    val controller = offlineSession.owner as CorridorRegions
    // The offline controller is reset only while this session owns it, so a controller claimed by
    // another session is left alone.
    if (controller.owner === offlineSession) {
      controller.owner = null
      controller.requestCount++
      controller.cancelToken?.invoke()
      controller.cancelToken = null
      controller.currentRegion = null
      controller.lastDistance = null
      val environment = controller.store
      // Region listing is asynchronous; OfflineRegionCleaner receives the result.
      OfflineManager.getInstance(environment.context).listOfflineRegions(OfflineRegionCleaner())
    }
    if (!keepProgress) progressReporter.clear()
    Log.i(TAG, "session stopped")
  }

  /** Snapshot of [snapshotRoute] for an outgoing location. */
  fun createSnapshot(
    snapshotRoute: ComponentProvider,
    matchedEventType: EncodedEvent? = EncodedEvent.GPS,
    gpsDetails: GuidanceAssessment = GuidanceAssessment(),
    stepIndex: Int? = null,
  ): RouteContext {
    val routeVersion = snapshotRoute.version
    val totalDistanceMeters = (snapshotRoute.value as RouteProgress).route.distance
    val tafiSessionId = sessionId
    val projection = gpsDetails.carriedBy
    // This is null when the assessment has no carriedBy projection; otherwise it is the route
    // point at the projection's endM.
    val currentMatch = projection?.let { (snapshotRoute.value as RouteProgress).speedProfile.pointAtDistance(it.endM) }
    // Steps are counted from the end. With 5 steps, stepIndex 2 maps to position 3 and looks up
    // alerts[3]. stepIndex 0 gives 5, which is out of range, so the result is null; getOrNull
    // covers an alert list shorter than the step list.
    val currentStep = stepIndex?.let { index ->
      val routeProgress = snapshotRoute.value as RouteProgress
      (routeProgress.steps.size - index)
        .takeIf { it >= 0 && it < routeProgress.steps.size }
        ?.let { routeProgress.alerts.getOrNull(it) as StepGuide? }
    }

    return RouteContext(
      routeVersion,
      totalDistanceMeters,
      tafiSessionId,
      matchedEventType,
      gpsDetails,
      currentMatch,
      currentStep,
    )
  }

  /** Handles arrival on [atRoute]; only the first arrival on the current route counts. */
  fun onArrived(atRoute: ComponentProvider) {
    // currentRoute is read under the same lock replaceRoute swaps it under, so no replacement can
    // fall between the check and the latch. The identity test ignores arrivals reported for a
    // stale route object.
    val neverBeforeSeen = synchronized(routeStore) {
      val current = currentRoute
      synchronized(arrivalFlag) {
        if (!arrivalFlag.flag && atRoute === current) {
          arrivalFlag.flag = true
          true
        } else false
      }
    }
    if (!neverBeforeSeen) return
    Log.i(TAG, "arrived (route v${atRoute.version})")
    (deadReckoning.active as AtomicBoolean).set(false)
    navigationStateHolder.monitor.refresh()
    synchronized(routeStore) {
      (routeStore.estimator as PositionEstimator).anchor = null
    }
    // suppressed silences both the status-change and the watchdog reports in the loop.
    synchronized(gpsState) { gpsState.suppressed = true }
    val progress = atRoute.value as RouteProgress
    val count = progress.route.waypoints.size
    // This is the last waypoint index, but never below 1: 3 waypoints give 2, while 1 or 0
    // waypoints give 1.
    val waypointIndex = (count - 1).coerceAtLeast(1)
    eventSink.dispatch(
      mapOf(
        "type" to "arrived",
        "waypointIndex" to waypointIndex,
        "final" to true,
        "routeVersion" to atRoute.version,
      ),
    )
    RenvaLixPlugin.onSessionArrived((pluginHost as PluginMessageForwarder).plugin)
  }

  /**
   * Switches the live route in place: the route store, engine, progress reporter and offline
   * region move to [prepared] under generation [version].
   */
  fun replaceRoute(prepared: RouteProgress, version: Int, update: SessionUpdate) {
    if (stopped.get()) return
    // Loading the store and swapping currentRoute in one block means the loop sees either the old
    // route with the old estimator or the new route with the new one, never a mix.
    synchronized(routeStore) {
      routeStore.load(prepared)
      currentRoute = ComponentProvider(prepared, version)
    }
    // With a session id the speaker updates its text; without one, only the phrase map is replaced
    // under the holder's lock.
    if (update.hasSession) {
      navigationStateHolder.updateText(update.sessionId as String, update.params as Map<String, Any?>)
    } else {
      val holder = navigationStateHolder
      synchronized(holder.lock) { holder.phrases = update.params as Map<String, Any?> }
    }
    // This config uses the same values as the one built in startSession.
    navigationCore.switchRoute(
      prepared.route,
      NavigationControllerConfig(
        WaypointAdvanceMode.WaypointAlongAdvancingStep(25.0),
        stepAdvanceOr(
          listOf(
            stepAdvanceDistanceEntryAndExit(30u, 5u, 32u),
            stepAdvanceDistanceFromStep(40u, 32u, DeviationCalculationPolicy.WHILE_ON_ROUTE),
          ),
        ),
        stepAdvanceDistanceToEndOfStep(25u, 32u),
        RouteDeviationTracking.StaticThreshold(30u, 25.0),
        CourseFiltering.SNAP_TO_ROUTE,
      ),
    )
    // A new route after arrival re-arms dead reckoning and the GPS watchdog.
    if (arrivalFlag.flag) {
      synchronized(arrivalFlag) { arrivalFlag.flag = false }
      (deadReckoning.active as AtomicBoolean).set(true)
      synchronized(gpsState) { gpsState.suppressed = false }
    }
    // Progress restarts from the new route's fingerprint and total distance.
    progressReporter.begin(RouteFingerprint.of(prepared.route), prepared.route.distance)
    pluginHost.onRoute(prepared.speedProfile)
    val controller = offlineSession.owner as CorridorRegions
    controller.owner = offlineSession
    // The second argument is false here, where startSession passes true.
    controller.updateRoute(prepared.speedProfile, false)
    Log.i(TAG, "route replaced: v$version ${prepared.route.distance.toInt()} m, ${prepared.route.steps.size} steps")
  }

  /** Set while the user is off the route; read and written under its own lock. */
  @JvmField
  val rerouteState = VolatileFlag()

  companion object {
    private const val TAG = "RenvaLix"

    /** Starts the Ferrostar session, progress reporting, the offline region and the collectors. */
    fun startSession(manager: NavigationSessionManager, route: RouteProgress) {
      // Resetting the watchdog starts the 15 s first-fix window now, with no fix seen and nothing
      // yet reported.
      synchronized(manager.gpsState) {
        val state = manager.gpsState
        state.startedAt = SystemClock.elapsedRealtime()
        state.lastFixAt = null
        state.reportedStatus = null
      }
      val core = manager.navigationCore
      val ferrostarRoute = route.route
      val config = NavigationControllerConfig(
        WaypointAdvanceMode.WaypointAlongAdvancingStep(25.0),
        stepAdvanceOr(
          listOf(
            stepAdvanceDistanceEntryAndExit(30u, 5u, 32u),
            stepAdvanceDistanceFromStep(40u, 32u, DeviationCalculationPolicy.WHILE_ON_ROUTE),
          ),
        ),
        stepAdvanceDistanceToEndOfStep(25u, 32u),
        RouteDeviationTracking.StaticThreshold(30u, 25.0),
        CourseFiltering.SNAP_TO_ROUTE,
      )
      // Any previous session is stopped before the config and session are replaced.
      core.stop()
      core.config = config
      val session = core.sessionFactory.create(ferrostarRoute, config)
      core.session = session
      // Without a known fix the session starts at the first point of the route.
      val location = core.lastLocation
        ?: UserLocation(ferrostarRoute.geometry.first(), 0.0, null, Instant.now(), null)
      // The initial state is applied to the core and published before update collection starts, so
      // collectors begin from a seeded state.
      val initialState = session.getInitialState(location)
      val tripSnapshot = TripSnapshot(initialState.tripState, ferrostarRoute.geometry, false)
      core.applyState(location, initialState)
      core.navState.value = initialState
      core.tripSnapshot.value = tripSnapshot
      core.updatesJob = core.scope.launch { core.collectUpdates() }
      manager.progressReporter.begin(RouteFingerprint.of(route.route), route.route.distance)
      manager.pluginHost.onRoute(route.speedProfile)
      val controller = manager.offlineSession.owner as CorridorRegions
      controller.owner = manager.offlineSession
      controller.updateRoute(route.speedProfile, true)
      // Both coroutines run on the manager's scope, so stop's cancel ends them.
      manager.coroutineScope.launch { collectNavigationState(manager) }
      manager.coroutineScope.launch { runDeadReckoning(manager) }
    }

    // The Nothing return type means this never returns normally; it ends only by throwing, for
    // example on cancellation.
    @JvmStatic
    suspend fun collectNavigationState(manager: NavigationSessionManager): Nothing =
      manager.navigationCore.stateUpdates.collect(TripStateCollector(manager))

    // Once a second: reports GPS loss and, unless arrived, emits a dead-reckoned location.
    suspend fun runDeadReckoning(manager: NavigationSessionManager) {
      if (!manager.coroutineScope.isActive) return
      delay(1000L)
      while (true) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val status = manager.gpsStatusSource()
        // Effects are decided under the gpsState lock and dispatched after it is released.
        val effects = synchronized(manager.gpsState) {
          val state = manager.gpsState
          state.currentStatus = status
          // A reported status is dispatched once per change; repeats of the same status are
          // dropped.
          val statusChange: GpsEffect? =
            if (status != null && !state.suppressed && state.reportedStatus != status) {
              state.reportedStatus = status
              Lost(status)
            } else null
          // No fix within 15 s of the start (or of the last fix) counts as a loss as well.
          var watchdog: GpsEffect? = null
          val startedAt = state.startedAt
          if (startedAt != null && !state.suppressed) {
            val lastFixAt = state.lastFixAt
            // A live status takes precedence; otherwise the watchdog times from the last fix, or
            // from the start if there is none. With startedAt 0, no fix and elapsed 16000, the gap
            // of 16000 ≥ 15000 gives WAITING_FOR_FIRST_FIX. With lastFixAt 10000 and elapsed
            // 20000, the gap of 10000 is under 15000, so the result is null.
            val reason = state.currentStatus
              ?: if (elapsedRealtime - (lastFixAt ?: startedAt) < 15000L) null
              else if (lastFixAt == null) GpsLossReason.WAITING_FOR_FIRST_FIX
              else GpsLossReason.SIGNAL_LOST
            // When statusChange fired, reportedStatus already equals the status, so the watchdog
            // does not report it a second time.
            if (reason != null && state.reportedStatus != reason) {
              state.reportedStatus = reason
              watchdog = Lost(reason)
            }
          }
          listOfNotNull(statusChange, watchdog)
        }
        effects.forEach { e ->
          when (e) {
            is Lost -> {
              Log.w(TAG, "GPS lost: ${e.reason.wireName}")
              val reason = e.reason
              manager.eventSink.dispatch(
                mapOf(
                  "type" to "gpsLost",
                  "reason" to reason.wireName,
                ),
              )
            }
          }
        }
        if (!manager.arrivalFlag.flag) {
          val route = manager.currentRoute
          // The route is captured first, and an estimate is made only if it is still current under
          // the lock. A route swapped in between yields no estimate rather than positions measured
          // on the wrong polyline.
          val estimate = synchronized(manager.routeStore) {
            if (manager.currentRoute !== route) null
            else (manager.routeStore.estimator as PositionEstimator).estimate(elapsedRealtime)
          }
          if (estimate != null) {
            val progress = route.value as RouteProgress

            val guide = progress.speedProfile
            val deadReckoning = manager.deadReckoning

            // Position and heading both come from the captured route's polyline at the estimated
            // distance.
            val point = guide.pointAtDistance(estimate.distanceAlong)
            val heading = bearing(guide, estimate.distanceAlong)
            val loc = Location("tafi-dead-reckoning").apply {
              latitude = point.lat
              longitude = point.lng
              accuracy = 10f
              speed = estimate.speed.toFloat()
              // The accuracy setters for speed and bearing exist only on API 26 and later.
              if (Build.VERSION.SDK_INT >= 26) speedAccuracyMetersPerSecond = 1f
              when {
                heading != null -> {
                  bearing = heading.toFloat()
                  if (Build.VERSION.SDK_INT >= 26) bearingAccuracyDegrees = 10f
                }
              }
              time = System.currentTimeMillis()
              elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            // The location is built every tick but is recorded and sent only while active. trySend
            // does not suspend, so a full or closed channel drops the location.
            if ((deadReckoning.active as AtomicBoolean).get()) {
              (deadReckoning.tracker as RouteFilter)
                .record(loc.time, loc.latitude, loc.longitude, EncodedEvent.DEAD_RECKONING)
              (deadReckoning.output as SendChannel<Location>).trySend(loc)
            }
          }
        }

        // Checking isActive before the delay ends the loop promptly once the scope is cancelled.
        if (!manager.coroutineScope.isActive) break
        delay(1000L)
      }
    }

    /** Shortest-arc direction of travel (deg, 0=N) of the route edge containing [distance],
     *  skipping edges shorter than 1 cm. */
    private fun bearing(guide: RoutePolyline, distance: Double): Double? {
      // With fewer than two points there is no edge and so no heading.
      if (guide.lats.size < 2) return null
      // Clamping keeps edge + 1 a valid index even for distances past the end of the route.
      var edge = guide.segmentIndexAt(distance).coerceAtMost(guide.lats.size - 2)
      // Near-zero edges are skipped forward, but never past the last edge. If edges 3 and 4 are
      // each under 1 cm and edge 5 is the last, a start at 3 stops at 5.
      while (edge < guide.lats.size - 2 && guide.cum[edge + 1] - guide.cum[edge] < 0.01) edge++
      val lat1 = guide.lats[edge]
      val lng1 = guide.lngs[edge]
      val lat2 = guide.lats[edge + 1]
      val lng2 = guide.lngs[edge + 1]
      val dLng = Math.toRadians(lng2 - lng1)
      val la1 = Math.toRadians(lat1)
      val la2 = Math.toRadians(lat2)
      val y = sin(dLng) * cos(la2)
      val x = cos(la1) * sin(la2) - sin(la1) * cos(la2) * cos(dLng)
      // atan2 yields a value from −180 to 180; adding 360 and taking the remainder maps it into
      // [0, 360), so −90 becomes 270.
      return (Math.toDegrees(atan2(y, x))+360) % 360
    }
  }
}
