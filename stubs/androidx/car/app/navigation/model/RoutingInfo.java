// Stand-in for the Car App Library's RoutingInfo (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Distance;
import java.util.Objects;

/** Turn-by-turn info: the current step with its distance and the next step, or loading. */
public final class RoutingInfo implements NavigationInfo {
    private final Step currentStep;
    private final Distance currentDistance;
    private final Step nextStep;
    private final CarIcon junctionImage;
    private final boolean loading;

    private RoutingInfo(Builder b) {
        this.currentStep = b.currentStep;
        this.currentDistance = b.currentDistance;
        this.nextStep = b.nextStep;
        this.junctionImage = b.junctionImage;
        this.loading = b.loading;
    }

    public Step getCurrentStep() {
        return currentStep;
    }

    public Distance getCurrentDistance() {
        return currentDistance;
    }

    public Step getNextStep() {
        return nextStep;
    }

    public CarIcon getJunctionImage() {
        return junctionImage;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public String toString() {
        return "RoutingInfo[current: " + currentStep + " in " + currentDistance + ", next: " + nextStep + ", loading: " + loading + "]";
    }

    public static final class Builder {
        Step currentStep;
        Distance currentDistance;
        Step nextStep;
        CarIcon junctionImage;
        boolean loading;

        public Builder() {
        }

        public Builder setCurrentStep(Step currentStep, Distance currentDistance) {
            this.currentStep = Objects.requireNonNull(currentStep);
            this.currentDistance = Objects.requireNonNull(currentDistance);
            return this;
        }

        public Builder setNextStep(Step nextStep) {
            this.nextStep = Objects.requireNonNull(nextStep);
            return this;
        }

        public Builder setJunctionImage(CarIcon junctionImage) {
            this.junctionImage = Objects.requireNonNull(junctionImage);
            return this;
        }

        public Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        /**
         * @throws IllegalStateException if loading with steps or distance set, if not loading without
         *     a current step, or if the current step has lanes but no lanes image
         */
        public RoutingInfo build() {
            if (loading) {
                if (currentStep != null || currentDistance != null || nextStep != null) {
                    throw new IllegalStateException("The routing info is set to loading but is not empty");
                }
            } else {
                if (currentStep == null || currentDistance == null) {
                    throw new IllegalStateException("Current step and distance must be set if not loading");
                }
                if (!currentStep.getLanes().isEmpty() && currentStep.getLanesImage() == null) {
                    throw new IllegalStateException("Current step must have a lanes image if the lane information is set");
                }
            }
            return new RoutingInfo(this);
        }
    }
}
