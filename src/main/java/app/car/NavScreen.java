package app.car;

import androidx.car.app.r_2;
import androidx.car.app.y_2;
import androidx.car.app.model.d0_2;

import app.encoding.ChannelBinder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class NavScreen extends y_2 {
    public final CarNavController state;

    public NavScreen(r_2 r_2Var, CarNavController carNavController) {
        Intrinsics.checkNotNullParameter(r_2Var, "carContext");
        Intrinsics.checkNotNullParameter(carNavController, "car");
        super(r_2Var);
        this.state = carNavController;
        // Index 2 runs when the controller notifies this screen and checks whether navigation data
        // still exists.
        ChannelBinder.bind(this, carNavController, new NavClickAction(this, 2));
    }

    @Override
    public final d0_2 d() {
        r_2 r_2Var = this.U;
        Intrinsics.checkNotNullExpressionValue(r_2Var, "getCarContext(...)");
        // A stop-confirmation template. The button order sets the indexes: stop uses
        // NavClickAction 0 and cancel uses NavClickAction 1. Labels come from the controller's
        // localized strings.
        return NavigationTemplates.buildMessageMapTemplateWithDefaults(r_2Var, this.state.strings.localize("stop"), this.state.strings.localize("stopConfirm"), this.state.ready, this.state.stateFlowHub, CollectionsKt.listOf(new Pair[]{new Pair(this.state.strings.localize("stop"), new NavClickAction(this, 0)), new Pair(this.state.strings.localize("cancel"), new NavClickAction(this, 1))}), 64);
    }
}
