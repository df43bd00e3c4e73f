/*
 * Holds one position sample, a GeoPoint plus four nullable Double readings, and gives it value
 * semantics: equals and hashCode both cover all five fields, so equal samples hash alike and can
 * be used as map keys or set members.
 */
package app.nav;

import java.util.Objects;

public final class BrowseFix {
    public final GeoPoint at;
    public final Double course;
    public final Double speedMps;
    public final Double accuracyM;
    public final Double time;

    public BrowseFix(GeoPoint point, Double course, Double speedMps, Double accuracyM, Double time) {
        this.at = point;
        this.course = course;
        this.speedMps = speedMps;
        this.accuracyM = accuracyM;
        this.time = time;
    }

    /**
     * Compares the fields in declaration order with Objects.equals, so two null readings match and
     * the first difference ends the check; an object of any other class is never equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof BrowseFix)) {
            return false;
        }

        BrowseFix rhs = (BrowseFix) other;

        if (!Objects.equals(this.at, rhs.at)) {
            return false;
        }

        if (!Objects.equals(this.course, rhs.course)) {
            return false;
        }

        if (!Objects.equals(this.speedMps, rhs.speedMps)) {
            return false;
        }

        if (!Objects.equals(this.accuracyM, rhs.accuracyM)) {
            return false;
        }

        if (!Objects.equals(this.time, rhs.time)) {
            return false;
        }

        return true;
    }

    /**
     * Folds the field hashes as ((((h(at)*31 + h(course))*31 + h(speedMps))*31 + h(accuracyM))*31
     * + h(time), a null reading counting as 0; with only at set the result is h(at) times 923521,
     * in int arithmetic that may wrap.
     */
    @Override
    public final int hashCode() {
        // at is dereferenced directly, so hashing needs a non-null point.
        int point = this.at.hashCode();

        int result = point * 31;
        Double position = this.course;

        int courseHash;
        if (position == null) {
            courseHash = 0;
        } else {
            courseHash = position.hashCode();
        }

        result = (result + courseHash) * 31;
        position = this.speedMps;

        int speedHash;
        if (position == null) {
            speedHash = 0;
        } else {
            speedHash = position.hashCode();
        }

        result = (result + speedHash) * 31;
        position = this.accuracyM;

        int accuracyHash;
        if (position == null) {
            accuracyHash = 0;
        } else {
            accuracyHash = position.hashCode();
        }

        int timeHash;
        result = (result + accuracyHash) * 31;
        position = this.time;

        if (position != null) {
            timeHash = position.hashCode();
        } else {
            timeHash = 0;
        }

        return result + timeHash;
    }

    @Override
    public final String toString() {
        // The time field is printed under the label t.
        return "BrowseFix(at=" + this.at + ", course=" + this.course
            + ", speedMps=" + this.speedMps + ", accuracyM=" + this.accuracyM
            + ", t=" + this.time + ")";
    }
}
