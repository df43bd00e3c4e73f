package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Distance;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;

import java.util.List;

import app.renvalix.MapCallbacks;
import app.encoding.ChannelBinder;
import app.encoding.ManeuverFactory;
import app.encoding.NavigationStateFactory;
import app.map.ShareRequest;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// Navigation template: guidance while a trip is active, otherwise the search and destinations actions.
public final class NavigationScreen extends Screen {
    public List actions;
    public final CarState carSession;

    public NavigationScreen(CarContext carContext, CarState car) {
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        super(carContext);
        this.carSession = car;
        ChannelBinder.bind(this, car, new NavigationCallback(this, 0));
        // Assigning the listener replaces whatever listener another screen set earlier.
        car.stateListener = new MapCallbacks(13, this, carContext);
    }

    @Override
    public final Template onGetTemplate() {
        androidx.car.app.navigation.model.g_2 templateBuilder;
        // Recorded on every build for callback 0's comparison. It must come from buildSearchArgs
        // so both sides use the same inputs.
        this.actions = buildSearchArgs();
        CarState carSession = this.carSession;
        boolean navigating = carSession.hasNavigationData();
        ShareRequest shareRequest = carSession.stateFlowHub;
        l0.d_2 iconConstraints = l0.d_2.c;
        CarContext context = this.U;
        if (navigating) {
            Intrinsics.checkNotNullExpressionValue(context, "getCarContext(...)");
            LocalizedTexts localizedTexts = carSession.strings;
            NavState2 nav = carSession.effectiveState();
            CarGuidanceState carGuidanceState = carSession.currentRoute;
            String str = CarBridge.destinationName;
            boolean isImperial = CarState.isImperial();
            boolean ready = carSession.ready;
            // The clock is read once per build and used for the travel estimate.
            long now = System.currentTimeMillis();
            NavigationCallback navigationCallback = new NavigationCallback(this, 4);
            NavigationCallback navigationCallback2 = new NavigationCallback(this, 5);
            NavigationCallback navigationCallback3 = new NavigationCallback(this, 6);
            Intrinsics.checkNotNullParameter(localizedTexts, "strings");
            Intrinsics.checkNotNullParameter(nav, "nav");
            String str2 = nav.phase;
            Intrinsics.checkNotNullParameter(shareRequest, "map");
            ActionStrip.Builder actionStripBuilder = new ActionStrip.Builder();
            // The icon reflects the current mute state. id 6 below falls through to the default
            // case, which opens the POI list.
            actionStripBuilder.addAction(NavigationTemplates.iconAction(context, nav.muted ? 2131230887 : 2131230888, navigationCallback));
            actionStripBuilder.addAction(NavigationTemplates.iconAction(context, 2131230877, navigationCallback3));
            androidx.car.app.model.a_2 actionBuilder = new androidx.car.app.model.a_2();
            actionBuilder.a = CarText.create(localizedTexts.localize("stop"));
            actionBuilder.c = OnClickDelegateImpl.create(new ClickAction(navigationCallback2, 3));
            actionStripBuilder.addAction(actionBuilder.a());
            templateBuilder = new androidx.car.app.navigation.model.g_2();
            ActionStrip strip = actionStripBuilder.build();
            l0.b_2.n.a(strip.getActions());
            templateBuilder.c = strip;
            // The third argument is true here and false when idle. The alert listener likewise
            // gets 2 here and 1 when idle.
            ActionStrip mapStrip = NavigationTemplates.mapActionStrip(context, ready, true, shareRequest);
            l0.b_2.o.a(mapStrip.getActions());
            templateBuilder.d = mapStrip;
            templateBuilder.a(new AlertSwitchListener(shareRequest, 2));
            // Arrival wins over all other cases. Either the active nav phase is "complete" or the
            // route reports arrived. The destination name is added as a second line only when it
            // is known.
            if ((nav.active && str2.equals("complete")) || (carGuidanceState != null && carGuidanceState.arrived)) {
                String arrivedText = localizedTexts.localize("arrived");
                androidx.car.app.navigation.model.f_2 messageBuilder = new androidx.car.app.navigation.model.f_2();
                CarText text = messageBuilder.a = CarText.create(arrivedText);
                l0.e_2 textConstraints = l0.e_2.e;
                textConstraints.b(text);
                CarIcon icon = NavigationTemplates.carIcon(context, 2131230876);
                iconConstraints.b(icon);
                messageBuilder.c = icon;
                if (str != null) {
                    textConstraints.b(messageBuilder.b = CarText.create(str));
                }
                templateBuilder.a = new MessageInfo(messageBuilder);
            } else if (str2.equals("loading") || nav.rerouting || carGuidanceState == null) {
                androidx.car.app.navigation.model.n_2 routingBuilder = new androidx.car.app.navigation.model.n_2();
                routingBuilder.d = true;
                templateBuilder.a = routingBuilder.a();
            } else {
                CarManeuver carManeuver = carGuidanceState.current;
                if (carGuidanceState.isNavigating()) {
                    RoutingInfo info;
                    if (carManeuver == null) {
                        androidx.car.app.navigation.model.n_2 routingBuilder = new androidx.car.app.navigation.model.n_2();
                        routingBuilder.d = true;
                        info = routingBuilder.a();
                    } else {
                        androidx.car.app.navigation.model.n_2 routingBuilder = new androidx.car.app.navigation.model.n_2();
                        Step step = NavigationTemplates.buildStep(carManeuver, ManeuverFactory.fromState(carGuidanceState));
                        CarDistance carDistance = NavigationTemplates.formatDistance(NavigationTemplates.INSTANCE, carGuidanceState.distanceToManeuverM, isImperial);
                        Distance distanceCreate = Distance.create(carDistance.value, carDistance.unit);
                        Intrinsics.checkNotNullExpressionValue(distanceCreate, "create(...)");
                        routingBuilder.a = step;
                        routingBuilder.b = distanceCreate;
                        CarManeuver carManeuver2 = carGuidanceState.next;
                        Double nextDistance;
                        // The next step is shown only if the current one is not "arrive" and the
                        // next distance is known and under 500 m. So 320 m is shown, while 500 m
                        // or a null distance is dropped.
                        if (carManeuver2 == null || carManeuver != null && Intrinsics.areEqual(carManeuver.type, "arrive") || (nextDistance = carManeuver2.distanceM) == null
                                || !(nextDistance < 500.0d)) {
                            carManeuver2 = null;
                        }
                        if (carManeuver2 != null) {
                            routingBuilder.c = NavigationTemplates.buildStep(carManeuver2, null);
                        }
                        info = routingBuilder.a();
                    }
                    templateBuilder.a = info;
                    TravelEstimate travelEstimate = NavigationTemplates.travelEstimate(carGuidanceState.remainingM, carGuidanceState.remainingS, isImperial, now);
                    // -1 is the only negative remaining time allowed. Any other negative value
                    // throws before the template is built.
                    if (travelEstimate.getRemainingTimeSeconds() < 0L && travelEstimate.getRemainingTimeSeconds() != -1L) {
                        throw new IllegalArgumentException("The destination travel estimate's remaining time must be greater or equal to zero");
                    }
                    templateBuilder.b = travelEstimate;
                } else {
                    androidx.car.app.navigation.model.n_2 routingBuilder = new androidx.car.app.navigation.model.n_2();
                    routingBuilder.d = true;
                    templateBuilder.a = routingBuilder.a();
                }
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(context, "getCarContext(...)");
            LocalizedTexts localizedTexts2 = carSession.strings;
            boolean ready2 = carSession.ready;
            // Idle actions map to 1 for search, 2 for destinations (places) and 3 for the POI
            // icon.
            NavigationCallback navigationCallback3 = new NavigationCallback(this, 1);
            NavigationCallback navigationCallback4 = new NavigationCallback(this, 2);
            NavigationCallback navigationCallback5 = new NavigationCallback(this, 3);
            Intrinsics.checkNotNullParameter(localizedTexts2, "strings");
            Intrinsics.checkNotNullParameter(shareRequest, "map");
            ActionStrip.Builder actionStripBuilder2 = new ActionStrip.Builder();
            androidx.car.app.model.a_2 searchActionBuilder = new androidx.car.app.model.a_2();
            CarIcon searchIcon = NavigationTemplates.carIcon(context, 2131230885);
            iconConstraints.b(searchIcon);
            searchActionBuilder.b = searchIcon;
            searchActionBuilder.a = CarText.create(localizedTexts2.localize("search"));
            searchActionBuilder.c = OnClickDelegateImpl.create(new ClickAction(navigationCallback3, 0));
            actionStripBuilder2.addAction(searchActionBuilder.a());
            androidx.car.app.model.a_2 destinationsActionBuilder = new androidx.car.app.model.a_2();
            CarIcon destinationsIcon = NavigationTemplates.carIcon(context, 2131230886);
            iconConstraints.b(destinationsIcon);
            destinationsActionBuilder.b = destinationsIcon;
            destinationsActionBuilder.a = CarText.create(localizedTexts2.localize("destinations"));
            destinationsActionBuilder.c = OnClickDelegateImpl.create(new ClickAction(navigationCallback4, 1));
            actionStripBuilder2.addAction(destinationsActionBuilder.a());
            actionStripBuilder2.addAction(NavigationTemplates.iconAction(context, 2131230877, navigationCallback5));
            templateBuilder = new androidx.car.app.navigation.model.g_2();
            ActionStrip strip2 = actionStripBuilder2.build();
            l0.b_2.n.a(strip2.getActions());
            templateBuilder.c = strip2;
            ActionStrip mapStrip2 = NavigationTemplates.mapActionStrip(context, ready2, false, shareRequest);
            l0.b_2.o.a(mapStrip2.getActions());
            templateBuilder.d = mapStrip2;
            templateBuilder.a(new AlertSwitchListener(shareRequest, 1));
        }
        // Both branches above set c, so this throws only if one of them stops doing so.
        if (templateBuilder.c == null) {
            throw new IllegalStateException("Action strip for this template must be set");
        }
        return new NavigationTemplate(templateBuilder);
    }

    public final List buildSearchArgs() {
        // Every input the template reads should appear here. Any left out will not cause callback
        // 0 to call c() when it changes.
        return CollectionsKt.listOf(this.carSession.hasNavigationData(), this.carSession.ready, NavigationStateFactory.buildNavigationState(this.carSession.effectiveState(), this.carSession.currentRoute, CarState.isImperial()), this.carSession.strings.localize("search"));
    }
}
