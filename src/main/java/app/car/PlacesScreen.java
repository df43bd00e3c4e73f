package app.car;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SectionedItemList;
import androidx.car.app.model.Template;

import app.core.CameraTaskSupplier;
import app.encoding.ChannelBinder;
import app.share.ShareRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Car list of favorite and recent places, shown next to the map controller.
 */
public final class PlacesScreen extends Screen {
    public final CarState carApp;
    public final CameraTaskSupplier changeListener;
    public PlaceLists results;

    public PlacesScreen(CarContext carContext, CarState car) {
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(car, "car");
        super(carContext);
        this.carApp = car;
        // Kept in a field so the lifecycle observer adds and removes the same instance.
        this.changeListener = new CameraTaskSupplier(14, this);
        ChannelBinder.bind(this, car);
        // Kind 0 makes the observer register changeListener and request places.
        V.a(new ScreenLifecycleObserver(this, 0));
    }

    @Override
    public Template d() {
        CarContext carContext = U;
        Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
        LocalizedTexts strings = this.carApp.strings;
        PlaceLists results = this.results;
        CarState c = this.carApp;
        boolean ready = c.ready;
        ShareRequest shareRequest = c.stateFlowHub;
        int size = ChannelBinder.pageSize(this);
        PlaceResultHandler listener = new PlaceResultHandler(this, 0);
        Intrinsics.checkNotNullParameter(strings, "strings");
        Intrinsics.checkNotNullParameter(shareRequest, "map");
        Header.Builder headerBuilder = new Header.Builder();
        headerBuilder.b(Action.BACK);
        headerBuilder.c(CarText.create(strings.localize("destinations")));
        Header header = headerBuilder.a();
        ListTemplate.Builder templateBuilder = new ListTemplate.Builder();
        templateBuilder.b(header);
        // Null results means no places have arrived yet, so the template gets no item list.
        if (results == null) {
            templateBuilder.a = true;
        } else {
            List recents = results.recents;
            List favorites = results.favorites;
            // When both lists are empty, one list with the "noPlaces" text is shown instead of
            // empty sections.
            if (favorites.isEmpty() && recents.isEmpty()) {
                ItemList.Builder emptyBuilder = new ItemList.Builder();
                emptyBuilder.e = CarText.create(strings.localize("noPlaces"));
                templateBuilder.c(emptyBuilder.a());
            } else {
                // The page size is a row budget shared by both sections. It is never below 1.
                int remaining = size;
                if (remaining < 1) {
                    remaining = 1;
                }
                // Favorites come before recents, so favorites get first claim on the budget.
                Iterable sections = (List) CollectionsKt.listOf(new Pair[] {
                        new Pair(strings.localize("favorites"), favorites),
                        new Pair(strings.localize("recents"), recents) });
                Iterator it = sections.iterator();
                while (it.hasNext()) {
                    Pair section = (Pair) it.next();
                    String title = (String) section.getFirst();
                    List listTake = CollectionsKt.take((List) section.getSecond(), remaining);
                    // A section with no rows is skipped, so the "List cannot be empty" check never
                    // fires for it.
                    if (!listTake.isEmpty()) {
                        // Recents get whatever favorites leave: a budget of 6 with 4 favorites
                        // leaves 2 rows for recents.
                        remaining -= listTake.size();
                        ItemList.Builder itemsBuilder = new ItemList.Builder();
                        Iterator it2 = listTake.iterator();
                        while (it2.hasNext()) {
                            Row row = NavigationTemplates.buildRow(carContext, (Place) it2.next(), listener, false);
                            itemsBuilder.a.add(row);
                        }
                        SectionedItemList sectionedItemList = SectionedItemList.create(itemsBuilder.a(), title);
                        Objects.requireNonNull(sectionedItemList);
                        // The ListTemplate rules for sectioned lists are applied inline here. An
                        // empty localized title throws.
                        if (sectionedItemList.getHeader().toString().length() == 0) {
                            throw new IllegalArgumentException("Header cannot be empty");
                        }
                        ItemList itemList = sectionedItemList.getItemList();
                        boolean selectable = itemList.getOnSelectedDelegate() != null;
                        // a selectable list may only stand alone
                        if (templateBuilder.g || (selectable && !templateBuilder.c.isEmpty())) {
                            throw new IllegalArgumentException("A selectable list cannot be added alongside any other lists");
                        }
                        templateBuilder.g = selectable;
                        if (itemList.getItems().isEmpty()) {
                            throw new IllegalArgumentException("List cannot be empty");
                        }
                        if (itemList.getOnItemVisibilityChangedDelegate() != null) {
                            throw new IllegalArgumentException("OnItemVisibilityChangedListener in the list is disallowed");
                        }
                        templateBuilder.b = null;
                        templateBuilder.c.add(sectionedItemList);
                    }
                }
            }
        }
        androidx.car.app.navigation.model.e_2 contentBuilder = new androidx.car.app.navigation.model.e_2();
        contentBuilder.b = templateBuilder.a();
        contentBuilder.a = NavigationTemplates.buildMapController(carContext, ready, shareRequest);
        return contentBuilder.a();
    }
}
