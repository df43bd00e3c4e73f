// Stand-in for the Car App Library's Trip (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A trip for the cluster and notifications: destinations and steps with their estimates. */
public final class Trip {
    private final List<Destination> destinations;
    private final List<Step> steps;
    private final List<TravelEstimate> destinationTravelEstimates;
    private final List<TravelEstimate> stepTravelEstimates;
    private final CarText currentRoad;
    private final boolean loading;

    private Trip(Builder b) {
        this.destinations = Collections.unmodifiableList(new ArrayList<>(b.destinations));
        this.steps = Collections.unmodifiableList(new ArrayList<>(b.steps));
        this.destinationTravelEstimates = Collections.unmodifiableList(new ArrayList<>(b.destinationTravelEstimates));
        this.stepTravelEstimates = Collections.unmodifiableList(new ArrayList<>(b.stepTravelEstimates));
        this.currentRoad = b.currentRoad;
        this.loading = b.loading;
    }

    public List<Destination> getDestinations() {
        return destinations;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public List<TravelEstimate> getDestinationTravelEstimates() {
        return destinationTravelEstimates;
    }

    public List<TravelEstimate> getStepTravelEstimates() {
        return stepTravelEstimates;
    }

    public CarText getCurrentRoad() {
        return currentRoad;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public String toString() {
        return "Trip[destinations: " + destinations + ", steps: " + steps + ", road: " + currentRoad + ", loading: " + loading + "]";
    }

    public static final class Builder {
        final List<Destination> destinations = new ArrayList<>();
        final List<Step> steps = new ArrayList<>();
        final List<TravelEstimate> destinationTravelEstimates = new ArrayList<>();
        final List<TravelEstimate> stepTravelEstimates = new ArrayList<>();
        CarText currentRoad;
        boolean loading;

        public Builder() {
        }

        public Builder addDestination(Destination destination, TravelEstimate destinationTravelEstimate) {
            destinations.add(Objects.requireNonNull(destination));
            destinationTravelEstimates.add(Objects.requireNonNull(destinationTravelEstimate));
            return this;
        }

        public Builder addStep(Step step, TravelEstimate stepTravelEstimate) {
            steps.add(Objects.requireNonNull(step));
            stepTravelEstimates.add(Objects.requireNonNull(stepTravelEstimate));
            return this;
        }

        public Builder setCurrentRoad(CharSequence currentRoad) {
            this.currentRoad = CarText.create(Objects.requireNonNull(currentRoad));
            return this;
        }

        public Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        /** @throws IllegalStateException if the trip is loading and has steps */
        public Trip build() {
            if (loading && !steps.isEmpty()) {
                throw new IllegalStateException("Steps should not be set if the trip is loading");
            }
            return new Trip(this);
        }
    }
}
