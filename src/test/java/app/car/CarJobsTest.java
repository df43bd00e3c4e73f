/*
 * Runs the car app end to end under Robolectric, with a MethodChannel on the plugin's messenger
 * playing the phone: each command the car sends is logged in sent, and its Result is queued per
 * method in waiting until a test answers it. start creates the service's session, resumes it with
 * an optional deep-link intent, gives it an 800x480 surface and lays out the map; connect then
 * answers connected, strings and resumable in that order. Tests press labels on the top template,
 * push phone state, feed GPS fixes and read the results back. Helpers idle the main looper after
 * acting, since the car's work is posted there.
 */
package app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;

import androidx.car.app.AppManager;
import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.SurfaceContainer;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Item;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.SectionedItemList;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.MapWithContentTemplate;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.Lifecycle;

import app.nav.RouteGeometry;
import app.nav.RouteMapView;
import app.nav.RoutePolyline;
import app.surface.CarHolder;
import app.widget.ProviderHolder;

import com.dradevo.nav.RenvaLixPlugin;
import com.dradevo.nav.car.RenvaLixCarAppService;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The car app's jobs, driven as the Android Auto host and the phone app drive them: the host starts
 * the car app service's session and presses what the templates show, the phone answers the car's
 * commands on the Android Auto channel and pushes its state there.
 */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {
    /**
     * Used as osrmJson for every route the preview tests send, so all their routes share one
     * geometry.
     */
    private static final String PREVIEW = "{\"routes\":[{\"geometry\":\"_brvsAgmdxp@wj@wyEf^_yF\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private RenvaLixPlugin plugin;
    private MethodChannel phone;
    /** Every command the car sent, as "method args". */
    private final List<String> sent = new ArrayList<>();
    /**
     * Results the car is still waiting for, queued per method in arrival order so answer() always
     * completes the oldest call first.
     */
    private final Map<String, ArrayDeque<MethodChannel.Result>> waiting = new LinkedHashMap<>();
    private Session session;
    private Surface surface;

    @Before
    public void attach() {
        // Granted before the plugin attaches; the fix-driven tests depend on the car receiving
        // simulated locations.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        DartMessenger engine = new DartMessenger();
        plugin = new RenvaLixPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine, new PlatformViewRegistry(), name -> name));
        // The channel name the car side uses, so invokeMethod here reaches the car and the car's
        // calls arrive at the handler below.
        phone = new MethodChannel(engine.dart(), "com.dradevo.nav/androidauto");
        phone.setMethodCallHandler((call, result) -> {
            // Recorded as the method plus the arguments' toString, e.g. "search {query=cafe}"; a
            // call without arguments records the bare method name, which is what wasSent("stop")
            // matches.
            sent.add(call.method + (call.arguments == null ? "" : " " + call.arguments));
            waiting.computeIfAbsent(call.method, m -> new ArrayDeque<>()).add(result);
        });
    }

    @After
    public void detach() {
        // Skipped when a test already destroyed the session, so a session is never sent ON_DESTROY
        // twice.
        if (session != null && session.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            session.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        if (surface != null) surface.release();
        plugin.onDetachedFromEngine(null);
        // CarBridge keeps these in statics that outlive the session, so each is cleared, and units
        // set back to metric, before the next test starts.
        CarBridge.lastValue = null;
        CarBridge.settings = null;
        CarBridge.lastResult = null;
        CarBridge.destinationName = null;
        CarBridge.unitSystem = "metric";
    }

    // The host.

    private void start(String link) {
        RenvaLixCarAppService service = Robolectric.buildService(RenvaLixCarAppService.class).create().get();
        session = service.onCreateSession();
        session.configure(service);
        // ON_CREATE carries the launch intent: a plain Intent for a normal start, or ACTION_VIEW
        // with the link's URI for the deep-link tests.
        session.handleLifecycleEvent(Lifecycle.Event.ON_CREATE, link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        session.handleLifecycleEvent(Lifecycle.Event.ON_START);
        session.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        surface = new Surface(new SurfaceTexture(0));
        // Size and density handed to the car's surface callback; with no window attached, the
        // map's root view is then measured and laid out at the same 800x480 by hand so it has a
        // real size.
        appManager().getSurfaceCallback().onSurfaceAvailable(new SurfaceContainer(surface, 800, 480, 160));
        View root = map().getView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
        idle();
    }

    /** Starts and connects: the phone answers the poll, the texts and the resume question. */
    private void connect() {
        start(null);
        answer("connected", map("ok", true));
        answer("strings", map("search", "Search", "destinations", "Destinations", "start", "Start", "stop", "Stop", "cancel", "Cancel"));
        // A null resumable answer means there is nothing to resume, so the map screen stays on
        // top.
        answer("resumable", null);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs what is already due, then advances the main looper's clock by ms so tasks posted with a
     * delay up to that far ahead, such as the search pause or route preparation, run before the
     * test goes on.
     */
    private static void pass(long ms) throws InterruptedException {
        Thread.sleep(50);
        idle();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private AppManager appManager() {
        return session.getCarContext().getCarService(AppManager.class);
    }

    private ScreenManager screens() {
        return session.getCarContext().getCarService(ScreenManager.class);
    }

    private CarNavController car() {
        return ((CarSession) session).state;
    }

    private RouteMapView map() {
        // The surface callback the app manager holds is the app's CarHolder, whose mapView field
        // is the map drawn on the car surface.
        return (RouteMapView) ((CarHolder) appManager().getSurfaceCallback()).mapView;
    }

    private Screen top() {
        return screens().getTop();
    }

    private Template template() {
        // The top screen is asked for a new template on every call, so assertions see the current
        // state, not a template kept from before.
        return top().onGetTemplate();
    }

    /** Presses the action (by title or icon name) or the row (by title) that the top screen shows. */
    private void press(String label) {
        // A map-with-content template contributes its content template and both its action strips
        // as well; in each part actions are matched before rows, and the first match is clicked
        // and the looper idled.
        Template shown = template();
        List<Object> parts = new ArrayList<>(Arrays.asList(shown));
        if (shown instanceof MapWithContentTemplate) {
            MapWithContentTemplate withMap = (MapWithContentTemplate) shown;
            parts.add(withMap.getContentTemplate());
            parts.add(withMap.getActionStrip());
            parts.add(withMap.getMapController().getMapActionStrip());
        }
        for (Object part : parts) {
            List<Action> actions = new ArrayList<>();
            if (part instanceof NavigationTemplate) {
                actions.addAll(((NavigationTemplate) part).getActionStrip().getActions());
                actions.addAll(((NavigationTemplate) part).getMapActionStrip().getActions());
            } else if (part instanceof ActionStrip) {
                actions.addAll(((ActionStrip) part).getActions());
            } else if (part instanceof MessageTemplate) {
                actions.addAll(((MessageTemplate) part).getActions());
            }
            for (Action action : actions) {
                if (label.equals(label(action))) {
                    action.getOnClickDelegate().sendClick(new OnDoneCallback() {});
                    idle();
                    return;
                }
            }
            for (ItemList list : lists(part)) {
                for (int i = 0; i < list.getItems().size(); i++) {
                    Row row = (Row) list.getItems().get(i);
                    if (label.equals(row.getTitle().toString())) {
                        // A list with a selection delegate reports the row's index through it, as
                        // the host does for selectable lists; otherwise the row's own click
                        // delegate fires.
                        if (list.getOnSelectedDelegate() != null) {
                            list.getOnSelectedDelegate().sendSelected(i, new OnDoneCallback() {});
                        } else {
                            row.getOnClickDelegate().sendClick(new OnDoneCallback() {});
                        }
                        idle();
                        return;
                    }
                }
            }
        }
        // Putting the top screen in the message shows at once whether the label was wrong or the
        // car is on an unexpected screen.
        throw new AssertionError("nothing to press called " + label + " on " + top());
    }

    /**
     * Single-list and sectioned ListTemplates contribute all their lists in order; a
     * SearchTemplate contributes its list only once results exist, and any other part contributes
     * none.
     */
    private static List<ItemList> lists(Object part) {
        List<ItemList> lists = new ArrayList<>();
        if (part instanceof ListTemplate) {
            ListTemplate list = (ListTemplate) part;
            if (list.getSingleList() != null) lists.add(list.getSingleList());
            for (SectionedItemList section : list.getSectionedLists()) lists.add(section.getItemList());
        } else if (part instanceof SearchTemplate && ((SearchTemplate) part).getItemList() != null) {
            lists.add(((SearchTemplate) part).getItemList());
        }
        return lists;
    }

    /**
     * Pan actions have no title or icon, so they are named PAN; titled actions match by title,
     * icon-only ones by the drawable's resource entry name such as ic_poi, and an action with
     * neither gets an empty label.
     */
    private String label(Action action) {
        if (action.getType() == Action.TYPE_PAN) return "PAN";
        if (action.getTitle() != null) return action.getTitle().toString();
        IconCompat icon = action.getIcon() == null ? null : action.getIcon().getIcon();
        return icon == null ? "" : app.getResources().getResourceEntryName(icon.getResId());
    }

    /** The labels of the actions a strip shows. */
    private List<String> labels(ActionStrip strip) {
        List<String> labels = new ArrayList<>();
        for (Action action : strip.getActions()) labels.add(label(action));
        return labels;
    }

    /** The titles of the rows the top screen lists. */
    private List<String> rows() {
        // Unwraps a map-with-content template so titles can be read from list screens shown over
        // the map.
        Template shown = template();
        if (shown instanceof MapWithContentTemplate) shown = ((MapWithContentTemplate) shown).getContentTemplate();
        List<String> titles = new ArrayList<>();
        for (ItemList list : lists(shown)) {
            for (Item item : list.getItems()) titles.add(((Row) item).getTitle().toString());
        }
        return titles;
    }

    // The phone.

    /** Answers the oldest waiting command of this method with value. */
    private void answer(String method, Object value) {
        ArrayDeque<MethodChannel.Result> queue = waiting.get(method);
        // Fails with a readable message when the car never sent the method or every result for it
        // was already answered.
        assertNotNull("the car sent no " + method, queue == null ? null : queue.peek());
        // Completing the result lets the car run whatever it chained on the call, so the looper is
        // idled for that to show.
        queue.poll().success(value);
        idle();
    }

    private void phone(String method, Object args) {
        phone.invokeMethod(method, args);
        idle();
    }

    private boolean wasSent(String command) {
        return sent.contains(command);
    }

    /**
     * Alternating keys and values, e.g. map("ok", true) gives {ok=true}; insertion order is kept
     * so recorded arguments print predictably, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Map<String, Object> place(String id, String name, double lat, double lng) {
        return map("id", id, "name", name, "address", name + " street", "lat", lat, "lng", lng);
    }

    private static Map<String, Object> route(int index, String title, String osrmJson) {
        return map("index", index, "osrmJson", osrmJson, "title", title, "detail", "12 min", "distanceM", 2500.0, "durationS", 720.0);
    }

    /**
     * Active with phase navigating is the state the tests send to put the car into guidance.
     */
    private void navigate() {
        phone("navState", map("active", true, "phase", "navigating"));
    }

    /**
     * Opens the POI categories, picks one, answers with the same two POIs whichever category was
     * chosen, and opens the named one.
     */
    private void openPoi(String category, String poi) {
        press("ic_poi");
        answer("poiCategories", map("title", "Along", "categories", Arrays.asList(map("kind", "fuel", "name", "Fuel"), map("kind", "adblue", "name", "AdBlue"))));
        press(category);
        answer("pois", map("title", category, "pois", Arrays.asList(
                map("id", "f1", "name", "Petrom", "kind", "fuel", "lat", 44.43, "lng", 26.1, "detail", "800 m"),
                map("id", "f2", "name", "OMV", "kind", "fuel", "lat", 44.44, "lng", 26.12, "detail", "2 km"))));
        press(poi);
    }

    /**
     * Each fix is stamped with the current wall and elapsed times; the twenty short sleeps with
     * idles give the location pipeline time to deliver it and the car time to update its panel.
     */
    private void fix(double lat, double lng, float speed) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(speed);
        fix.setBearing(90f);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void idleMapScreenShowsItsStripsAndTheSpeedPanel() throws Exception {
        connect();
        NavigationTemplate idle = (NavigationTemplate) template();
        assertEquals(Arrays.asList("Search", "Destinations", "ic_poi"), labels(idle.getActionStrip()));
        // The new map follows the car, so the strip offers no recenter.
        assertEquals(Arrays.asList("PAN", "ic_baseline_mic_24", "ic_baseline_stop_circle_24"), labels(idle.getMapActionStrip()));
        fix(44.4268, 26.1025, 15f);
        CarSpeedState panel = ((CarSpeedView) ((CarHolder) appManager().getSurfaceCallback()).speedView).getState();
        // The speed panel shows whole km/h: 15 m/s times 3.6 is 54.
        assertEquals(Integer.valueOf(54), panel.speed);
    }

    @Test
    public void searchSendsTheTypedQueryAfterAPauseAndOpensAResult() throws Exception {
        connect();
        press("Search");
        SearchTemplate search = (SearchTemplate) template();
        // A blank submit and two quick edits must send nothing at once; only after the pause is a
        // single search sent, with the last text, cafe.
        search.getSearchCallbackDelegate().sendSearchSubmitted("  ", new OnDoneCallback() {});
        search.getSearchCallbackDelegate().sendSearchTextChanged("pizza", new OnDoneCallback() {});
        search.getSearchCallbackDelegate().sendSearchTextChanged("cafe", new OnDoneCallback() {});
        idle();
        assertFalse(sent.toString().contains("search"));
        pass(700);
        assertEquals("search {query=cafe}", sent.get(sent.size() - 1));
        answer("search", Arrays.asList(place("p1", "Cafe Central", 44.431, 26.101), place("p2", "Cafe Verde", 44.427, 26.11)));
        assertEquals(Arrays.asList("Cafe Central", "Cafe Verde"), rows());
        press("Cafe Verde");
        assertTrue(top() instanceof PlacePreviewScreen);
        assertTrue(sent.get(sent.size() - 1).startsWith("preview {place="));
        assertTrue(sent.get(sent.size() - 1).contains("id=p2"));
    }

    @Test
    public void savedAndRecentPlacesAreListedInSectionsAndOpen() {
        connect();
        press("Destinations");
        assertTrue(wasSent("places"));
        answer("places", map("favorites", Arrays.asList(place("h", "Home", 44.44, 26.05), place("w", "Work", 44.445, 26.098)),
                "recents", Arrays.asList(place("r", "Gara de Nord", 44.447, 26.074))));
        ListTemplate list = (ListTemplate) ((MapWithContentTemplate) template()).getContentTemplate();
        // Favorites and recents arrive as two sections and are listed in that order.
        assertEquals(2, list.getSectionedLists().size());
        assertEquals(Arrays.asList("Home", "Work", "Gara de Nord"), rows());
        press("Gara de Nord");
        assertEquals("Gara de Nord", ((PlacePreviewScreen) top()).place.name);
    }

    @Test
    public void poiCategoriesOpenThePoisOfOne() {
        connect();
        openPoi("AdBlue", "OMV");
        assertTrue(wasSent("poiCategories"));
        assertTrue(wasSent("pois {kind=adblue}"));
        assertEquals("OMV", ((PoiScreen) top()).poi.name);
        // Not navigating, the POI is a destination.
        assertEquals(Arrays.asList("Navighează", "Cancel"), labels(((MessageTemplate) ((MapWithContentTemplate) template()).getContentTemplate()).getActions()));
    }

    private List<String> labels(List<Action> actions) {
        List<String> labels = new ArrayList<>();
        for (Action action : actions) labels.add(label(action));
        return labels;
    }

    @Test
    public void aPoiBecomesAStopWhileNavigating() {
        connect();
        navigate();
        openPoi("Fuel", "Petrom");
        // While navigating, the POI screen offers to add the POI as a stop; the phone's ok reply
        // makes the car go back to a POI list screen.
        press("Adaugă ca oprire");
        assertTrue(sent.get(sent.size() - 1).startsWith("poiStop {poi="));
        assertTrue(sent.get(sent.size() - 1).contains("id=f1"));
        answer("poiStop", map("ok", true));
        assertTrue(top() instanceof PoiListScreen2);
    }

    @Test
    public void previewShowsTheRoutesOnTheMapAndStartsAfterBusyAndExpired() throws Exception {
        connect();
        press("Search");
        ((SearchTemplate) template()).getSearchCallbackDelegate().sendSearchSubmitted("cafe", new OnDoneCallback() {});
        idle();
        answer("search", Arrays.asList(place("p2", "Cafe Verde", 44.427, 26.11)));
        press("Cafe Verde");
        // Two routes for one preview; pass lets the delayed route preparation run before a route
        // is picked.
        answer("preview", map("previewId", "pv1", "routes", Arrays.asList(route(0, "Fastest", PREVIEW), route(1, "Shortest", PREVIEW))));
        pass(700);
        press("Shortest");
        // The preview lines sit in a provider on the car's holder: selected is the chosen route
        // index and lines holds one point list per route.
        ProviderHolder preview = (ProviderHolder) car().carHolder.provider;
        CarPreviewLines lines = (CarPreviewLines) preview.value;
        assertEquals(1, lines.selected);
        assertEquals(2, lines.lines.size());
        assertEquals(3, ((List) lines.lines.get(1)).size());
        assertTrue(map().isOverview);
        press("Start");
        assertTrue(sent.get(sent.size() - 1).startsWith("start {"));
        assertTrue(sent.get(sent.size() - 1).contains("index=1"));
        // A busy error keeps the preview on screen and shows the phone's message as a toast.
        answer("start", map("error", map("kind", "busy", "message", "Busy")));
        assertEquals("Busy", appManager().getToastsShown().get(0).toString());
        press("Start");
        // An expired error makes the car ask for a new preview, answered here as pv2, after which
        // Start can be pressed again.
        answer("start", map("error", map("kind", "expired", "message", "Old")));
        answer("preview", map("previewId", "pv2", "routes", Arrays.asList(route(0, "Fastest", PREVIEW))));
        press("Start");
        answer("start", map("ok", true));
        // A successful start leaves only the root screen and takes the preview lines off the map.
        assertEquals(1, screens().getStackSize());
        assertNull(preview.value);
    }

    @Test
    public void turnByTurnShowsTheStepWithItsLanesAndTheTrip() {
        connect();
        phone("settings", map("destinationName", "Cafe Verde", "units", "metric"));
        navigate();
        // Three lanes: one not valid, one valid with right as its valid indication, and one valid
        // with an empty valid_indication.
        phone("progress", map("type", "progress", "tripState", "navigating",
                "maneuver", map("type", "turn", "modifier", "right", "road", "Bd. Magheru", "distance", 320.0, "lanes", Arrays.asList(
                        map("indications", Arrays.asList("left"), "valid", false),
                        map("indications", Arrays.asList("straight", "right"), "valid", true, "valid_indication", "right"),
                        map("indications", Arrays.asList("right"), "valid", true, "valid_indication", ""))),
                "then", map("type", "turn", "modifier", "left", "road", "Str. Batistei", "distance", 180.0),
                "distanceToNextManeuver", 320.0, "distanceRemaining", 2500.0, "durationRemaining", 600.0, "roadName", "Bd. Dacia"));
        RoutingInfo routing = (RoutingInfo) ((NavigationTemplate) template()).getNavigationInfo();
        Step step = routing.getCurrentStep();
        assertEquals(8, step.getManeuver().getType());
        assertEquals(3, step.getLanes().size());
        // In the second lane only the direction named by valid_indication, right, is recommended.
        assertTrue(step.getLanes().get(1).getDirections().get(1).isRecommended());
        // A valid lane with an empty valid_indication recommends all its directions.
        assertTrue(step.getLanes().get(2).getDirections().get(0).isRecommended());
        assertNotNull(step.getLanesImage());
        assertEquals(7, routing.getNextStep().getManeuver().getType());
        NavigationManager navigation = session.getCarContext().getCarService(NavigationManager.class);
        assertTrue(navigation.isNavigating());
        // The trip the car last sent to the host must name the destination from the settings
        // pushed earlier.
        List trips = navigation.getTripsSent();
        assertEquals("Cafe Verde", ((androidx.car.app.navigation.model.Trip) trips.get(trips.size() - 1)).getDestinations().get(0).getName().toString());
    }

    @Test
    public void arrivalShowsTheArrivedMessageWithTheDestination() {
        connect();
        phone("settings", map("destinationName", "Cafe Verde"));
        navigate();
        phone("progress", map("type", "progress", "tripState", "complete", "arrived", true));
        MessageInfo info = (MessageInfo) ((NavigationTemplate) template()).getNavigationInfo();
        assertEquals("Ai ajuns la destinație", info.getTitle().toString());
        assertEquals("Cafe Verde", info.getText().toString());
    }

    @Test
    public void muteAndUnmuteFollowThePhonesAnswer() {
        connect();
        navigate();
        // The first strip action follows the phone's answer: ic_volume_up while unmuted,
        // ic_volume_off after muted true, and back again after muted false.
        press("ic_volume_up");
        answer("toggleMute", map("muted", true));
        press("ic_volume_off");
        answer("toggleMute", map("muted", false));
        assertEquals(2, sent.stream().filter("toggleMute"::equals).count());
        assertEquals("ic_volume_up", labels(((NavigationTemplate) template()).getActionStrip()).get(0));
    }

    @Test
    public void stopIsConfirmedOnTheCarAndSentAlsoFromTheHostsControl() {
        connect();
        navigate();
        // Stopping takes two presses of Stop; pressing Cancel in between backs out without sending
        // anything.
        press("Stop");
        press("Cancel");
        assertFalse(wasSent("stop"));
        press("Stop");
        assertTrue(top() instanceof NavScreen);
        press("Stop");
        assertTrue(wasSent("stop"));
        assertEquals(1, screens().getStackSize());
        answer("stop", map("ok", true));
        // The host's own stop control must also send stop, which makes two stop commands in total.
        session.getCarContext().getCarService(NavigationManager.class).onStopNavigation();
        idle();
        assertEquals(2, sent.stream().filter("stop"::equals).count());
    }

    @Test
    public void resumePromptResumesOrDiscards() {
        connect();
        assertTrue(wasSent("resumable"));
        // Destroyed and restarted so the resume question is asked again; the old queued results
        // are dropped so answers reach the new session's calls.
        session.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        waiting.clear();
        start(null);
        answer("connected", map("ok", true));
        answer("strings", null);
        answer("resumable", map("name", "Work", "title", "Continue to Work?"));
        assertTrue(top() instanceof ResumePromptScreen);
        // Accepting sends resume and declining sends discardResumable; either way the prompt
        // closes and only the root screen remains.
        press("Continuă");
        answer("resume", map("ok", true));
        assertEquals(1, screens().getStackSize());
        session.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        waiting.clear();
        start(null);
        answer("connected", map("ok", true));
        answer("strings", null);
        answer("resumable", map("name", "Work", "title", "Continue to Work?"));
        press("Nu acum");
        assertTrue(wasSent("discardResumable"));
        assertEquals(1, screens().getStackSize());
    }

    @Test
    public void freeDriveShowsTheRoadsLimitItsAlertAndTheCameraBadge() throws Exception {
        connect();
        fix(44.4268, 26.1025, 15f);
        // Road info with a 50 km/h limit and a critical restriction alert, answered after the fix
        // makes the car ask for it.
        answer("roadInfo", map("matched", true, "position", map("lat", 44.4268, "lng", 26.1025), "speed_limit", map("kmh", 50),
                "country", "ro", "valid_for_m", 400, "restrictionAlert", map("id", "a1", "title", "Low bridge", "detail", "3.8 m", "severity", "critical")));
        answer("speedcamFix", map("warning", map("kind", "fixed", "distanceM", 350.0, "maxspeedKmh", 50)));
        CarSpeedState panel = ((CarSpeedView) ((CarHolder) appManager().getSurfaceCallback()).speedView).getState();
        assertEquals(Integer.valueOf(50), panel.limit);
        // 54 km/h is above the 50 km/h limit, so over is set.
        assertTrue(panel.over);
        assertEquals(Integer.valueOf(50), panel.cameraLimit);
        assertEquals("Low bridge", appManager().getAlert().getTitle().toString());
        assertEquals(15000L, appManager().getAlert().getDurationMillis());
    }

    @Test
    public void mapControlsZoomPanRecenterAndShowTheOverview() throws Exception {
        connect();
        fix(44.4268, 26.1025, 15f);
        pass(1000);
        double zoom = map().mapLibreMap.getCameraPosition().zoom;
        // This map-strip action raises the zoom by exactly 1 once pass has let the camera settle.
        press("ic_baseline_mic_24");
        pass(400);
        assertEquals(zoom + 1, map().mapLibreMap.getCameraPosition().zoom, 1e-6);
        // After the zoom the strip offers the recenter action, which it left out while the map was
        // following the car.
        assertTrue(labels(((NavigationTemplate) template()).getMapActionStrip()).contains("ic_baseline_gps_fixed_24"));
        double lat = map().mapLibreMap.getCameraPosition().target.getLatitude();
        // A scroll from the host must move the camera target away from where it was.
        appManager().getSurfaceCallback().onScroll(200, 0);
        assertTrue(Math.abs(map().mapLibreMap.getCameraPosition().target.getLatitude() - lat) > 1e-4);
        press("ic_baseline_gps_fixed_24");
        assertTrue(map().isFollowing);
        navigate();
        // A two-point route is set on the bridge directly so the overview has a route to frame.
        CarBridge.carApi.route = new RouteGeometry(new RoutePolyline(new double[] {44.4268, 44.43}, new double[] {26.1025, 26.11}, 1));
        press("ic_baseline_bug_report_24");
        assertTrue(map().isOverview);
    }

    @Test
    public void anUnansweredStopShowsTheUnavailableToast() {
        connect();
        navigate();
        press("Stop");
        press("Stop");
        // The phone answers stop with notImplemented, and the car turns that into its localized
        // unavailable toast.
        waiting.get("stop").poll().notImplemented();
        idle();
        assertEquals(car().strings.localize("unavailable"), appManager().getToastsShown().get(0).toString());
    }

    @Test
    public void deepLinksOpenAPlaceOnceThePhoneAnswersAndATextAsASearch() {
        // Nothing is sent for this link until the phone answers connected; then the named place
        // opens and its preview is requested.
        start("geo:0,0?q=44.4453,26.0982(Piata Romana)");
        assertFalse(sent.toString().contains("preview"));
        answer("connected", map("ok", true));
        assertEquals("Piata Romana", ((PlacePreviewScreen) top()).place.name);
        assertTrue(sent.toString().contains("name=Piata Romana"));
        // A geo link whose query is plain text opens a search instead, with + turned into a space.
        session.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=truck+wash")));
        idle();
        assertEquals("truck wash", ((SearchScreen) top()).query);
        assertEquals("search {query=truck wash}", sent.get(sent.size() - 1));
    }

    // The rules the jobs rest on.

    @Test
    public void leavingAPreviewTakesItsRoutesOffTheMapAndCancelsIt() throws Exception {
        connect();
        press("Destinations");
        answer("places", map("favorites", Arrays.asList(place("h", "Home", 44.44, 26.05)), "recents", new ArrayList<>()));
        press("Home");
        answer("preview", map("previewId", "pv1", "routes", Arrays.asList(route(0, "Fastest", PREVIEW))));
        pass(700);
        // The panel flag is set once the routes are prepared; popping the preview must clear the
        // lines and the flag, put the map back to following and cancel the preview by its id.
        assertTrue(car().panelFlag);
        screens().pop();
        idle();
        assertNull(((ProviderHolder) car().carHolder.provider).value);
        assertFalse(car().panelFlag);
        assertTrue(map().isFollowing);
        assertTrue(wasSent("cancelPreview {previewId=pv1}"));
    }

    @Test
    public void aPreviewLeftBeforeItsRoutesArePreparedLeavesTheMapAlone() throws Exception {
        connect();
        press("Destinations");
        answer("places", map("favorites", Arrays.asList(place("h", "Home", 44.44, 26.05)), "recents", new ArrayList<>()));
        press("Home");
        answer("preview", map("previewId", "pv1", "routes", Arrays.asList(route(0, "Fastest", PREVIEW))));
        // Popped before pass lets the delayed preparation run, so nothing may be drawn even once
        // the delay has elapsed.
        screens().pop();
        pass(700);
        assertNull(((ProviderHolder) car().carHolder.provider).value);
        assertFalse(car().panelFlag);
    }

    @Test
    public void aNewerDeepLinkReplacesOneStillWaitingForThePhone() {
        // Two links arrive before the phone answers; only the newer one is acted on, giving a
        // single search screen over the root.
        start("geo:0,0?q=first+place");
        session.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=second+place")));
        idle();
        answer("connected", map("ok", true));
        assertEquals(2, screens().getStackSize());
        assertEquals("second place", ((SearchScreen) top()).query);
        assertFalse(sent.toString().contains("first place"));
    }
}
