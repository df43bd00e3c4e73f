package uniffi.ferrostar

import java.util.Date

/*
 * Model types whose wire layout no present converter shows. The layouts below were chosen here;
 * the comment above each type gives its field order, which its converter reads and writes.
 * Records are their fields back to back; enums are an i32 ordinal()+1.
 *
 * Classes with unsigned fields also have a constructor for Java whose last argument is an unused
 * null, as in `new Congestion(b, null)`: Kotlin's own constructor for them is private, and javac
 * cannot call its synthetic twin. In that constructor a nullable unsigned parameter is typed Any?
 * (pass the kotlin.UByte/UShort/UInt/ULong box or null) and a non-null one takes the Java primitive.
 */

/**
 * A rectangle around a route.
 * Field order: sw (GeographicCoordinate), ne (GeographicCoordinate).
 */
data class BoundingBox(
    val sw: GeographicCoordinate,
    val ne: GeographicCoordinate,
) {
    companion object
}

/**
 * One lane of a lane-guidance banner.
 * Field order: active (Boolean), directions (List<String>), activeDirection (String?).
 */
data class LaneInfo(
    val active: Boolean,
    val directions: List<String>,
    val activeDirection: String?,
) {
    companion object
}

/**
 * Which lane an incident blocks.
 * Field order: an i32 ordinal()+1, in the order of the constants below.
 */
enum class BlockedLane {
    LEFT,
    LEFT_CENTER,
    LEFT_TURN_LANE,
    CENTER,
    RIGHT,
    RIGHT_CENTER,
    RIGHT_TURN_LANE,
    HOV;

    companion object
}

/**
 * How badly an incident affects traffic.
 * Field order: an i32 ordinal()+1, in the order of the constants below.
 */
enum class Impact {
    UNKNOWN,
    CRITICAL,
    MAJOR,
    MINOR,
    LOW;

    companion object
}

/**
 * A congestion level, 0 (free flow) to 100 (standstill).
 * Field order: value (UByte, 1 byte). Java: `new Congestion(byte, null)`, `getValue_w2LRezQ()` -> byte.
 */
data class Congestion(
    @get:JvmName("getValue_w2LRezQ") val value: UByte,
) {
    constructor(value: Byte, @Suppress("UNUSED_PARAMETER") unused: Nothing?) : this(value.toUByte())

    companion object
}

/**
 * A traffic incident on a route step.
 * Field order: id (String), description (String?), longDescription (String?),
 * creationTime (Date?), startTime (Date?), endTime (Date?) (the UtcDateTime custom type),
 * impact (Impact?), lanesBlocked (List<BlockedLane>), congestion (Congestion?), closed (Boolean?),
 * geometryIndexStart (ULong), geometryIndexEnd (ULong?), subType (String?),
 * subTypeDescription (String?), iso31661Alpha2 (String?), iso31661Alpha3 (String?),
 * affectedRoadNames (List<String>), bbox (BoundingBox?).
 * Java: `new Incident(<18 fields, geometryIndexStart as long, geometryIndexEnd as ULong box or null>, null)`,
 * `getGeometryIndexStart_s_VKNKU()` -> long, `getGeometryIndexEnd_6VbMDqA()` -> kotlin.ULong.
 */
data class Incident(
    val id: String,
    val description: String?,
    val longDescription: String?,
    val creationTime: Date?,
    val startTime: Date?,
    val endTime: Date?,
    val impact: Impact?,
    val lanesBlocked: List<BlockedLane>,
    val congestion: Congestion?,
    val closed: Boolean?,
    @get:JvmName("getGeometryIndexStart_s_VKNKU") val geometryIndexStart: ULong,
    @get:JvmName("getGeometryIndexEnd_6VbMDqA") val geometryIndexEnd: ULong?,
    val subType: String?,
    val subTypeDescription: String?,
    val iso31661Alpha2: String?,
    val iso31661Alpha3: String?,
    val affectedRoadNames: List<String>,
    val bbox: BoundingBox?,
) {
    constructor(
        id: String,
        description: String?,
        longDescription: String?,
        creationTime: Date?,
        startTime: Date?,
        endTime: Date?,
        impact: Impact?,
        lanesBlocked: List<BlockedLane>,
        congestion: Congestion?,
        closed: Boolean?,
        geometryIndexStart: Long,
        geometryIndexEnd: Any?,
        subType: String?,
        subTypeDescription: String?,
        iso31661Alpha2: String?,
        iso31661Alpha3: String?,
        affectedRoadNames: List<String>,
        bbox: BoundingBox?,
        @Suppress("UNUSED_PARAMETER") unused: Nothing?,
    ) : this(
        id, description, longDescription, creationTime, startTime, endTime, impact, lanesBlocked,
        congestion, closed, geometryIndexStart.toULong(), geometryIndexEnd as ULong?, subType,
        subTypeDescription, iso31661Alpha2, iso31661Alpha3, affectedRoadNames, bbox,
    )

    companion object
}
