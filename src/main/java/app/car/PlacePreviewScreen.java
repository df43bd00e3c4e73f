package app.car;

import app.adapters.SelectionListener;
import app.core.ActionDispatcher;
import app.core.CameraTaskSupplier;
import app.encoding.ChannelBinder;
import kotlin.ranges.RangesKt;
import app.flow.StateFlowHub;
import app.nav.NamedDaemonThreadFactory;
import app.nav.NavActionFunction;
import app.renvalix.MapCallbacks;

import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Header;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.OnSelectedDelegateImpl;
import androidx.car.app.model.Row;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.Map;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

/**
 * Previews routes to one place. State fields are updated by ResultHandler callbacks and read by
 * d(). Each update is followed by c().
 */
public final class PlacePreviewScreen extends androidx.car.app.y_2 {
    /**
     * Shared by all instances. The single thread runs post-processing tasks one at a time, in
     * submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(4));

    public final CarNavController car;

    public final Place place;
    public boolean active;
    public boolean closed;
    public List alternatives;
    public String previewId;
    public int selectedIndex;
    public boolean fetching;
    public String errorText;
    public Object lastResult;

    public PlacePreviewScreen(androidx.car.app.r_2 carContext, CarNavController carNavController, Place place) {
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(carNavController, "car");
        Intrinsics.checkNotNullParameter(place, "place");
        super(carContext);
        this.car = carNavController;
        this.place = place;
        this.lastResult = EmptyList.INSTANCE;
        // active gates every ResultHandler callback, so it must be true before any request can
        // reply.
        this.active = true;
        ChannelBinder.attach(this, carNavController);
        V.a(new ScreenLifecycleObserver(this, 1));
    }

    @Override
    public final androidx.car.app.model.d0_2 d() {
        String str = this.errorText;
        CarNavController carNavController = this.car;
        Place place = this.place;
        // A null errorText renders the route list. Otherwise a message template with one OK action
        // is shown.
        if (str == null) {
            androidx.car.app.r_2 carContext = U;
            Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
            LocalizedTexts strings = carNavController.strings;
            List list = this.alternatives;
            int selected = this.selectedIndex;
            boolean fetching = this.fetching;
            boolean ready = carNavController.ready;
            StateFlowHub map = carNavController.stateFlowHub;
            ActionDispatcher actionDispatcher = new ActionDispatcher(1, this, PlacePreviewScreen.class, "select", "select(I)V", 0, 0, 9);
            NavActionFunction navActionFunction = new NavActionFunction(0, this, PlacePreviewScreen.class, "start", "start()V", 0, 0, 8);
            Intrinsics.checkNotNullParameter(strings, "strings");
            Intrinsics.checkNotNullParameter(place, "place");
            Intrinsics.checkNotNullParameter(map, "map");
            androidx.car.app.model.m_2 headerBuilder = new androidx.car.app.model.m_2();
            headerBuilder.b(Action.BACK);
            String str2 = place.name;
            // The header title falls back to the address when the name is blank.
            headerBuilder.c(CarText.create(StringsKt.isBlank(str2) ? place.address : str2));
            Header header = headerBuilder.a();
            androidx.car.app.model.u_2 contentBuilder = new androidx.car.app.model.u_2();
            contentBuilder.b(header);
            // The list is built only once alternatives exist and no start is in progress.
            // Otherwise the content is built without a list.
            if (list != null && !fetching) {
                androidx.car.app.model.r_2 itemListBuilder = new androidx.car.app.model.r_2();
                itemListBuilder.c = OnSelectedDelegateImpl.create(new SelectionListener(22, actionDispatcher));
                // Keeps a stale selection inside the list. For example, selected 5 with 3 routes
                // gives 2. With an empty list the upper bound is -1.
                int index = RangesKt.coerceIn(selected, 0, list.size() - 1);
                if (index < 0) {
                    throw new IllegalArgumentException("The item index must be larger than or equal to 0");
                }
                itemListBuilder.b = index;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    RouteAlternative alt = (RouteAlternative) it.next();
                    Intrinsics.checkNotNullParameter(alt, "alt");
                    androidx.car.app.model.N_2 rowBuilder = new androidx.car.app.model.N_2();
                    String strTitle = alt.title;
                    // Title falls back to selectionSummary and then to a dash, so a row title is
                    // never blank.
                    if (StringsKt.isBlank(strTitle)) {
                        strTitle = alt.selectionSummary;
                        if (StringsKt.isBlank(strTitle)) {
                            strTitle = "—";
                        }
                    }
                    rowBuilder.c(strTitle);
                    String summary = alt.detail;
                    if (!StringsKt.isBlank(summary)) {
                        rowBuilder.a(summary);
                    }
                    String details = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{alt.warning, alt.tollsLabel}), " · ", "", "", -1, "...", null);
                    // The joined warning and tolls line is added only when it is non-empty.
                    if (details.length() > 0) {
                        rowBuilder.a(details);
                    }
                    Row row = rowBuilder.b();
                    itemListBuilder.a.add(row);
                }
                contentBuilder.c(itemListBuilder.a());
            } else {
                contentBuilder.a = true;
            }
            androidx.car.app.navigation.model.e_2 templateBuilder = new androidx.car.app.navigation.model.e_2();
            templateBuilder.b = contentBuilder.a();
            templateBuilder.a = NavigationTemplates.buildMapController(carContext, ready, map);
            // The Start action uses the same condition as the list, so it never appears without
            // routes.
            if (list != null && !fetching) {
                androidx.car.app.model.b_2 stripBuilder = new androidx.car.app.model.b_2();
                androidx.car.app.model.a_2 actionBuilder = new androidx.car.app.model.a_2();
                actionBuilder.a = CarText.create(strings.localize("start"));
                actionBuilder.f_3 = 1 | actionBuilder.f_3;
                CarColor primary = CarColor.BLUE;
                l0.c_2 colorConstraints = l0.c_2.b;
                Objects.requireNonNull(primary);
                colorConstraints.a(primary);
                actionBuilder.d = primary;
                actionBuilder.c = OnClickDelegateImpl.create(new ClickAction(navActionFunction, 2));
                stripBuilder.a(actionBuilder.a());
                ActionStrip actionStrip = stripBuilder.b();
                l0.b_2.n.a(actionStrip.getActions());
                templateBuilder.c = actionStrip;
            }
            return templateBuilder.a();
        }
        androidx.car.app.r_2 carContext = U;
        Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
        String str3 = place.name;
        // Same name-or-address fallback as the route header.
        if (StringsKt.isBlank(str3)) {
            str3 = place.address;
        }
        boolean ready = carNavController.ready;
        StateFlowHub map = carNavController.stateFlowHub;
        String okLabel = carNavController.strings.localize("ok");
        CameraTaskSupplier cameraTaskSupplier = new CameraTaskSupplier(17, this);
        return NavigationTemplates.buildMessageTemplate(carContext, str3, str, ready, map, CollectionsKt.listOf(new Pair(okLabel, cameraTaskSupplier)), 192);
    }

    /**
     * Clears both alternatives and errorText so the next render shows the empty state. It then
     * sends "preview" with a 45000 ms (45 s) timeout, and the reply reaches ResultHandler case 0.
     */
    public final void requestPreview() {
        this.alternatives = null;
        this.errorText = null;
        c();
        ResultHandler resultHandler = new ResultHandler(this, 0);
        CarNavController carNavController = this.car;
        carNavController.getClass();
        Place place = this.place;
        Intrinsics.checkNotNullParameter(place, "place");
        LinkedHashSet linkedHashSet = CarBridge.listeners;
        Map map = MapsKt.createMapBuilder();
        map.put("id", place.id);
        map.put("name", place.name);
        map.put("address", place.address);
        // Id, name, address and coordinates are always sent.
        map.put("lat", place.lat);
        map.put("lng", place.lng);
        Number numberValueOf = place.distanceM;
        // distanceM and kind are optional and omitted when null. The distance is always sent as a
        // Double.
        if (numberValueOf != null) {
            map.put("distanceM", Double.valueOf(numberValueOf.doubleValue()));
        }
        String kind = place.kind;
        if (kind != null) {
            map.put("kind", kind);
        }
        Map place2 = MapsKt.build(map);
        CarBridge.sendCarCommand("preview", MapsKt.mapOf(new Pair("place", place2)), 45000L, new MapCallbacks(8, resultHandler, carNavController));
    }
}
