/*
 * Value type for one traffic event: an id, a kind, a severity, a blocked flag, a point and an
 * optional shape list. equals compares all six fields, hashCode folds them in field order with
 * multiplier 31, and toString lists them in the same order. TrafficEventRules reads kind and
 * blocked to decide whether an event blocks.
 */
package app.nav;

import java.util.ArrayList;
import java.util.List;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class TrafficEvent {
    public final GeoPoint at;
    public final boolean blocked;
    public final String eventId;
    public final String kind;
    /**
     * May be null, and hashCode then counts the shape as 0.
     */
    public final List shape;
    public final String severity;

    /**
     * No argument is null-checked here, but hashCode dereferences eventId and at, so both must be
     * non-null for an event to be hashed.
     */
    public TrafficEvent(String eventId, String kind, String severity, boolean blocked, GeoPoint at, ArrayList shape) {
        this.eventId = eventId;
        this.kind = kind;
        this.severity = severity;
        this.blocked = blocked;
        this.at = at;
        this.shape = shape;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrafficEvent)) {
            return false;
        }
        TrafficEvent trafficEvent = (TrafficEvent) obj;
        if (!Intrinsics.areEqual(this.eventId, trafficEvent.eventId) || !Intrinsics.areEqual(this.kind, trafficEvent.kind) || !Intrinsics.areEqual(this.severity, trafficEvent.severity) || this.blocked != trafficEvent.blocked || !Intrinsics.areEqual(this.at, trafficEvent.at) || !Intrinsics.areEqual(this.shape, trafficEvent.shape)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash of eventId times 31 seeds the chain, and kind, severity and blocked are folded
        // in through HashCombiner with multiplier 31.
        int d = HashCombiner.mixBoolean(HashCombiner.mixString(HashCombiner.mixString(this.eventId.hashCode() * 31, 31, this.kind), 31, this.severity), this.blocked, 31);
        List list = this.shape;
        // Result = (d + hash(at)) * 31 + hash(shape). With a null shape the last term is 0, so the
        // result is (d + hash(at)) * 31.
        return (list == null ? 0 : list.hashCode()) + ((this.at.hashCode() + d) * 31);
    }

    @Override
    public final String toString() {
        // The builder gets the id, kind and severity label pieces, and the remaining fields are
        // appended after it in field order.
        StringBuilder t = HashCombiner.builder("TrafficEvent(id=", this.eventId, ", kind=", this.kind, ", severity=");
        t.append(this.severity);
        t.append(", blocked=");
        t.append(this.blocked);
        t.append(", at=");
        t.append(this.at);
        t.append(", shape=");
        t.append(this.shape);
        t.append(")");
        return t.toString();
    }
}
