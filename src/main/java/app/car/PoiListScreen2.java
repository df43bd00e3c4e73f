/*
 * Car list screen showing the POIs of one category. Its lifecycle observer is registered with a
 * function reference named load and a screen hook. onGetTemplate caps the rows at the host's list
 * content limit (6 when unreadable, clamped to 1..12). Each row gets a category icon, the POI name
 * and optional detail and amenities lines, and each click goes through one shared callback. The
 * list is then wrapped in a template built with the controller's ready and share-request state.
 */
package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;

import java.util.List;

import app.nav.callback.CallbackFunction1;
import kotlin.collections.CollectionsKt;
import app.encoding.ChannelBinder;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;
import app.core.CameraTaskSupplier;
import app.nav.NavActionFunction;
import kotlin.text.StringsKt;

public final class PoiListScreen2 extends Screen {
    /**
     * Null renders the loading state; an empty list shows emptyText as the no-items message.
     */
    public List<PoiItem> pois;
    public final PoiCategory category;

    /**
     * Starts as the localized "poisEmpty" string.
     */
    public String emptyText;
    public boolean isLoading;

    public final CarNavController car;

    public PoiListScreen2(CarContext carContext, CarNavController car, PoiCategory category) {
        super(carContext);
        this.car = car;
        this.category = category;
        this.emptyText = car.strings.localize("poisEmpty");
        this.isLoading = true;
        ChannelBinder.bind(this, car);
        NavActionFunction loadAction = new NavActionFunction(0, this, PoiListScreen2.class, "load", "load()V", 0, 0, 7);
        CameraTaskSupplier screenHook = new CameraTaskSupplier(16, this);
        getLifecycle().addObserver(new ActionLifecycleObserver(loadAction, screenHook));
    }

    @Override public final Template onGetTemplate() {
        CarContext carContext = getCarContext();
        String title = this.category.name;
        // Fields are copied into locals once, so a single template build works from one consistent
        // set of references.
        List<PoiItem> pois = this.pois;
        String empty = this.emptyText;
        int capacity;
        Object result;
        {
            try {
                // Any throwable from looking up the service or reading the limit is captured as a
                // Result failure instead of propagating.
                ConstraintManager constraintManager = (ConstraintManager) carContext.getCarService(ConstraintManager.class);
                result = constraintManager.getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }

            // Falls back to 6 rows when the limit can't be read.
            if (result instanceof kotlin.Result.Failure) {
                result = 6;
            }
            capacity = ((Number) result).intValue();
            // Examples: a limit of 25 becomes 12, 0 becomes 1, and 6 stays 6.
            capacity = RangesKt.coerceIn(capacity, 1, 12);
        }
        // One callback serves every row; each ClickAction2 pairs it with its own POI, so a click
        // identifies the chosen item.
        CallbackFunction1 callback = new CallbackFunction1(20, this);
        Header.Builder builder = new Header.Builder();
        builder.setStartHeaderAction(Action.BACK);
        builder.setTitle(CarText.create(title));
        Header header = builder.build();
        ListTemplate template;
        {
            ListTemplate.Builder listBuilder = new ListTemplate.Builder();
            listBuilder.setHeader(header);
            if (pois == null) {
                listBuilder.setLoading(true);
                template = listBuilder.build();
            } else {
                ItemList.Builder section = new ItemList.Builder();
                section.setNoItemsMessage(empty);
                // take keeps at most capacity items: 20 POIs with a limit of 6 show the first 6,
                // and shorter lists are shown whole.
                for (PoiItem p : (List<PoiItem>) CollectionsKt.take(pois, capacity < 1 ? 1 : capacity)) {
                    Row.Builder rowBuilder = new Row.Builder();
                    rowBuilder.setTitle(p.name);
                    // "truck_parking" and "adblue" get their own drawables, and every other
                    // category uses one shared fallback; a null category would throw
                    // NullPointerException in this string switch.
                    int iconRes = switch (p.category) {
                        case "truck_parking" -> 2131230883;
                        case "adblue" -> 2131230874;
                        default -> 2131230877;
                    };
                    IconCompat icon = IconCompat.createWithResource(carContext, iconRes);
                    CarIcon ci = new CarIcon.Builder(icon).build();
                    rowBuilder.setImage(ci);
                    rowBuilder.setOnClickListener(new ClickAction2(1, callback, p));
                    Object detail = p.detail;
                    // A blank detail is treated as absent, so no empty text line is added.
                    if (detail == null || StringsKt.isBlank((String) detail)) {
                        detail = null;
                    }

                    if (((String) detail) != null)
                        rowBuilder.addText((String) detail);
                    String amenities = p.amenities;
                    if (amenities != null)
                        rowBuilder.addText(amenities);
                    Row row = rowBuilder.build();
                    section.addItem(row);
                }
                listBuilder.setSingleList(section.build());
                template = listBuilder.build();
            }

        }
        // The finished list goes into buildListMapTemplate with the controller's ready and
        // shareRequest values.
        return NavigationTemplates.buildListMapTemplate(carContext, template, car.ready, car.shareRequest);
    }
}
