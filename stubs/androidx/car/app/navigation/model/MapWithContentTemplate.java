// Stand-in for the Car App Library's MapWithContentTemplate (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Template;
import java.util.Objects;

/** The map with a content template (list, message...) drawn over it. */
public final class MapWithContentTemplate implements Template {
    private final MapController mapController;
    private final Template contentTemplate;
    private final ActionStrip actionStrip;

    private MapWithContentTemplate(Builder b) {
        this.mapController = b.mapController;
        this.contentTemplate = b.contentTemplate;
        this.actionStrip = b.actionStrip;
    }

    public MapController getMapController() {
        return mapController;
    }

    public Template getContentTemplate() {
        return contentTemplate;
    }

    public ActionStrip getActionStrip() {
        return actionStrip;
    }

    @Override
    public String toString() {
        return "MapWithContentTemplate[content: " + contentTemplate + ", map: " + mapController + "]";
    }

    public static final class Builder {
        MapController mapController;
        Template contentTemplate;
        ActionStrip actionStrip;

        public Builder() {
        }

        public Builder setMapController(MapController mapController) {
            this.mapController = Objects.requireNonNull(mapController);
            return this;
        }

        public Builder setContentTemplate(Template contentTemplate) {
            this.contentTemplate = Objects.requireNonNull(contentTemplate);
            return this;
        }

        public Builder setActionStrip(ActionStrip actionStrip) {
            this.actionStrip = Objects.requireNonNull(actionStrip);
            return this;
        }

        /** @throws IllegalStateException if no content template is set */
        public MapWithContentTemplate build() {
            if (contentTemplate == null) {
                throw new IllegalStateException("Content template must be set");
            }
            return new MapWithContentTemplate(this);
        }
    }
}
