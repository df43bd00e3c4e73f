// Stand-in for the Car App Library's Step (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** One step of a route: the maneuver, the lanes (with their image), the cue and the road. */
public final class Step {
    private final Maneuver maneuver;
    private final List<Lane> lanes;
    private final CarIcon lanesImage;
    private final CarText cue;
    private final CarText road;

    private Step(Builder b) {
        this.maneuver = b.maneuver;
        this.lanes = Collections.unmodifiableList(new ArrayList<>(b.lanes));
        this.lanesImage = b.lanesImage;
        this.cue = b.cue;
        this.road = b.road;
    }

    public Maneuver getManeuver() {
        return maneuver;
    }

    public List<Lane> getLanes() {
        return lanes;
    }

    public CarIcon getLanesImage() {
        return lanesImage;
    }

    public CarText getCue() {
        return cue;
    }

    public CarText getRoad() {
        return road;
    }

    @Override
    public String toString() {
        return "[maneuver: " + maneuver + ", lane count: " + lanes.size() + ", cue: " + cue + ", road: " + road + "]";
    }

    public static final class Builder {
        Maneuver maneuver;
        final List<Lane> lanes = new ArrayList<>();
        CarIcon lanesImage;
        CarText cue;
        CarText road;

        public Builder() {
        }

        public Builder(CharSequence cue) {
            this(CarText.create(Objects.requireNonNull(cue)));
        }

        public Builder(CarText cue) {
            this.cue = Objects.requireNonNull(cue);
        }

        public Builder setManeuver(Maneuver maneuver) {
            this.maneuver = Objects.requireNonNull(maneuver);
            return this;
        }

        public Builder addLane(Lane lane) {
            lanes.add(Objects.requireNonNull(lane));
            return this;
        }

        public Builder setLanesImage(CarIcon lanesImage) {
            this.lanesImage = Objects.requireNonNull(lanesImage);
            return this;
        }

        public Builder setCue(CharSequence cue) {
            this.cue = CarText.create(Objects.requireNonNull(cue));
            return this;
        }

        public Builder setRoad(CharSequence road) {
            this.road = CarText.create(Objects.requireNonNull(road));
            return this;
        }

        /** @throws IllegalStateException if a lanes image is set without lanes */
        public Step build() {
            if (lanesImage != null && lanes.isEmpty()) {
                throw new IllegalStateException("A step must have lane data when the lanes image is set");
            }
            return new Step(this);
        }
    }
}
