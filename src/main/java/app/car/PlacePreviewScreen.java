/*
 * Car screen that previews routes to one Place. requestPreview clears the shown state and sends a
 * "preview" command through CarBridge. ResultHandler writes the routes or the error text back into
 * this screen's public fields and calls invalidate. onGetTemplate then rebuilds from those fields:
 * a map with a loading list, a map with the selectable route list and a Start button, or a message
 * template with an OK button when errorText is set. The handlers and the renderer share these
 * fields, and each change becomes visible only through invalidate.
 */
package app.car;

import app.adapters.SelectionListener;
import app.core.ActionDispatcher;
import app.core.CameraTaskSupplier;
import app.encoding.ChannelBinder;
import kotlin.ranges.RangesKt;
import app.share.ShareRequest;
import app.nav.NamedDaemonThreadFactory;
import app.nav.NavActionFunction;
import app.renvalix.MapCallbacks;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.MapWithContentTemplate;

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

public final class PlacePreviewScreen extends Screen {
    /**
     * Static, so every instance queues onto one worker thread, and tasks run in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(4));

    public final CarNavController car;

    public final Place place;
    /**
     * ResultHandler drops every callback while this is false.
     */
    public boolean active;
    /**
     * Set by ResultHandler just before popToRoot after a successful start.
     */
    public boolean closed;
    /**
     * Null means the routes are not loaded yet, so the list area shows loading.
     */
    public List alternatives;
    public String previewId;
    /**
     * Reset to 0 for each new route list and clamped when rendering.
     */
    public int selectedIndex;
    /**
     * While true, the list is replaced by loading and the Start action is hidden; any start
     * outcome clears it.
     */
    public boolean fetching;
    /**
     * Non-null switches onGetTemplate to the message layout.
     */
    public String errorText;
    public Object lastResult;

    public PlacePreviewScreen(CarContext carContext, CarNavController carNavController, Place place) {
        super(carContext);
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(carNavController, "car");
        Intrinsics.checkNotNullParameter(place, "place");
        this.car = carNavController;
        this.place = place;
        this.lastResult = EmptyList.INSTANCE;
        this.active = true;
        ChannelBinder.bind(this, carNavController);
        getLifecycle().addObserver(new ScreenLifecycleObserver(this, 1));
    }

    @Override
    public final Template onGetTemplate() {
        String str = this.errorText;
        CarNavController carNavController = this.car;
        Place place = this.place;
        // The error text takes priority over the route list.
        if (str == null) {
            CarContext carContext = getCarContext();
            Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
            LocalizedTexts strings = carNavController.strings;
            List list = this.alternatives;
            int selected = this.selectedIndex;
            boolean fetching = this.fetching;
            boolean ready = carNavController.ready;
            ShareRequest map = carNavController.shareRequest;
            // Function references to this screen's select(int) and start() methods, used by list
            // selection and by the Start button.
            ActionDispatcher actionDispatcher = new ActionDispatcher(1, this, PlacePreviewScreen.class, "select", "select(I)V", 0, 0, 9);
            NavActionFunction navActionFunction = new NavActionFunction(0, this, PlacePreviewScreen.class, "start", "start()V", 0, 0, 8);
            Intrinsics.checkNotNullParameter(strings, "strings");
            Intrinsics.checkNotNullParameter(place, "place");
            Intrinsics.checkNotNullParameter(map, "map");
            Header.Builder headerBuilder = new Header.Builder();
            headerBuilder.setStartHeaderAction(Action.BACK);
            String str2 = place.name;
            // Falls back to the address when the name is null or blank.
            headerBuilder.setTitle(CarText.create(str2 == null || StringsKt.isBlank(str2) ? place.address : str2));
            Header header = headerBuilder.build();
            ListTemplate.Builder contentBuilder = new ListTemplate.Builder();
            contentBuilder.setHeader(header);
            // The list appears only once routes exist and no start request is in flight; otherwise
            // the content shows loading.
            if (list != null && !fetching) {
                ItemList.Builder itemListBuilder = new ItemList.Builder();
                itemListBuilder.setOnSelectedListener(new SelectionListener(22, actionDispatcher));
                // Needs a non-empty list, because the upper bound would be -1. Example: selected 5
                // with 3 routes gives 2.
                int index = RangesKt.coerceIn(selected, 0, list.size() - 1);
                itemListBuilder.setSelectedIndex(index);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    RouteAlternative alt = (RouteAlternative) it.next();
                    Intrinsics.checkNotNullParameter(alt, "alt");
                    Row.Builder rowBuilder = new Row.Builder();
                    String strTitle = alt.title;
                    // Title falls back to selectionSummary, then to an em dash when both are
                    // blank.
                    if (StringsKt.isBlank(strTitle)) {
                        strTitle = alt.selectionSummary;
                        if (StringsKt.isBlank(strTitle)) {
                            strTitle = "—";
                        }
                    }
                    rowBuilder.setTitle(strTitle);
                    String summary = alt.detail;
                    if (!StringsKt.isBlank(summary)) {
                        rowBuilder.addText(summary);
                    }
                    // Joins the non-null warning and toll label with " · ". If both are null, the
                    // result is empty and no line is added.
                    String details = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{alt.warning, alt.tollsLabel}), " · ", "", "", -1, "...", null);
                    if (details.length() > 0) {
                        rowBuilder.addText(details);
                    }
                    Row row = rowBuilder.build();
                    itemListBuilder.addItem(row);
                }
                contentBuilder.setSingleList(itemListBuilder.build());
            } else {
                contentBuilder.setLoading(true);
            }
            MapWithContentTemplate.Builder templateBuilder = new MapWithContentTemplate.Builder();
            templateBuilder.setContentTemplate(contentBuilder.build());
            templateBuilder.setMapController(NavigationTemplates.buildMapController(carContext, ready, map));
            // Same condition as the list, so Start can't be pressed while loading or fetching.
            if (list != null && !fetching) {
                ActionStrip.Builder stripBuilder = new ActionStrip.Builder();
                Action.Builder actionBuilder = new Action.Builder();
                actionBuilder.setTitle(CarText.create(strings.localize("start")));
                actionBuilder.setFlags(Action.FLAG_PRIMARY);
                CarColor primary = CarColor.BLUE;
                actionBuilder.setBackgroundColor(primary);
                actionBuilder.setOnClickListener(new ClickAction(navActionFunction, 2));
                stripBuilder.addAction(actionBuilder.build());
                ActionStrip actionStrip = stripBuilder.build();
                templateBuilder.setActionStrip(actionStrip);
            }
            return templateBuilder.build();
        }
        CarContext carContext = getCarContext();
        Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
        // Same name-or-address title rule as the list layout.
        String str3 = place.name;
        if (str3 == null || StringsKt.isBlank(str3)) {
            str3 = place.address;
        }
        boolean ready = carNavController.ready;
        ShareRequest map = carNavController.shareRequest;
        String okLabel = carNavController.strings.localize("ok");
        // The OK button's action is bound to this screen.
        CameraTaskSupplier cameraTaskSupplier = new CameraTaskSupplier(17, this);
        return NavigationTemplates.buildMessageMapTemplateWithDefaults(carContext, str3, str, ready, map, CollectionsKt.listOf(new Pair(okLabel, cameraTaskSupplier)), 192);
    }

    /**
     * Clears the routes and the error, then invalidates before sending, so the loading state shows
     * until the reply arrives. An "expired" start outcome calls this again.
     */
    public final void requestPreview() {
        this.alternatives = null;
        this.errorText = null;
        invalidate();
        ResultHandler resultHandler = new ResultHandler(this, 0);
        CarNavController carNavController = this.car;
        carNavController.getClass();
        Place place = this.place;
        Intrinsics.checkNotNullParameter(place, "place");
        LinkedHashSet linkedHashSet = CarBridge.listeners;
        Map map = MapsKt.createMapBuilder();
        // id, name, address, lat and lng are always put, even when they hold null.
        map.put("id", place.id);
        map.put("name", place.name);
        map.put("address", place.address);
        map.put("lat", place.lat);
        map.put("lng", place.lng);
        Number numberValueOf = place.distanceM;
        // Absent values are left out rather than sent as null. Example: an integer 1200 is sent as
        // 1200.0.
        if (numberValueOf != null) {
            map.put("distanceM", Double.valueOf(numberValueOf.doubleValue()));
        }
        String kind = place.kind;
        if (kind != null) {
            map.put("kind", kind);
        }
        // Turns the builder into a read-only map.
        Map place2 = MapsKt.build(map);
        // The reply is handled through MapCallbacks, wrapping ResultHandler selector 0, which
        // accepts a RoutesResult or a FailedResult.
        CarBridge.sendCarCommand("preview", MapsKt.mapOf(new Pair("place", place2)), 45000L, new MapCallbacks(8, resultHandler, carNavController));
    }
}
