package uniffi.ferrostar

/*
 * The enums with data of the Ferrostar bindings, as uniffi writes them: sealed classes whose
 * variants with fields are data classes and whose variants without are objects (`INSTANCE`).
 * On the wire a variant is an i32 tag (its 1-based position below) followed by its fields in
 * declaration order. Types whose layout no present converter shows carry a "Field order" comment:
 * that order was chosen here, and their converters follow it. Variants with unsigned fields have
 * a constructor for Java whose last argument is an unused null (see Models.kt).
 */

/**
 * Where the trip stands.
 * Field order: tag 1 Idle(userLocation: UserLocation?);
 * tag 2 Navigating(currentStepGeometryIndex: ULong?, userLocation, snappedUserLocation: UserLocation,
 * remainingSteps: List<RouteStep>, remainingWaypoints: List<Waypoint>, progress: TripProgress,
 * deviation: RouteDeviation, visualInstruction: VisualInstruction?,
 * spokenInstruction: SpokenInstruction?, annotationJson: String?);
 * tag 3 Complete(userLocation: UserLocation).
 * Java: `new TripState.Navigating(<10 fields, the first a kotlin.ULong box or null>, null)`,
 * `getCurrentStepGeometryIndex_6VbMDqA()` -> kotlin.ULong.
 */
sealed class TripState {
    /** No trip under way; the last known location, if any. */
    data class Idle(
        val userLocation: UserLocation?,
    ) : TripState() {
        companion object
    }

    /**
     * On the way. remainingSteps starts with the current step; currentStepGeometryIndex is the
     * index of the snapped point's segment in the current step's geometry; annotationJson is the
     * annotation object of that segment.
     */
    data class Navigating(
        @get:JvmName("getCurrentStepGeometryIndex_6VbMDqA") val currentStepGeometryIndex: ULong?,
        val userLocation: UserLocation,
        val snappedUserLocation: UserLocation,
        val remainingSteps: List<RouteStep>,
        val remainingWaypoints: List<Waypoint>,
        val progress: TripProgress,
        val deviation: RouteDeviation,
        val visualInstruction: VisualInstruction?,
        val spokenInstruction: SpokenInstruction?,
        val annotationJson: String?,
    ) : TripState() {
        /** For Java; currentStepGeometryIndex is a kotlin.ULong or null. */
        constructor(
            currentStepGeometryIndex: Any?,
            userLocation: UserLocation,
            snappedUserLocation: UserLocation,
            remainingSteps: List<RouteStep>,
            remainingWaypoints: List<Waypoint>,
            progress: TripProgress,
            deviation: RouteDeviation,
            visualInstruction: VisualInstruction?,
            spokenInstruction: SpokenInstruction?,
            annotationJson: String?,
            @Suppress("UNUSED_PARAMETER") unused: Nothing?,
        ) : this(
            currentStepGeometryIndex as ULong?, userLocation, snappedUserLocation, remainingSteps,
            remainingWaypoints, progress, deviation, visualInstruction, spokenInstruction, annotationJson,
        )

        companion object
    }

    /** Arrived; the location at arrival. */
    data class Complete(
        val userLocation: UserLocation,
    ) : TripState() {
        companion object
    }
}

/** Whether the user is off the route: tag 1 NoDeviation, tag 2 Deviation(kind). */
sealed class RouteDeviation {
    object NoDeviation : RouteDeviation()

    data class Deviation(
        val kind: DeviationKind,
    ) : RouteDeviation() {
        companion object
    }
}

/**
 * How the user is off the route, with the distance in meters from the line in question.
 * Field order: tag 1 CompletelyOffRoute(deviationFromRouteLine: Double);
 * tag 2 OffStepOnRoute(deviationFromStepLine: Double).
 */
sealed class DeviationKind {
    /** Farther than the threshold from every part of the route. */
    data class CompletelyOffRoute(
        val deviationFromRouteLine: Double,
    ) : DeviationKind() {
        companion object
    }

    /** Off the current step's line, but near another part of the route. */
    data class OffStepOnRoute(
        val deviationFromStepLine: Double,
    ) : DeviationKind() {
        companion object
    }
}

/**
 * How deviation from the route is detected: tag 1 None; tag 2 StaticThreshold (fixes no worse
 * than minimumHorizontalAccuracy meters, farther than maxAcceptableDeviation meters from the
 * route); tag 3 Custom(detector).
 */
sealed class RouteDeviationTracking : Disposable {
    object None : RouteDeviationTracking() {
        override fun destroy() {}
    }

    data class StaticThreshold(
        @get:JvmName("getMinimumHorizontalAccuracy_Mh2AYeg") val minimumHorizontalAccuracy: UShort,
        val maxAcceptableDeviation: Double,
    ) : RouteDeviationTracking() {
        /** For Java. */
        constructor(
            minimumHorizontalAccuracy: Short,
            maxAcceptableDeviation: Double,
            @Suppress("UNUSED_PARAMETER") unused: Nothing?,
        ) : this(minimumHorizontalAccuracy.toUShort(), maxAcceptableDeviation)

        override fun destroy() {}

        companion object
    }

    data class Custom(
        val detector: RouteDeviationDetector,
    ) : RouteDeviationTracking() {
        override fun destroy() {
            Disposable.destroy(detector)
        }

        companion object
    }
}

/**
 * When the next waypoint counts as reached, with the distance in meters.
 * Field order: tag 1 WaypointWithinRange(distance: Double): within that many meters of it;
 * tag 2 WaypointAlongAdvancingStep(distance: Double): within that many meters of it when a step
 * advances.
 */
sealed class WaypointAdvanceMode {
    data class WaypointWithinRange(
        val distance: Double,
    ) : WaypointAdvanceMode() {
        companion object
    }

    data class WaypointAlongAdvancingStep(
        val distance: Double,
    ) : WaypointAdvanceMode() {
        companion object
    }
}

/**
 * A step advance condition as a value (distances in meters, accuracies in meters). The entry and
 * exit conditions keep whether the end of the current step has been reached.
 */
sealed class SerializableStepAdvanceCondition {
    object Manual : SerializableStepAdvanceCondition()

    data class DistanceToEndOfStep(
        @get:JvmName("getDistance_Mh2AYeg") val distance: UShort,
        @get:JvmName("getMinimumHorizontalAccuracy_Mh2AYeg") val minimumHorizontalAccuracy: UShort,
    ) : SerializableStepAdvanceCondition() {
        /** For Java. */
        constructor(
            distance: Short,
            minimumHorizontalAccuracy: Short,
            @Suppress("UNUSED_PARAMETER") unused: Nothing?,
        ) : this(distance.toUShort(), minimumHorizontalAccuracy.toUShort())

        companion object
    }

    data class DistanceFromStep(
        @get:JvmName("getDistance_Mh2AYeg") val distance: UShort,
        @get:JvmName("getMinimumHorizontalAccuracy_Mh2AYeg") val minimumHorizontalAccuracy: UShort,
        val calculationPolicy: DeviationCalculationPolicy,
    ) : SerializableStepAdvanceCondition() {
        /** For Java. */
        constructor(
            distance: Short,
            minimumHorizontalAccuracy: Short,
            calculationPolicy: DeviationCalculationPolicy,
            @Suppress("UNUSED_PARAMETER") unused: Nothing?,
        ) : this(distance.toUShort(), minimumHorizontalAccuracy.toUShort(), calculationPolicy)

        companion object
    }

    data class DistanceEntryExit(
        @get:JvmName("getDistanceToEndOfStep_Mh2AYeg") val distanceToEndOfStep: UShort,
        @get:JvmName("getDistanceAfterEndStep_Mh2AYeg") val distanceAfterEndStep: UShort,
        @get:JvmName("getMinimumHorizontalAccuracy_Mh2AYeg") val minimumHorizontalAccuracy: UShort,
        val hasReachedEndOfCurrentStep: Boolean,
    ) : SerializableStepAdvanceCondition() {
        /** For Java. */
        constructor(
            distanceToEndOfStep: Short,
            distanceAfterEndStep: Short,
            minimumHorizontalAccuracy: Short,
            hasReachedEndOfCurrentStep: Boolean,
            @Suppress("UNUSED_PARAMETER") unused: Nothing?,
        ) : this(
            distanceToEndOfStep.toUShort(), distanceAfterEndStep.toUShort(),
            minimumHorizontalAccuracy.toUShort(), hasReachedEndOfCurrentStep,
        )

        companion object
    }

    data class DistanceEntryAndSnappedExit(
        @get:JvmName("getDistanceToEndOfStep_Mh2AYeg") val distanceToEndOfStep: UShort,
        @get:JvmName("getDistanceAfterEndStep_Mh2AYeg") val distanceAfterEndStep: UShort,
        @get:JvmName("getMinimumHorizontalAccuracy_Mh2AYeg") val minimumHorizontalAccuracy: UShort,
        val hasReachedEndOfCurrentStep: Boolean,
    ) : SerializableStepAdvanceCondition() {
        /** For Java. */
        constructor(
            distanceToEndOfStep: Short,
            distanceAfterEndStep: Short,
            minimumHorizontalAccuracy: Short,
            hasReachedEndOfCurrentStep: Boolean,
            @Suppress("UNUSED_PARAMETER") unused: Nothing?,
        ) : this(
            distanceToEndOfStep.toUShort(), distanceAfterEndStep.toUShort(),
            minimumHorizontalAccuracy.toUShort(), hasReachedEndOfCurrentStep,
        )

        companion object
    }

    data class OrAdvanceConditions(
        val conditions: List<SerializableStepAdvanceCondition>,
    ) : SerializableStepAdvanceCondition() {
        companion object
    }

    data class AndAdvanceConditions(
        val conditions: List<SerializableStepAdvanceCondition>,
    ) : SerializableStepAdvanceCondition() {
        companion object
    }
}

/** What a navigation recording event records: a state update or a new route. */
sealed class NavigationRecordingEventData {
    data class StateUpdate(
        val tripState: TripState,
        val stepAdvanceCondition: SerializableStepAdvanceCondition,
    ) : NavigationRecordingEventData() {
        companion object
    }

    data class RouteUpdate(
        val route: Route,
    ) : NavigationRecordingEventData() {
        companion object
    }
}

/** An HTTP request to a routing server, as a route request generator builds it. */
sealed class RouteRequest {
    data class HttpPost(
        val url: String,
        val headers: Map<String, String>,
        val body: ByteArray,
    ) : RouteRequest() {
        companion object
    }

    data class HttpGet(
        val url: String,
        val headers: Map<String, String>,
    ) : RouteRequest() {
        companion object
    }
}
