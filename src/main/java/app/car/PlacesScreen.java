/*
 * Car screen listing saved places over a map, in up to two sections: favourites first, then
 * recents. The results field starts null, and the template shows a loading list until it is set.
 * The constructor binds the screen to the controller and registers a ScreenLifecycleObserver of
 * kind 0. On create, that observer adds the change listener and requests the places. On destroy,
 * it removes the listener again.
 */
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
import androidx.car.app.navigation.model.MapWithContentTemplate;

import app.core.CameraTaskSupplier;
import app.encoding.ChannelBinder;
import app.share.ShareRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlacesScreen extends Screen {
    public final CarNavController carApp;
    /**
     * Kept in a field so that the add on create and the remove on destroy use the same instance.
     */
    public final CameraTaskSupplier changeListener;
    /**
     * Null means not yet loaded, and onGetTemplate shows a loading list until it is set.
     */
    public PlaceLists results;

    public PlacesScreen(CarContext carContext, CarNavController car) {
        super(carContext);
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(car, "car");
        this.carApp = car;
        this.changeListener = new CameraTaskSupplier(14, this);
        ChannelBinder.bind(this, car);
        getLifecycle().addObserver(new ScreenLifecycleObserver(this, 0));
    }

    @Override
    public Template onGetTemplate() {
        CarContext carContext = getCarContext();
        Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
        LocalizedTexts strings = this.carApp.strings;
        PlaceLists results = this.results;
        CarNavController c = this.carApp;
        boolean ready = c.ready;
        ShareRequest shareRequest = c.shareRequest;
        // Row budget shared by both sections, taken from ChannelBinder.listLimit.
        int size = ChannelBinder.listLimit(this);
        PlaceResultHandler listener = new PlaceResultHandler(this, 0);
        Intrinsics.checkNotNullParameter(strings, "strings");
        // The share request is passed on to the map controller and must not be null.
        Intrinsics.checkNotNullParameter(shareRequest, "map");
        Header.Builder headerBuilder = new Header.Builder();
        headerBuilder.setStartHeaderAction(Action.BACK);
        headerBuilder.setTitle(CarText.create(strings.localize("destinations")));
        Header header = headerBuilder.build();
        ListTemplate.Builder templateBuilder = new ListTemplate.Builder();
        templateBuilder.setHeader(header);
        if (results == null) {
            templateBuilder.setLoading(true);
        } else {
            List recents = results.recents;
            List favorites = results.favorites;
            // When both lists are empty, the template gets a single item list holding only the
            // no-places message, instead of sections.
            if (favorites.isEmpty() && recents.isEmpty()) {
                ItemList.Builder emptyBuilder = new ItemList.Builder();
                emptyBuilder.setNoItemsMessage(strings.localize("noPlaces"));
                templateBuilder.setSingleList(emptyBuilder.build());
            } else {
                int remaining = size;
                // At least one row is allowed even when the limit is zero or negative, so a
                // non-empty result never renders without rows.
                if (remaining < 1) {
                    remaining = 1;
                }
                // Favourites come first, so they use the budget before recents. Example: a limit
                // of 6 with 4 favourites and 5 recents gives 4 favourite rows, leaving 2, so only
                // 2 recent rows are shown.
                Iterable sections = (List) CollectionsKt.listOf(new Pair[] {
                        new Pair(strings.localize("favorites"), favorites),
                        new Pair(strings.localize("recents"), recents) });
                Iterator it = sections.iterator();
                while (it.hasNext()) {
                    Pair section = (Pair) it.next();
                    String title = (String) section.getFirst();
                    // Takes at most the remaining budget. Once the budget reaches zero, take
                    // returns an empty list and the section is skipped entirely.
                    List listTake = CollectionsKt.take((List) section.getSecond(), remaining);
                    if (!listTake.isEmpty()) {
                        remaining -= listTake.size();
                        ItemList.Builder itemsBuilder = new ItemList.Builder();
                        Iterator it2 = listTake.iterator();
                        while (it2.hasNext()) {
                            Row row = NavigationTemplates.buildRow(carContext, (Place) it2.next(), listener, false);
                            itemsBuilder.addItem(row);
                        }
                        SectionedItemList sectionedItemList = SectionedItemList.create(itemsBuilder.build(), title);
                        // addSectionedList applies the ListTemplate rules for sectioned lists. An
                        // empty localized title throws.
                        templateBuilder.addSectionedList(sectionedItemList);
                    }
                }
            }
        }
        // The finished list becomes the content of a MapWithContentTemplate, whose map controller
        // is built from the ready flag and share request read at the top of this method.
        MapWithContentTemplate.Builder contentBuilder = new MapWithContentTemplate.Builder();
        contentBuilder.setContentTemplate(templateBuilder.build());
        contentBuilder.setMapController(NavigationTemplates.buildMapController(carContext, ready, shareRequest));
        return contentBuilder.build();
    }
}
