// Stand-in for the Car App Library's DistanceSpan (the library is not served)
package androidx.car.app.model;

import java.util.Objects;

/** Shows a {@link Distance} in place of the characters it covers. */
public final class DistanceSpan extends CarSpan {
    private final Distance distance;

    private DistanceSpan(Distance distance) {
        this.distance = distance;
    }

    public static DistanceSpan create(Distance distance) {
        return new DistanceSpan(Objects.requireNonNull(distance));
    }

    public Distance getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "[distance: " + distance + "]";
    }
}
