// Stand-in for the Car App Library's NavigationTemplate (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.Template;
import java.util.Objects;

/** The navigation screen: the map, an info panel, the destination estimate and action strips. */
public final class NavigationTemplate implements Template {
    private final NavigationInfo navigationInfo;
    private final CarColor backgroundColor;
    private final TravelEstimate destinationTravelEstimate;
    private final ActionStrip actionStrip;
    private final ActionStrip mapActionStrip;
    private final PanModeDelegate panModeDelegate;

    private NavigationTemplate(Builder b) {
        this.navigationInfo = b.navigationInfo;
        this.backgroundColor = b.backgroundColor;
        this.destinationTravelEstimate = b.destinationTravelEstimate;
        this.actionStrip = b.actionStrip;
        this.mapActionStrip = b.mapActionStrip;
        this.panModeDelegate = b.panModeDelegate;
    }

    public NavigationInfo getNavigationInfo() {
        return navigationInfo;
    }

    public CarColor getBackgroundColor() {
        return backgroundColor;
    }

    public TravelEstimate getDestinationTravelEstimate() {
        return destinationTravelEstimate;
    }

    public ActionStrip getActionStrip() {
        return actionStrip;
    }

    public ActionStrip getMapActionStrip() {
        return mapActionStrip;
    }

    public PanModeDelegate getPanModeDelegate() {
        return panModeDelegate;
    }

    @Override
    public String toString() {
        return "NavigationTemplate[info: " + navigationInfo + ", estimate: " + destinationTravelEstimate + "]";
    }

    public static final class Builder {
        NavigationInfo navigationInfo;
        CarColor backgroundColor;
        TravelEstimate destinationTravelEstimate;
        ActionStrip actionStrip;
        ActionStrip mapActionStrip;
        PanModeDelegate panModeDelegate;

        public Builder() {
        }

        public Builder setNavigationInfo(NavigationInfo navigationInfo) {
            this.navigationInfo = Objects.requireNonNull(navigationInfo);
            return this;
        }

        public Builder setBackgroundColor(CarColor backgroundColor) {
            this.backgroundColor = Objects.requireNonNull(backgroundColor);
            return this;
        }

        /** @throws IllegalArgumentException if the estimate's remaining time is negative and not unknown */
        public Builder setDestinationTravelEstimate(TravelEstimate estimate) {
            long seconds = Objects.requireNonNull(estimate).getRemainingTimeSeconds();
            // This stub lets REMAINING_TIME_UNKNOWN (-1) through. The Car App Library's builder
            // throws IllegalArgumentException for any negative remaining time, including the
            // unknown value.
            if (seconds < 0 && seconds != TravelEstimate.REMAINING_TIME_UNKNOWN) {
                throw new IllegalArgumentException("The destination travel estimate's remaining time must be greater or equal to zero");
            }
            this.destinationTravelEstimate = estimate;
            return this;
        }

        public Builder setActionStrip(ActionStrip actionStrip) {
            // Any strip is stored as given here. The Car App Library's builder also checks the
            // strip's actions against the navigation template's action limits, and throws
            // IllegalArgumentException when they are exceeded.
            this.actionStrip = Objects.requireNonNull(actionStrip);
            return this;
        }

        public Builder setMapActionStrip(ActionStrip mapActionStrip) {
            // This stub stores the strip unchecked. The library checks its actions against the map
            // action limits and throws IllegalArgumentException when they are exceeded.
            this.mapActionStrip = Objects.requireNonNull(mapActionStrip);
            return this;
        }

        public Builder setPanModeListener(PanModeListener listener) {
            this.panModeDelegate = PanModeDelegateImpl.create(listener);
            return this;
        }

        /** @throws IllegalStateException if no action strip is set */
        public NavigationTemplate build() {
            if (actionStrip == null) {
                throw new IllegalStateException("Action strip for this template must be set");
            }
            return new NavigationTemplate(this);
        }
    }
}
