// Stand-in for the Car App Library's Lane (the library is not served)
package androidx.car.app.navigation.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A lane of the road with its arrows. */
public final class Lane {
    private final List<LaneDirection> directions;

    private Lane(List<LaneDirection> directions) {
        this.directions = Collections.unmodifiableList(new ArrayList<>(directions));
    }

    public List<LaneDirection> getDirections() {
        return directions;
    }

    @Override
    public String toString() {
        return "[directions: " + directions + "]";
    }

    public static final class Builder {
        private final List<LaneDirection> directions = new ArrayList<>();

        public Builder() {
        }

        public Builder addDirection(LaneDirection direction) {
            directions.add(Objects.requireNonNull(direction));
            return this;
        }

        public Lane build() {
            return new Lane(directions);
        }
    }
}
