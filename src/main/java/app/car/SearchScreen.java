/*
 * Search screen whose SearchTemplate shows a spinner while a query is in flight and, afterwards,
 * up to a list limit of result rows. search trims the text, bumps a sequence number, marks loading
 * and redraws. It then sends a "search" command with the query and, when known, the car's
 * position. A MapIconPainter built with that sequence number handles the reply. The template's
 * text callback is listener, and row clicks go to CallbackFunction1 with tag 23.
 */
package app.car;

import android.os.Handler;
import android.os.Looper;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarText;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Template;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.renvalix.MapCallbacks;
import app.encoding.ChannelBinder;
import app.nav.CarApi;
import app.nav.GeoPoint;
import app.nav.MapIconPainter;
import app.nav.NavPuck;
import app.nav.TaggedTask;
import app.widget.ProviderHolder;
import app.nav.callback.CallbackFunction1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

// Search screen: sends the trimmed query to the car bridge and lists the results.
public final class SearchScreen extends Screen {
    /**
     * While null, the keyboard stays up and no list is shown. An empty list shows the no-results
     * message.
     */
    public List results;
    public boolean loading;
    /**
     * Incremented by every accepted search and handed to that search's reply handler, so each
     * request carries its own number.
     */
    public int searchSeq;
    public final CarNavController carSession;
    public final Handler handler;
    public String query;
    public final TaggedTask refreshCallback;
    public final ProviderHolder listener;

    public SearchScreen(CarContext carContext, CarNavController car, String query) {
        super(carContext);
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        Intrinsics.checkNotNullParameter(car, "car");
        this.carSession = car;
        this.handler = new Handler(Looper.getMainLooper());
        this.query = query;
        this.refreshCallback = new TaggedTask(8, this);
        getLifecycle().addObserver(new SearchScreenObserver(1, this));
        // A blank initial query, such as the empty one from the navigation screen, sends nothing
        // and leaves the screen idle with the keyboard shown.
        if (!StringsKt.isBlank(query)) {
            search(query);
        }
        // Assigned after the initial search. onGetTemplate null-checks it, so it must be set
        // before the first template is requested.
        this.listener = new ProviderHolder(4, this);
    }

    @Override
    public final Template onGetTemplate() {
        CarContext context = this.getCarContext();
        Intrinsics.checkNotNullExpressionValue(context, "getCarContext(...)");
        LocalizedTexts localizedTexts = this.carSession.strings;
        String str = this.query;
        List list = this.results;
        // Only the first ChannelBinder.listLimit(this) results are drawn; the full list stays in
        // results.
        Iterable shownResults = list != null ? CollectionsKt.take(list, ChannelBinder.listLimit(this)) : null;
        boolean isLoading = this.loading;
        boolean isImperial = CarNavController.isImperial();
        CallbackFunction1 rowTask = new CallbackFunction1(23, this);
        Intrinsics.checkNotNullParameter(localizedTexts, "strings");
        Intrinsics.checkNotNullParameter(str, "query");
        ProviderHolder providerHolder = this.listener;
        Intrinsics.checkNotNullParameter(providerHolder, "callback");
        SearchTemplate.Builder searchBuilder = new SearchTemplate.Builder(providerHolder);
        Action backAction = Action.BACK;
        searchBuilder.setHeaderAction(backAction);
        searchBuilder.setSearchHint(localizedTexts.localize("search"));
        // The keyboard opens by default only when there are no results and nothing is loading.
        searchBuilder.setShowKeyboardByDefault(shownResults == null && !isLoading);
        if (str.length() > 0) {
            searchBuilder.setInitialSearchText(str);
        }
        // Loading takes precedence, so results from an earlier search are hidden while a new one
        // runs.
        if (isLoading) {
            searchBuilder.setLoading(true);
        } else if (shownResults != null) {
            ItemList.Builder listBuilder = new ItemList.Builder();
            listBuilder.setNoItemsMessage(localizedTexts.localize("noResults"));
            for (Place place : (Iterable<Place>) shownResults) {
                Row row = NavigationTemplates.buildRow(context, place, rowTask, isImperial);
                listBuilder.addItem(row);
            }
            ItemList itemList = listBuilder.build();
            searchBuilder.setItemList(itemList);
        }
        return searchBuilder.build();
    }

    /**
     * Leaves query unchanged. An all-space input such as "   " trims to empty and returns before
     * touching the sequence, the loading flag or the screen.
     */
    public final void search(String str) {
        String string = StringsKt.trim(str).toString();
        if (string.length() == 0) {
            return;
        }
        int seq = this.searchSeq + 1;
        this.searchSeq = seq;
        this.loading = true;
        // Redrawn before sending so the spinner shows while waiting for the reply, which has a
        // 15000 timeout.
        invalidate();
        MapIconPainter mapIconPainter = new MapIconPainter(seq, this);
        CarNavController carSession = this.carSession;
        carSession.getClass();
        Map params = MapsKt.createMapBuilder();
        params.put("query", string);
        CarFix carFix = carSession.lastFix;
        GeoPoint geoPointLocation = null;
        // The position comes from the session's last car fix, or else from the nav puck on
        // CarBridge.carApi. With neither, lat and lng are left out of the request.
        if (carFix != null) {
            geoPointLocation = carFix.at;
        } else {
            CarApi carApi = CarBridge.carApi;
            if (carApi != null) {
                NavPuck puck = carApi.navPuck;
                if (puck != null) {
                    geoPointLocation = puck.position;
                }
            }
        }
        if (geoPointLocation != null) {
            params.put("lat", Double.valueOf(geoPointLocation.lat));
            params.put("lng", Double.valueOf(geoPointLocation.lng));
        }
        CarBridge.sendCarCommand("search", MapsKt.build(params), 15000L, new MapCallbacks(9, mapIconPainter, carSession));
    }
}
