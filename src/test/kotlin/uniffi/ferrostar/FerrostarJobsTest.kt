/*
 * Checks route parsing and guidance in the Ferrostar core against the fixture osrm-two-steps.json.
 * The app's RouteResponseParser turns the fixture into a RouteProgress, and both it and the
 * Ferrostar OSRM parser refuse broken responses. A NavigationSession built by session is then fed
 * fixes made by at. Each updateUserLocation call takes the previous state and returns the next, so
 * the fixes must be applied in order.
 */
package uniffi.ferrostar

import app.encoding.RouteResponseParser as AppRouteParser
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Ferrostar jobs: a route response parsed into the app's RouteProgress, and a session driven along it. */
class FerrostarJobsTest {
    private val osrm = javaClass.getResource("/osrm-two-steps.json")!!.readBytes()

    /**
     * Horizontal accuracy defaults to 5 m, and the fix is stamped with the current time.
     */
    private fun at(lat: Double, lng: Double, accuracy: Double = 5.0) =
        UserLocation(GeographicCoordinate(lat, lng), accuracy, null, Instant.now(), null)

    // The configuration NavigationSessionManager gives its sessions.
    private fun session(route: Route) = NavigationSession(
        route,
        NavigationControllerConfig(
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
        ),
        emptyList(),
    )

    @Test
    fun routeResponseBecomesRouteProgress() {
        val progress = AppRouteParser.parseRoute(osrm)
        assertEquals(3, progress.route.geometry.size)
        // The third step, the arrival, also carries Strada Horea.
        assertEquals(listOf("Strada Avram Iancu", "Strada Horea", "Strada Horea"), progress.route.steps.map { it.roadName })
        assertEquals(ManeuverType.TURN, progress.route.steps[0].visualInstructions[0].primaryContent.maneuverType)
        assertEquals(ManeuverModifier.RIGHT, progress.route.steps[0].visualInstructions[0].primaryContent.maneuverModifier)
        // The distance is in metres, allowed 20 m either way.
        assertEquals(1089.0, progress.route.distance, 20.0)
    }

    @Test
    fun malformedResponsesAreRefused() {
        val parser = createOsrmResponseParser(6u)
        // A routes value that is not a list, a non-Ok status and a geometry cut short each raise
        // their own ParsingException.
        assertTrue(runCatching { parser.parseResponse("{\"routes\": 7".toByteArray()) }.exceptionOrNull() is ParsingException.InvalidRouteObject)
        assertTrue(runCatching { parser.parseResponse("{\"code\": \"NoRoute\"}".toByteArray()) }.exceptionOrNull() is ParsingException.InvalidStatusCode)
        // Replacing the encoded segment with a prefix of itself leaves the polyline truncated.
        val badPolyline = String(osrm).replace("_trexA_fy~k@owH??otL", "_trexA_fy~")
        assertTrue(runCatching { parser.parseResponse(badPolyline.toByteArray()) }.exceptionOrNull() is ParsingException.InvalidGeometry)
        // The app parser throws IllegalArgumentException for empty input and names an empty routes
        // list in its message.
        assertTrue(runCatching { AppRouteParser.parseRoute(ByteArray(0)) }.exceptionOrNull() is IllegalArgumentException)
        val noRoute = runCatching { AppRouteParser.parseRoute("{\"code\": \"Ok\", \"routes\": []}".toByteArray()) }
        assertEquals("OSRM response holds no route", noRoute.exceptionOrNull()!!.message)
    }

    @Test
    fun inaccurateFixesNeitherAdvanceNorDeviate() {
        val route = createOsrmResponseParser(6u).parseResponse(osrm).first()
        val session = session(route)
        var state = session.getInitialState(at(46.770, 23.590))
        // At the turn and then far off the route, but with 80 m accuracy: above both thresholds.
        state = session.updateUserLocation(at(46.775, 23.5915, accuracy = 80.0), state)
        state = session.updateUserLocation(at(46.773, 23.593, accuracy = 80.0), state)
        val trip = state.tripState as TripState.Navigating
        // No step was advanced and no deviation was flagged, as if the two inaccurate fixes had
        // not come.
        assertEquals(3, trip.remainingSteps.size)
        assertTrue(trip.deviation is RouteDeviation.NoDeviation)
    }

    @Test
    fun sessionFollowsTheRouteLeavesItAndArrives() {
        val route = createOsrmResponseParser(6u).parseResponse(osrm).first()
        val session = session(route)

        var state = session.getInitialState(at(46.770, 23.590))
        var trip = state.tripState as TripState.Navigating
        assertEquals(3, trip.remainingSteps.size)
        // The first instruction already shows the road of the turn ahead.
        assertEquals("Strada Horea", trip.visualInstruction!!.primaryContent.text)
        val start = trip.progress.distanceRemaining

        // Halfway up the first street, slightly off the line: snapped back onto it.
        state = session.updateUserLocation(at(46.7725, 23.5901), state)
        trip = state.tripState as TripState.Navigating
        assertEquals(23.590, trip.snappedUserLocation.coordinates.lng, 1e-6)
        // This fix is 0.0025° of latitude short of 46.775, where the next fixes make the turn,
        // which is about 278 m.
        assertEquals(278.0, trip.progress.distanceToNextManeuver, 15.0)
        assertTrue(trip.progress.distanceRemaining < start)
        assertTrue(trip.deviation is RouteDeviation.NoDeviation)

        // Close to the turn the spoken instruction is the turn's.
        state = session.updateUserLocation(at(46.7745, 23.590), state)
        trip = state.tripState as TripState.Navigating
        assertEquals("Turn right onto Strada Horea", trip.spokenInstruction!!.text)

        // Past the turn, into the second street: the first step is done.
        state = session.updateUserLocation(at(46.775, 23.5905), state)
        // Two fixes along the second street are given before the first step counts as done.
        state = session.updateUserLocation(at(46.775, 23.5915), state)
        trip = state.tripState as TripState.Navigating
        assertEquals(2, trip.remainingSteps.size)
        assertEquals("Strada Horea", trip.remainingSteps[0].roadName)

        // Two hundred metres south of the street: off the route.
        state = session.updateUserLocation(at(46.773, 23.593), state)
        val kind = ((state.tripState as TripState.Navigating).deviation as RouteDeviation.Deviation).kind
        // A fix this far from the route is reported as completely off route.
        assertTrue(kind is DeviationKind.CompletelyOffRoute)

        // Back on the street and at its end: arrived.
        state = session.updateUserLocation(at(46.775, 23.595), state)
        // Arrival takes a fix at the street's end; the trip state then becomes Complete.
        state = session.updateUserLocation(at(46.775, 23.597), state)
        assertTrue(state.tripState is TripState.Complete)
    }
}
