/*
 * Car screen asking the driver to confirm stopping navigation, with stop and cancel actions each
 * wired to NavClickAction.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Template;

import app.encoding.ChannelBinder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class NavScreen extends Screen {
    public final CarNavController state;

    /**
     * Rejects null arguments, then registers NavClickAction index 2 with the controller through
     * ChannelBinder.bind.
     */
    public NavScreen(CarContext carContext, CarNavController carNavController) {
        super(carContext);
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(carNavController, "car");
        this.state = carNavController;
        ChannelBinder.bind(this, carNavController, new NavClickAction(this, 2));
    }

    /**
     * Labels are resolved through the controller's LocalizedTexts on every call, so overrides
     * apply; stop maps to index 0 and cancel to index 1.
     */
    @Override
    public final Template onGetTemplate() {
        CarContext carContext = getCarContext();
        Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
        return NavigationTemplates.buildMessageMapTemplateWithDefaults(carContext, this.state.strings.localize("stop"), this.state.strings.localize("stopConfirm"), this.state.ready, this.state.shareRequest, CollectionsKt.listOf(new Pair[]{new Pair(this.state.strings.localize("stop"), new NavClickAction(this, 0)), new Pair(this.state.strings.localize("cancel"), new NavClickAction(this, 1))}), 64);
    }
}
