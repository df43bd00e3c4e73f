/*
 * Detail screen for one POI that renders one of three message-map states. When subtitle is set, it
 * shows a message with an OK action that pops back. Otherwise it shows the POI text with a primary
 * action and Cancel, or the same text with no actions once stopAdded is set. The primary label,
 * like the action PoiActionTask code 2 performs, follows whether the controller is navigating. The
 * lifecycle observer pairs a no-op with a task that clears loading.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Template;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.ArraysKt;
import app.encoding.ChannelBinder;
import kotlin.text.StringsKt;

public final class PoiScreen extends Screen {
    public final CarNavController car;
    public final PoiItem poi;
    /**
     * Starts true and is cleared by PoiActionTask code 0.
     */
    public boolean loading;
    /**
     * Set just before the add-stop command is sent; it empties the action list and is passed to
     * the template builder.
     */
    public boolean stopAdded;
    /**
     * When non-null, it replaces the normal view with a message whose only action is OK, which
     * pops the screen.
     */
    public String subtitle;

    public PoiScreen(CarContext cc, CarNavController car, PoiItem poi) {
        super(cc);
        this.car = car;
        this.poi = poi;
        this.loading = true;
        ChannelBinder.bind(this, car);
        PoiActionTask stopTask = new PoiActionTask(this, 0);
        NoOpCallback startAction = NoOpCallback.INSTANCE;
        getLifecycle().addObserver(new ActionLifecycleObserver(startAction, stopTask));
    }

    @Override public final Template onGetTemplate() {
        if (subtitle != null)
            return NavigationTemplates.buildMessageMapTemplateWithDefaults(
                    getCarContext(), poi.name, subtitle, car.ready, car.shareRequest,
                    CollectionsKt.listOf(new Pair(car.strings.localize("ok"), new PoiActionTask(this, 1))),
                    192
            );
        PlaceAction action = car.isNavigating() ? PlaceAction.ADD_STOP : PlaceAction.NAVIGATE;
        String label = (action == PlaceAction.ADD_STOP)
                ? car.strings.localize("poiAddStop")
                : car.strings.localize("poiNavigate");
        // Joins the non-blank detail and the amenities with newlines: detail "24h" with no
        // amenities gives "24h", and with both missing the text is empty and falls back to the
        // name below.
        String desc = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{
                poi.detail == null || StringsKt.isBlank(poi.detail) ? null : poi.detail,
                poi.amenities
        }), "\n", "", "", -1, "...", null);
        if (StringsKt.isBlank(desc)) desc = poi.name;
        // No actions once a stop is added, so the same POI can't be sent twice from this screen.
        List actions = stopAdded
                ? EmptyList.INSTANCE
                : CollectionsKt.listOf(new Pair[]{
                new Pair(label, new PoiActionTask(this, 2)),
                new Pair(car.strings.localize("cancel"), new PoiActionTask(this, 3))
        });
        return NavigationTemplates.buildMessageMapTemplate(
                getCarContext(), poi.name, desc, car.ready, car.shareRequest,
                actions, stopAdded, 0);
    }
}
