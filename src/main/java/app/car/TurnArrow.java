/*
 * Value describing one turn arrow by its TurnType, an angle and a leftHand flag, compared, hashed
 * and printed by all three fields.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class TurnArrow {
    public final double angle;
    public final boolean leftHand;
    public final TurnType kind;

    public TurnArrow(TurnType kind, double angle, boolean leftHand) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        this.kind = kind;
        this.angle = angle;
        this.leftHand = leftHand;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TurnArrow)) {
            return false;
        }
        TurnArrow turnArrow = (TurnArrow) obj;
        // Kinds compare by identity, since enum constants are singletons. The angle uses
        // Double.compare, so NaN matches NaN.
        return this.kind == turnArrow.kind && Double.compare(this.angle, turnArrow.angle) == 0 && this.leftHand == turnArrow.leftHand;
    }

    @Override
    public final int hashCode() {
        // Enum hashCode is identity-based, so this hash can differ between runs and should not be
        // persisted.
        int kindHash = this.kind.hashCode() * 31;
        int withAngle = HashCombiner.hashDouble(this.angle, kindHash, 31);
        return Boolean.hashCode(this.leftHand) + withAngle;
    }

    @Override
    public final String toString() {
        return "CarArrow(kind=" + this.kind + ", angle=" + this.angle + ", leftHand=" + this.leftHand + ")";
    }
}
