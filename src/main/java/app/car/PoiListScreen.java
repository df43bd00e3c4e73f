/*
 * Car screen listing POI categories over a map, pushing a per-category screen when a row is
 * tapped. The categories field starts null, and the template shows a loading list until it is set.
 * The constructor binds to the controller and adds an ActionLifecycleObserver carrying a reference
 * to this screen's load method. A CategoryClickHandler of kind 1 posts PoiCategories through the
 * handler created here.
 */
package app.car;

import android.os.Handler;
import android.os.Looper;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

import app.core.CameraTaskSupplier;
import app.encoding.ChannelBinder;
import app.nav.NavActionFunction;
import kotlin.jvm.internal.Intrinsics;

public final class PoiListScreen extends Screen {
    public final CarNavController carApp;
    public PoiCategories categories;
    /**
     * Handler on the main looper, so posted work reaches the screen on the main thread whichever
     * thread posted it.
     */
    public final Handler handler;
    public boolean loaded;

    public PoiListScreen(CarContext carContext, CarNavController car) {
        super(carContext);
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(car, "car");
        this.carApp = car;
        this.loaded = true;
        this.handler = new Handler(Looper.getMainLooper());
        ChannelBinder.bind(this, car);
        getLifecycle().addObserver(new ActionLifecycleObserver(new NavActionFunction(0, this, PoiListScreen.class, "load", "load()V", 0, 0, 6), new CameraTaskSupplier(15, this)));
    }

    @Override
    public Template onGetTemplate() {
        String string;
        PoiCategories poiCategories = this.categories;
        CarContext carContext = getCarContext();
        Intrinsics.checkNotNullExpressionValue(carContext, "getCarContext(...)");
        CarNavController c = this.carApp;
        // Falls back to the localized poisNear text while no categories have arrived.
        if (poiCategories == null || (string = poiCategories.title) == null) {
            string = c.strings.localize("poisNear");
        }
        ArrayList list = poiCategories != null ? poiCategories.categories : null;
        // Kind 0 handler: tapping a row pushes a screen for that row's category.
        CategoryClickHandler onClick = new CategoryClickHandler(this, 0);
        Header.Builder headerBuilder = new Header.Builder();
        headerBuilder.setStartHeaderAction(Action.BACK);
        headerBuilder.setTitle(CarText.create(string));
        Header header = headerBuilder.build();
        ListTemplate.Builder templateBuilder = new ListTemplate.Builder();
        templateBuilder.setHeader(header);
        // With no list yet, a loading list is shown inside the map template and no rows are built.
        if (list == null) {
            templateBuilder.setLoading(true);
            ListTemplate listTemplate = templateBuilder.build();
            return NavigationTemplates.buildListMapTemplate(carContext, listTemplate, c.ready, c.shareRequest);
        }
        ItemList.Builder itemsBuilder = new ItemList.Builder();
        // Every element must be a PoiCategory, and rows keep the list's order.
        for (Object obj : list) {
            PoiCategory poiCategory = (PoiCategory) obj;
            Row.Builder rowBuilder = new Row.Builder();
            rowBuilder.setTitle(poiCategory.name);
            String kind = poiCategory.kind;
            // The truck_parking and adblue kinds get their own icon resources, and every other
            // kind gets the default icon. Kind must be non-null, or the equals call throws.
            IconCompat iconCompat = IconCompat.createWithResource(carContext,
                    kind.equals("truck_parking") ? 2131230883 : kind.equals("adblue") ? 2131230874 : 2131230877);
            CarIcon carIcon = new CarIcon.Builder(iconCompat).build();
            rowBuilder.setImage(carIcon);
            // Each row's listener is built from the shared CategoryClickHandler and that row's own
            // category.
            rowBuilder.setOnClickListener(new ClickAction2(0, onClick, poiCategory));
            Row row = rowBuilder.build();
            itemsBuilder.addItem(row);
        }
        templateBuilder.setSingleList(itemsBuilder.build());
        ListTemplate listTemplate2 = templateBuilder.build();
        // Both paths wrap the list in the same map template, using the controller's ready flag and
        // share request.
        return NavigationTemplates.buildListMapTemplate(carContext, listTemplate2, c.ready, c.shareRequest);
    }
}
