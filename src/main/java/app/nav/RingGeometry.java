/*
 * Holds a ring's pixel width and height, padding, center, radius and stroke. equals, hashCode and
 * toString all cover the same seven fields in declaration order, so geometries built from equal
 * arguments compare equal and hash alike.
 */
package app.nav;

import app.util.HashCombiner;

/**
 * An immutable ring geometry value with content equality.
 */
public final class RingGeometry {
    public final int width;
    public final int height;
    public final int pad;
    public final float centerX;
    public final float centerY;
    public final float radius;
    public final float stroke;

    public RingGeometry(int width, int height, int pad, float centerX, float centerY, float radius, float stroke) {
        this.width = width;
        this.height = height;
        this.pad = pad;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.stroke = stroke;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RingGeometry)) {
            return false;
        }
        RingGeometry other = (RingGeometry) o;
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        if (this.pad != other.pad) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with Float.hashCode.
        if (Float.compare(this.centerX, other.centerX) != 0) {
            return false;
        }
        if (Float.compare(this.centerY, other.centerY) != 0) {
            return false;
        }
        if (Float.compare(this.radius, other.radius) != 0) {
            return false;
        }
        return Float.compare(this.stroke, other.stroke) == 0;
    }

    public int hashCode() {
        // Uses 31-multiplier chaining: each step adds the next field's hash to the running value
        // and multiplies by 31, and the last field is added unscaled. The int fields after width
        // are folded through HashCombiner.combineInt with the same multiplier.
        int result = Integer.hashCode(this.width) * 31;
        int withHeight = HashCombiner.combineInt(this.height, result, 31);
        int withPad = HashCombiner.combineInt(this.pad, withHeight, 31);
        int withCenterX = (Float.hashCode(this.centerX) + withPad) * 31;
        int withCenterY = (Float.hashCode(this.centerY) + withCenterX) * 31;
        int withRadius = (Float.hashCode(this.radius) + withCenterY) * 31;
        return Float.hashCode(this.stroke) + withRadius;
    }

    public String toString() {
        return "RingGeometry(width=" + this.width + ", height=" + this.height + ", pad=" + this.pad + ", centerX=" + this.centerX + ", centerY=" + this.centerY + ", radius=" + this.radius + ", stroke=" + this.stroke + ")";
    }
}
