// Stand-in for the Car App Library's MapController (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;
import java.util.Objects;

/** The map's own controls: its action strip and the pan mode listener. */
public final class MapController {
    private final PanModeDelegate panModeDelegate;
    private final ActionStrip mapActionStrip;

    private MapController(Builder b) {
        this.panModeDelegate = b.panModeDelegate;
        this.mapActionStrip = b.mapActionStrip;
    }

    public PanModeDelegate getPanModeDelegate() {
        return panModeDelegate;
    }

    public ActionStrip getMapActionStrip() {
        return mapActionStrip;
    }

    @Override
    public String toString() {
        return "[map strip: " + mapActionStrip + ", pan: " + (panModeDelegate != null) + "]";
    }

    public static final class Builder {
        PanModeDelegate panModeDelegate;
        ActionStrip mapActionStrip;

        public Builder() {
        }

        public Builder setPanModeListener(PanModeListener listener) {
            this.panModeDelegate = PanModeDelegateImpl.create(listener);
            return this;
        }

        public Builder setMapActionStrip(ActionStrip mapActionStrip) {
            // This stub keeps any non-null strip. The library also checks the strip's actions
            // against the map action limits and throws IllegalArgumentException when they are
            // exceeded.
            this.mapActionStrip = Objects.requireNonNull(mapActionStrip);
            return this;
        }

        public MapController build() {
            return new MapController(this);
        }
    }
}
