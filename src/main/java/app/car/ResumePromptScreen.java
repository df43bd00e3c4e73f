/*
 * Message-over-map screen for a resumable trip; its buttons depend on two fields, resumed and
 * selectedName. The resume button sets resumed. PromptCallback instances carry each button's
 * action. Callback 0, bound with ChannelBinder, decides when the screen removes itself.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Template;

import app.encoding.ChannelBinder;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

// Offers to resume a resumable trip; the prompt removes itself once navigation data arrives.
public final class ResumePromptScreen extends Screen {
    public boolean resumed;
    /**
     * When non-null, it replaces offer.title as the message and cuts the buttons down to a single
     * OK that pops the screen.
     */
    public String selectedName;
    public final CarNavController carSession;
    public final ResumableItem offer;

    public ResumePromptScreen(CarContext carContext, CarNavController car, ResumableItem resumableItem) {
        super(carContext);
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(car, "car");
        Intrinsics.checkNotNullParameter(resumableItem, "offer");
        this.carSession = car;
        this.offer = resumableItem;
        ChannelBinder.bind(this, car, new PromptCallback(this, 0));
    }

    @Override
    public final Template onGetTemplate() {
        String str = this.selectedName;
        CarContext context = getCarContext();
        Intrinsics.checkNotNullExpressionValue(context, "getCarContext(...)");
        CarNavController carSession = this.carSession;
        String title = carSession.strings.localize("resume");
        // Button choice: resumed gives none; otherwise a set selectedName gives OK (id 1);
        // otherwise Resume (id 2) and Not now (id 3). resumed is also passed on to the template
        // builder.
        String message = str == null ? this.offer.title : str;
        return NavigationTemplates.buildMessageMapTemplate(context, title, message, carSession.ready, carSession.shareRequest, this.resumed ? EmptyList.INSTANCE : str != null ? CollectionsKt.listOf(new Pair(carSession.strings.localize("ok"), new PromptCallback(this, 1))) : CollectionsKt.listOf(new Pair(carSession.strings.localize("resume"), new PromptCallback(this, 2)), new Pair(carSession.strings.localize("notNow"), new PromptCallback(this, 3))), this.resumed, 0);
    }
}
