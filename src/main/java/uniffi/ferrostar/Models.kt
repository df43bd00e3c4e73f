package uniffi.ferrostar

import java.time.Instant
import java.util.Date
import java.util.UUID

/*
 * The record and enum types of the Ferrostar bindings, as uniffi writes them: data classes whose
 * constructor parameters are in wire order, and enum classes crossing as an i32 ordinal()+1.
 *
 * Unsigned fields keep their Kotlin types; Java reaches their getters under the mangled names
 * that Kotlin would give them (`getDegrees_Mh2AYeg()`), fixed with @get:JvmName. Kotlin makes
 * the constructor of such a class private behind a synthetic one that javac cannot see, so each
 * also has a constructor for Java whose last argument is an unused null, the shape the Java
 * callers use (`new CourseOverGround(degrees, accuracy, null)`): there a non-null unsigned
 * parameter takes the Java primitive and a nullable one is typed Any? (the kotlin.UShort/UByte/
 * UInt/ULong box, or null).
 *
 * Types whose layout no present converter shows carry a "Field order" comment: that order was
 * chosen here, and their converters follow it.
 */

/**
 * A WGS84 point in degrees.
 * Field order: lat (Double), lng (Double).
 */
data class GeographicCoordinate(
    val lat: Double,
    val lng: Double,
) {
    companion object
}

/** A route: its full geometry, bounding box, length in meters, waypoints and steps. */
data class Route(
    val geometry: List<GeographicCoordinate>,
    val bbox: BoundingBox,
    val distance: Double,
    val waypoints: List<Waypoint>,
    val steps: List<RouteStep>,
) {
    companion object
}

/**
 * One maneuver-to-maneuver stretch of a route. distance in meters, duration in seconds;
 * annotations holds one JSON object per geometry segment when the server sent annotations.
 */
data class RouteStep(
    val geometry: List<GeographicCoordinate>,
    val distance: Double,
    val duration: Double,
    val roadName: String?,
    val exits: List<String>,
    val instruction: String,
    val visualInstructions: List<VisualInstruction>,
    val spokenInstructions: List<SpokenInstruction>,
    val annotations: List<String>?,
    val incidents: List<Incident>,
    val drivingSide: DrivingSide?,
    @get:JvmName("getRoundaboutExitNumber_7PGSa80") val roundaboutExitNumber: UByte?,
) {
    /** For Java; roundaboutExitNumber is a kotlin.UByte or null. */
    constructor(
        geometry: List<GeographicCoordinate>,
        distance: Double,
        duration: Double,
        roadName: String?,
        exits: List<String>,
        instruction: String,
        visualInstructions: List<VisualInstruction>,
        spokenInstructions: List<SpokenInstruction>,
        annotations: List<String>?,
        incidents: List<Incident>,
        drivingSide: DrivingSide?,
        roundaboutExitNumber: Any?,
        @Suppress("UNUSED_PARAMETER") unused: Nothing?,
    ) : this(
        geometry, distance, duration, roadName, exits, instruction, visualInstructions,
        spokenInstructions, annotations, incidents, drivingSide, roundaboutExitNumber as UByte?,
    )

    companion object
}

/** A point the route passes through or stops at; properties are server-specific bytes (JSON). */
data class Waypoint(
    val coordinate: GeographicCoordinate,
    val kind: WaypointKind,
    val properties: ByteArray?,
) {
    companion object
}

/**
 * Whether the trip stops at a waypoint (BREAK) or only passes it (VIA).
 * Field order: an i32 ordinal()+1 (BREAK = 1, VIA = 2).
 */
enum class WaypointKind {
    BREAK,
    VIA;

    companion object
}

/** A banner shown from triggerDistanceBeforeManeuver meters before the step's maneuver. */
data class VisualInstruction(
    val primaryContent: VisualInstructionContent,
    val secondaryContent: VisualInstructionContent?,
    val subContent: VisualInstructionContent?,
    val triggerDistanceBeforeManeuver: Double,
) {
    companion object
}

/** One line of a banner. */
data class VisualInstructionContent(
    val text: String,
    val maneuverType: ManeuverType?,
    val maneuverModifier: ManeuverModifier?,
    @get:JvmName("getRoundaboutExitDegrees_XRpZGF0") val roundaboutExitDegrees: UShort?,
    val laneInfo: List<LaneInfo>?,
    val exitNumbers: List<String>,
) {
    /** For Java; roundaboutExitDegrees is a kotlin.UShort or null. */
    constructor(
        text: String,
        maneuverType: ManeuverType?,
        maneuverModifier: ManeuverModifier?,
        roundaboutExitDegrees: Any?,
        laneInfo: List<LaneInfo>?,
        exitNumbers: List<String>,
        @Suppress("UNUSED_PARAMETER") unused: Nothing?,
    ) : this(text, maneuverType, maneuverModifier, roundaboutExitDegrees as UShort?, laneInfo, exitNumbers)

    companion object
}

/** A voice prompt, spoken from triggerDistanceBeforeManeuver meters before the maneuver. */
data class SpokenInstruction(
    val text: String,
    val ssml: String?,
    val triggerDistanceBeforeManeuver: Double,
    val utteranceId: UUID,
) {
    companion object
}

/**
 * The OSRM maneuver types; name() reaches the app's output.
 * Field order: an i32 ordinal()+1, in the order of the constants below.
 */
enum class ManeuverType {
    TURN,
    NEW_NAME,
    DEPART,
    ARRIVE,
    MERGE,
    ON_RAMP,
    OFF_RAMP,
    FORK,
    END_OF_ROAD,
    CONTINUE,
    ROUNDABOUT,
    ROTARY,
    ROUNDABOUT_TURN,
    NOTIFICATION,
    EXIT_ROUNDABOUT,
    EXIT_ROTARY;

    companion object
}

/**
 * The OSRM maneuver modifiers.
 * Field order: an i32 ordinal()+1, in the order of the constants below.
 */
enum class ManeuverModifier {
    U_TURN,
    SHARP_RIGHT,
    RIGHT,
    SLIGHT_RIGHT,
    STRAIGHT,
    SLIGHT_LEFT,
    LEFT,
    SHARP_LEFT;

    companion object
}

/**
 * The side of the road traffic keeps to.
 * Field order: an i32 ordinal()+1 (LEFT = 1, RIGHT = 2).
 */
enum class DrivingSide {
    LEFT,
    RIGHT;

    companion object
}

/**
 * A location fix. horizontalAccuracy in meters; timestamp crosses as FfiConverterTimestamp.
 * Field order: coordinates (GeographicCoordinate), horizontalAccuracy (Double),
 * courseOverGround (CourseOverGround?), timestamp (Instant), speed (Speed?).
 */
data class UserLocation(
    val coordinates: GeographicCoordinate,
    val horizontalAccuracy: Double,
    val courseOverGround: CourseOverGround?,
    val timestamp: Instant,
    val speed: Speed?,
) {
    companion object
}

/**
 * A heading in degrees clockwise from true north, with its accuracy in degrees when known.
 * Field order: degrees (UShort, 2 bytes), accuracy (UShort?).
 * Java: `new CourseOverGround(short, UShort-or-null, null)`, `getDegrees_Mh2AYeg()` -> short,
 * `getAccuracy_XRpZGF0()` -> kotlin.UShort.
 */
data class CourseOverGround(
    @get:JvmName("getDegrees_Mh2AYeg") val degrees: UShort,
    @get:JvmName("getAccuracy_XRpZGF0") val accuracy: UShort?,
) {
    /** For Java; accuracy is a kotlin.UShort or null. */
    constructor(degrees: Short, accuracy: Any?, @Suppress("UNUSED_PARAMETER") unused: Nothing?) :
        this(degrees.toUShort(), accuracy as UShort?)

    companion object
}

/** A speed in meters per second, with its accuracy when known. */
data class Speed(
    val value: Double,
    val accuracy: Double?,
) {
    companion object
}

/**
 * Progress along the trip: meters to the next maneuver, meters and seconds to the end.
 * Field order: distanceToNextManeuver, distanceRemaining, durationRemaining (all Double).
 */
data class TripProgress(
    val distanceToNextManeuver: Double,
    val distanceRemaining: Double,
    val durationRemaining: Double,
) {
    companion object
}

/**
 * What course the snapped location carries: the route segment's bearing (SNAP_TO_ROUTE) or the
 * fix's own course (RAW).
 * Field order: an i32 ordinal()+1 (SNAP_TO_ROUTE = 1, RAW = 2).
 */
enum class CourseFiltering {
    SNAP_TO_ROUTE,
    RAW;

    companion object
}

/**
 * When a distance-from-step condition may fire: only while the user is still on the route
 * (within the route deviation threshold), or whatever the deviation.
 * Field order: an i32 ordinal()+1 (WHILE_ON_ROUTE = 1, ALWAYS = 2).
 */
enum class DeviationCalculationPolicy {
    WHILE_ON_ROUTE,
    ALWAYS;

    companion object
}

/** How a navigation session advances waypoints, steps and arrival, and detects deviation. */
data class NavigationControllerConfig(
    val waypointAdvance: WaypointAdvanceMode,
    val stepAdvanceCondition: StepAdvanceCondition,
    val arrivalStepAdvanceCondition: StepAdvanceCondition,
    val routeDeviationTracking: RouteDeviationTracking,
    val snappedLocationCourseFiltering: CourseFiltering,
) : Disposable {
    override fun destroy() {
        Disposable.destroy(stepAdvanceCondition, arrivalStepAdvanceCondition, routeDeviationTracking)
    }

    companion object
}

/**
 * The state a navigation session hands back on every update: the trip state and the live step
 * advance condition (which keeps, for instance, whether the end of the step was reached).
 * Field order: tripState (TripState), stepAdvanceCondition (StepAdvanceCondition, an i64 handle).
 */
data class NavState(
    val tripState: TripState,
    val stepAdvanceCondition: StepAdvanceCondition,
) : Disposable {
    override fun destroy() {
        Disposable.destroy(stepAdvanceCondition)
    }

    companion object
}

/** NavState in a form that can be stored: the condition as a value, not a handle. */
data class SerializableNavState(
    val tripState: TripState,
    val stepAdvanceCondition: SerializableStepAdvanceCondition,
) {
    companion object
}

/** One entry of a navigation recording; timestamp in milliseconds since the epoch. */
data class NavigationRecordingEvent(
    val timestamp: Long,
    val eventData: NavigationRecordingEventData,
) {
    companion object
}

/** A saved navigation session: when it was saved, its route and its last trip state. */
data class NavigationSessionSnapshot(
    val savedAt: Date,
    val route: Route,
    val tripState: TripState?,
) {
    companion object
}

/** The waypoint properties an OSRM response gives: the snapped road's name and the snap distance. */
data class OsrmWaypointProperties(
    val name: String?,
    val distance: Double?,
) {
    companion object
}

/** Valhalla's per-location options (https://valhalla.github.io/valhalla/api/turn-by-turn/api-reference/#locations). */
data class ValhallaWaypointProperties(
    @get:JvmName("getHeading_XRpZGF0") val heading: UShort?,
    @get:JvmName("getHeadingTolerance_XRpZGF0") val headingTolerance: UShort?,
    @get:JvmName("getMinimumReachability_XRpZGF0") val minimumReachability: UShort?,
    @get:JvmName("getRadius_XRpZGF0") val radius: UShort?,
    val preferredSide: ValhallaWaypointPreferredSide?,
    val displayCoordinate: GeographicCoordinate?,
    @get:JvmName("getSearchCutoff_0hXNFcg") val searchCutoff: UInt?,
    @get:JvmName("getNodeSnapTolerance_XRpZGF0") val nodeSnapTolerance: UShort?,
    @get:JvmName("getStreetSideTolerance_XRpZGF0") val streetSideTolerance: UShort?,
    @get:JvmName("getStreetSideMaxDistance_XRpZGF0") val streetSideMaxDistance: UShort?,
    val streetSideCutoff: ValhallaRoadClass?,
    val searchFilter: ValhallaLocationSearchFilter?,
    val allowUturns: Boolean?,
    val name: String?,
) {
    /** For Java; the unsigned parameters are kotlin.UShort (searchCutoff kotlin.UInt) boxes or null. */
    constructor(
        heading: Any?,
        headingTolerance: Any?,
        minimumReachability: Any?,
        radius: Any?,
        preferredSide: ValhallaWaypointPreferredSide?,
        displayCoordinate: GeographicCoordinate?,
        searchCutoff: Any?,
        nodeSnapTolerance: Any?,
        streetSideTolerance: Any?,
        streetSideMaxDistance: Any?,
        streetSideCutoff: ValhallaRoadClass?,
        searchFilter: ValhallaLocationSearchFilter?,
        allowUturns: Boolean?,
        name: String?,
        @Suppress("UNUSED_PARAMETER") unused: Nothing?,
    ) : this(
        heading as UShort?, headingTolerance as UShort?, minimumReachability as UShort?, radius as UShort?,
        preferredSide, displayCoordinate, searchCutoff as UInt?, nodeSnapTolerance as UShort?,
        streetSideTolerance as UShort?, streetSideMaxDistance as UShort?, streetSideCutoff, searchFilter,
        allowUturns, name,
    )

    companion object
}

/** Valhalla's filter on which edges a location may snap to. */
data class ValhallaLocationSearchFilter(
    val excludeTunnel: Boolean?,
    val excludeBridge: Boolean?,
    val excludeTolls: Boolean?,
    val excludeFerry: Boolean?,
    val excludeRamp: Boolean?,
    val excludeClosures: Boolean?,
    val minRoadClass: ValhallaRoadClass?,
    val maxRoadClass: ValhallaRoadClass?,
    val level: Float?,
) {
    companion object
}

/** Valhalla's road classes, most important first. */
enum class ValhallaRoadClass {
    MOTORWAY,
    TRUNK,
    PRIMARY,
    SECONDARY,
    TERTIARY,
    UNCLASSIFIED,
    RESIDENTIAL,
    SERVICE_OTHER;

    companion object
}

/** The side of the street Valhalla should arrive on at a location. */
enum class ValhallaWaypointPreferredSide {
    SAME,
    OPPOSITE,
    EITHER;

    companion object
}
