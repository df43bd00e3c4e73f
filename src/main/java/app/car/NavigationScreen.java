/*
 * Builds the car NavigationTemplate from the CarNavController session. While navigating it shows
 * mute, a secondary action and stop, plus either an arrival message, a loading state, or the
 * current step with its distance and travel estimate. Otherwise it shows search, destinations and
 * a secondary action. onGetTemplate stores buildSearchArgs into actions on every draw.
 * NavigationCallback 0, bound in the constructor, recomputes that list and invalidates only when
 * it differs. Button actions are NavigationCallback instances whose ids select what they do.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Distance;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;

import java.util.List;

import app.renvalix.MapCallbacks;
import app.encoding.ChannelBinder;
import app.encoding.LaneExtractor;
import app.encoding.NavigationStateFactory;
import app.share.ShareRequest;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// Navigation template: guidance while a trip is active, otherwise the search and destinations actions.
public final class NavigationScreen extends Screen {
    /**
     * Last snapshot from buildSearchArgs, null until the first onGetTemplate. It is only compared
     * as a whole, never read element by element.
     */
    public List actions;
    public final CarNavController carSession;

    public NavigationScreen(CarContext carContext, CarNavController car) {
        super(carContext);
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        this.carSession = car;
        // Registers callback 0 with ChannelBinder for this session; that callback re-checks the
        // inputs and invalidates on change. The session's mapCallbacks is then replaced with one
        // tied to this screen and context.
        ChannelBinder.bind(this, car, new NavigationCallback(this, 0));
        car.mapCallbacks = new MapCallbacks(13, this, carContext);
    }

    @Override
    public final Template onGetTemplate() {
        NavigationTemplate.Builder templateBuilder;
        // Stored first, so the next run of callback 0 compares against the inputs seen when this
        // template was drawn.
        this.actions = buildSearchArgs();
        CarNavController carSession = this.carSession;
        boolean navigating = carSession.isNavigating();
        ShareRequest shareRequest = carSession.shareRequest;
        CarContext context = getCarContext();
        if (navigating) {
            Intrinsics.checkNotNullExpressionValue(context, "getCarContext(...)");
            LocalizedTexts localizedTexts = carSession.strings;
            NavState2 nav = carSession.currentState();
            CarGuidanceState carGuidanceState = carSession.guidance;
            String str = CarBridge.destinationName;
            boolean isImperial = CarNavController.isImperial();
            boolean ready = carSession.ready;
            long now = System.currentTimeMillis();
            NavigationCallback navigationCallback = new NavigationCallback(this, 4);
            NavigationCallback navigationCallback2 = new NavigationCallback(this, 5);
            NavigationCallback navigationCallback3 = new NavigationCallback(this, 6);
            Intrinsics.checkNotNullParameter(localizedTexts, "strings");
            Intrinsics.checkNotNullParameter(nav, "nav");
            String str2 = nav.phase;
            Intrinsics.checkNotNullParameter(shareRequest, "map");
            ActionStrip.Builder actionStripBuilder = new ActionStrip.Builder();
            // The mute action uses one of two icons depending on nav.muted and runs callback 4,
            // which sends toggleMute.
            actionStripBuilder.addAction(NavigationTemplates.buildAction(context, nav.muted ? 2131230887 : 2131230888, navigationCallback));
            // This icon action runs callback 6, which falls to the default case and pushes
            // PoiListScreen.
            actionStripBuilder.addAction(NavigationTemplates.buildAction(context, 2131230877, navigationCallback3));
            Action.Builder actionBuilder = new Action.Builder();
            actionBuilder.setTitle(CarText.create(localizedTexts.localize("stop")));
            // The stop action runs callback 5, which pushes NavScreen.
            actionBuilder.setOnClickListener(new ClickAction(navigationCallback2, 3));
            actionStripBuilder.addAction(actionBuilder.build());
            templateBuilder = new NavigationTemplate.Builder();
            ActionStrip strip = actionStripBuilder.build();
            templateBuilder.setActionStrip(strip);
            // The map strip gets true here and false in the idle branch. The pan listener likewise
            // gets tag 2 here and 1 there.
            ActionStrip mapStrip = NavigationTemplates.buildActionStrip(context, ready, true, shareRequest);
            templateBuilder.setMapActionStrip(mapStrip);
            templateBuilder.setPanModeListener(new AlertSwitchListener(shareRequest, 2));
            // Arrival is checked first. A completed trip, or guidance that reports arrived,
            // therefore shows the message even while rerouting or loading. The destination name is
            // added only when CarBridge has one. nav.phase must be non-null, because equals is
            // called on it.
            if ((nav.active && str2.equals("complete")) || (carGuidanceState != null && carGuidanceState.arrived)) {
                String arrivedText = localizedTexts.localize("arrived");
                MessageInfo.Builder messageBuilder = new MessageInfo.Builder(CarText.create(arrivedText));
                CarIcon icon = NavigationTemplates.buildCarIcon(context, 2131230876);
                messageBuilder.setImage(icon);
                if (str != null) {
                    messageBuilder.setText(CarText.create(str));
                }
                templateBuilder.setNavigationInfo(messageBuilder.build());
            } else if (str2.equals("loading") || nav.rerouting || carGuidanceState == null) {
                RoutingInfo.Builder routingBuilder = new RoutingInfo.Builder();
                routingBuilder.setLoading(true);
                templateBuilder.setNavigationInfo(routingBuilder.build());
            } else {
                CarManeuver carManeuver = carGuidanceState.current;
                // Guidance whose tripState is not "navigating", or that lacks a current maneuver,
                // falls to the loading state in the else branch below.
                if (carGuidanceState.isNavigating()) {
                    RoutingInfo info;
                    if (carManeuver == null) {
                        RoutingInfo.Builder routingBuilder = new RoutingInfo.Builder();
                        routingBuilder.setLoading(true);
                        info = routingBuilder.build();
                    } else {
                        RoutingInfo.Builder routingBuilder = new RoutingInfo.Builder();
                        Step step = NavigationTemplates.buildStep(carManeuver, LaneExtractor.extract(carGuidanceState));
                        // NavigationTemplates.toDistance converts the distance to the maneuver
                        // into metric or imperial units before it is wrapped as a car Distance.
                        CarDistance carDistance = NavigationTemplates.toDistance(NavigationTemplates.INSTANCE, carGuidanceState.distanceToManeuverM, isImperial);
                        Distance distanceCreate = Distance.create(carDistance.value, carDistance.unit);
                        Intrinsics.checkNotNullExpressionValue(distanceCreate, "create(...)");
                        routingBuilder.setCurrentStep(step, distanceCreate);
                        CarManeuver carManeuver2 = carGuidanceState.next;
                        Double nextDistance;
                        // The next step is shown only when it exists, the current maneuver is not
                        // "arrive", and its distanceM is known and under 500. A distanceM of 320
                        // shows it; 500, 650 or null hides it.
                        if (carManeuver2 == null || carManeuver != null && Intrinsics.areEqual(carManeuver.type, "arrive") || (nextDistance = carManeuver2.distanceM) == null
                                || !(nextDistance < 500.0d)) {
                            carManeuver2 = null;
                        }
                        if (carManeuver2 != null) {
                            routingBuilder.setNextStep(NavigationTemplates.buildStep(carManeuver2, null));
                        }
                        info = routingBuilder.build();
                    }
                    templateBuilder.setNavigationInfo(info);
                    // Remaining metres and seconds become the destination estimate, together with
                    // the current wall-clock time. This estimate is set only when a current step
                    // is shown.
                    TravelEstimate travelEstimate = NavigationTemplates.buildTravelEstimate(carGuidanceState.remainingM, carGuidanceState.remainingS, isImperial, now);
                    // -1 is the only negative remaining time allowed. Any other negative value
                    // throws here, before the template is built.
                    templateBuilder.setDestinationTravelEstimate(travelEstimate);
                } else {
                    RoutingInfo.Builder routingBuilder = new RoutingInfo.Builder();
                    routingBuilder.setLoading(true);
                    templateBuilder.setNavigationInfo(routingBuilder.build());
                }
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(context, "getCarContext(...)");
            LocalizedTexts localizedTexts2 = carSession.strings;
            boolean ready2 = carSession.ready;
            NavigationCallback navigationCallback3 = new NavigationCallback(this, 1);
            NavigationCallback navigationCallback4 = new NavigationCallback(this, 2);
            NavigationCallback navigationCallback5 = new NavigationCallback(this, 3);
            Intrinsics.checkNotNullParameter(localizedTexts2, "strings");
            Intrinsics.checkNotNullParameter(shareRequest, "map");
            ActionStrip.Builder actionStripBuilder2 = new ActionStrip.Builder();
            Action.Builder searchActionBuilder = new Action.Builder();
            CarIcon searchIcon = NavigationTemplates.buildCarIcon(context, 2131230885);
            searchActionBuilder.setIcon(searchIcon);
            searchActionBuilder.setTitle(CarText.create(localizedTexts2.localize("search")));
            searchActionBuilder.setOnClickListener(new ClickAction(navigationCallback3, 0));
            actionStripBuilder2.addAction(searchActionBuilder.build());
            Action.Builder destinationsActionBuilder = new Action.Builder();
            CarIcon destinationsIcon = NavigationTemplates.buildCarIcon(context, 2131230886);
            destinationsActionBuilder.setIcon(destinationsIcon);
            destinationsActionBuilder.setTitle(CarText.create(localizedTexts2.localize("destinations")));
            destinationsActionBuilder.setOnClickListener(new ClickAction(navigationCallback4, 1));
            actionStripBuilder2.addAction(destinationsActionBuilder.build());
            // Same icon as the navigating branch's secondary action, but wired to callback 3,
            // which also pushes PoiListScreen.
            actionStripBuilder2.addAction(NavigationTemplates.buildAction(context, 2131230877, navigationCallback5));
            templateBuilder = new NavigationTemplate.Builder();
            ActionStrip strip2 = actionStripBuilder2.build();
            templateBuilder.setActionStrip(strip2);
            ActionStrip mapStrip2 = NavigationTemplates.buildActionStrip(context, ready2, false, shareRequest);
            templateBuilder.setMapActionStrip(mapStrip2);
            templateBuilder.setPanModeListener(new AlertSwitchListener(shareRequest, 1));
        }
        // Both branches above set the action strip, which build() requires.
        return templateBuilder.build();
    }

    /**
     * Returns four elements: the navigating flag, the ready flag, the navigation state built from
     * the current state, guidance and unit setting, and the localized search label. List equality
     * uses each element's equals. A change in any one of them, such as ready turning true, makes
     * callback 0 invalidate.
     */
    public final List buildSearchArgs() {
        // Every input the template reads should appear here. Any left out will not cause callback
        // 0 to call invalidate() when it changes.
        return CollectionsKt.listOf(this.carSession.isNavigating(), this.carSession.ready, NavigationStateFactory.buildNavigationState(this.carSession.currentState(), this.carSession.guidance, CarNavController.isImperial()), this.carSession.strings.localize("search"));
    }
}
