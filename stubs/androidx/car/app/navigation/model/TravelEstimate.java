// Stand-in for the Car App Library's TravelEstimate (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarColor;
import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;
import java.util.Objects;

/** Remaining distance and time and the arrival time, for a step or a destination. */
public final class TravelEstimate {
    public static final long REMAINING_TIME_UNKNOWN = -1L;

    private final Distance remainingDistance;
    private final long remainingTimeSeconds;
    private final DateTimeWithZone arrivalTimeAtDestination;
    private final CarColor remainingTimeColor;
    private final CarColor remainingDistanceColor;

    private TravelEstimate(Builder b) {
        this.remainingDistance = b.remainingDistance;
        this.remainingTimeSeconds = b.remainingTimeSeconds;
        this.arrivalTimeAtDestination = b.arrivalTimeAtDestination;
        this.remainingTimeColor = b.remainingTimeColor;
        this.remainingDistanceColor = b.remainingDistanceColor;
    }

    public Distance getRemainingDistance() {
        return remainingDistance;
    }

    public long getRemainingTimeSeconds() {
        return remainingTimeSeconds;
    }

    public DateTimeWithZone getArrivalTimeAtDestination() {
        return arrivalTimeAtDestination;
    }

    public CarColor getRemainingTimeColor() {
        return remainingTimeColor;
    }

    public CarColor getRemainingDistanceColor() {
        return remainingDistanceColor;
    }

    @Override
    public String toString() {
        return "[distance: " + remainingDistance + ", time: " + remainingTimeSeconds + " s, arrival: " + arrivalTimeAtDestination + "]";
    }

    public static final class Builder {
        final Distance remainingDistance;
        long remainingTimeSeconds = REMAINING_TIME_UNKNOWN;
        final DateTimeWithZone arrivalTimeAtDestination;
        CarColor remainingTimeColor = CarColor.DEFAULT;
        CarColor remainingDistanceColor = CarColor.DEFAULT;

        public Builder(Distance remainingDistance, DateTimeWithZone arrivalTimeAtDestination) {
            this.remainingDistance = Objects.requireNonNull(remainingDistance);
            this.arrivalTimeAtDestination = Objects.requireNonNull(arrivalTimeAtDestination);
        }

        /** @throws IllegalArgumentException if the time is negative and not REMAINING_TIME_UNKNOWN */
        public Builder setRemainingTimeSeconds(long remainingTimeSeconds) {
            if (remainingTimeSeconds < 0 && remainingTimeSeconds != REMAINING_TIME_UNKNOWN) {
                throw new IllegalArgumentException("Remaining time must be a larger than or equal to zero, or set to REMAINING_TIME_UNKNOWN");
            }
            this.remainingTimeSeconds = remainingTimeSeconds;
            return this;
        }

        public Builder setRemainingTimeColor(CarColor color) {
            this.remainingTimeColor = Objects.requireNonNull(color);
            return this;
        }

        public Builder setRemainingDistanceColor(CarColor color) {
            this.remainingDistanceColor = Objects.requireNonNull(color);
            return this;
        }

        public TravelEstimate build() {
            return new TravelEstimate(this);
        }
    }
}
