/*
 * Serializes an Incident into a ByteBuffer as its fields back to back with no header or length
 * prefix, and rebuilds it in the same order. allocationSize, read and write each walk the same 18
 * fields through per-type converters (strings, optionals, sequences, an unsigned long and a
 * bounding box), so changing the order or set of fields in one method without the other two
 * misaligns every later field. Because strings and sequences vary in length, no field sits at a
 * fixed offset: each read depends on all earlier reads having consumed exactly what write
 * produced.
 */
package uniffi.ferrostar;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

/**
 * An Incident is its 18 fields back to back in declaration order (see Incidents.kt): id,
 * descriptions, times, impact, blocked lanes, congestion, closed, geometry indices, sub type,
 * country codes, affected road names, bbox.
 */
public final class FfiConverterTypeIncident implements FfiConverterRustBuffer<Incident> {
    /**
     * Shared stateless instance; the private constructor below keeps it the only one.
     */
    public static final FfiConverterTypeIncident INSTANCE = new FfiConverterTypeIncident();

    private FfiConverterTypeIncident() {
    }

    /**
     * Sums the same 18 converters that write uses, in the same order, so the total tracks write's
     * output field by field; even with every optional absent, the id, both sequences and the start
     * index still add their own sizes.
     */
    @Override
    public long allocationSize_I7RO_PI(Incident value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // No header: the sum of the field sizes.
        return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getId())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getDescription())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getLongDescription())
            + FfiConverterOptionalTypeUtcDateTime.INSTANCE.allocationSize_I7RO_PI(value.getCreationTime())
            + FfiConverterOptionalTypeUtcDateTime.INSTANCE.allocationSize_I7RO_PI(value.getStartTime())
            + FfiConverterOptionalTypeUtcDateTime.INSTANCE.allocationSize_I7RO_PI(value.getEndTime())
            + FfiConverterOptionalTypeImpact.INSTANCE.allocationSize_I7RO_PI(value.getImpact())
            + FfiConverterSequenceTypeBlockedLane.INSTANCE.allocationSize_I7RO_PI(value.getLanesBlocked())
            + FfiConverterOptionalTypeCongestion.INSTANCE.allocationSize_I7RO_PI(value.getCongestion())
            + FfiConverterOptionalBoolean.INSTANCE.allocationSize_I7RO_PI(value.getClosed())
            + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getGeometryIndexStart_s_VKNKU())
            + FfiConverterOptionalULong.INSTANCE.allocationSize_I7RO_PI(value.getGeometryIndexEnd_6VbMDqA())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getSubType())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getSubTypeDescription())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getIso31661Alpha2())
            + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getIso31661Alpha3())
            + FfiConverterSequenceString.INSTANCE.allocationSize_I7RO_PI(value.getAffectedRoadNames())
            + FfiConverterOptionalTypeBoundingBox.INSTANCE.allocationSize_I7RO_PI(value.getBbox());
    }

    /**
     * Each argument consumes its field and advances buf's position, so a short or malformed buffer
     * fails inside whichever converter reaches the bad bytes, leaving buf partly consumed.
     */
    @Override
    public Incident read(ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        // Arguments are evaluated left to right, so the reads follow write's order. The final null is
        // the unused last argument of the constructor for Java, not read from the buffer.
        return new Incident(
                FfiConverterString.INSTANCE.read(buf),
                FfiConverterOptionalString.INSTANCE.read(buf),
                FfiConverterOptionalString.INSTANCE.read(buf),
                FfiConverterOptionalTypeUtcDateTime.INSTANCE.read(buf),
                FfiConverterOptionalTypeUtcDateTime.INSTANCE.read(buf),
                FfiConverterOptionalTypeUtcDateTime.INSTANCE.read(buf),
                FfiConverterOptionalTypeImpact.INSTANCE.read(buf),
                FfiConverterSequenceTypeBlockedLane.INSTANCE.read(buf),
                FfiConverterOptionalTypeCongestion.INSTANCE.read(buf),
                FfiConverterOptionalBoolean.INSTANCE.read(buf),
                FfiConverterULong.INSTANCE.read_I7RO_PI(buf),
                FfiConverterOptionalULong.INSTANCE.read(buf),
                FfiConverterOptionalString.INSTANCE.read(buf),
                FfiConverterOptionalString.INSTANCE.read(buf),
                FfiConverterOptionalString.INSTANCE.read(buf),
                FfiConverterOptionalString.INSTANCE.read(buf),
                FfiConverterSequenceString.INSTANCE.read(buf),
                FfiConverterOptionalTypeBoundingBox.INSTANCE.read(buf),
                null);
    }

    @Override
    public void write(Incident value, ByteBuffer buf) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(buf, "buf");
        // The id is the only field written with the plain String converter, so it is always
        // present; the later text fields may be absent.
        FfiConverterString.INSTANCE.write(value.getId(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getDescription(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getLongDescription(), buf);
        FfiConverterOptionalTypeUtcDateTime.INSTANCE.write(value.getCreationTime(), buf);
        FfiConverterOptionalTypeUtcDateTime.INSTANCE.write(value.getStartTime(), buf);
        FfiConverterOptionalTypeUtcDateTime.INSTANCE.write(value.getEndTime(), buf);
        FfiConverterOptionalTypeImpact.INSTANCE.write(value.getImpact(), buf);
        FfiConverterSequenceTypeBlockedLane.INSTANCE.write(value.getLanesBlocked(), buf);
        FfiConverterOptionalTypeCongestion.INSTANCE.write(value.getCongestion(), buf);
        FfiConverterOptionalBoolean.INSTANCE.write(value.getClosed(), buf);
        // The geometry start index is required and uses the plain unsigned-long converter, while
        // the end index next is optional; swapping the two converters would break the layout even
        // though both hold unsigned longs.
        FfiConverterULong.INSTANCE.write_4PLdz1A(value.getGeometryIndexStart_s_VKNKU(), buf);
        FfiConverterOptionalULong.INSTANCE.write(value.getGeometryIndexEnd_6VbMDqA(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getSubType(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getSubTypeDescription(), buf);
        // Alpha-2 then alpha-3 country codes are both optional strings, so swapping them here
        // would go unnoticed by read and silently exchange the values.
        FfiConverterOptionalString.INSTANCE.write(value.getIso31661Alpha2(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getIso31661Alpha3(), buf);
        FfiConverterSequenceString.INSTANCE.write(value.getAffectedRoadNames(), buf);
        // The bounding box comes last; read must consume it last, after the road names.
        FfiConverterOptionalTypeBoundingBox.INSTANCE.write(value.getBbox(), buf);
    }
}
