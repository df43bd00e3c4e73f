/*
 * Drives the plug-in's car app from a script inside a Robolectric test. run attaches the plug-in
 * to a DartMessenger and opens a MethodChannel that acts as the phone app. It then reads the
 * script line by line, hands each command to step, and prints what the host would show. step acts
 * either as the host (lifecycle events, surface callbacks, template delegates) or as the phone
 * (invoking methods, setting standing replies, answering queued calls). print turns the top
 * screen's template into text through template, items, strip and related helpers, filling
 * pressable as it goes, so a "press" command only reaches what the previous print listed.
 */
package com.dradevo.nav.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;

import androidx.car.app.AppManager;
import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.SurfaceContainer;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Alert;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.Distance;
import androidx.car.app.model.Header;
import androidx.car.app.model.Item;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.SectionedItemList;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.Lane;
import androidx.car.app.navigation.model.LaneDirection;
import androidx.car.app.navigation.model.MapController;
import androidx.car.app.navigation.model.MapWithContentTemplate;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.PanModeDelegate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.car.app.navigation.model.Trip;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.Lifecycle;

import com.dradevo.nav.RenvaLixPlugin;
import com.dradevo.nav.car.RenvaLixCarAppService;

import app.car.CarBridge;
import app.car.CarPreviewLines;
import app.car.CarSpeedState;
import app.car.CarSpeedView;
import app.nav.RouteGeometry;
import app.nav.RouteMapView;
import app.nav.RoutePolyline;
import app.surface.CarHolder;
import app.widget.ProviderHolder;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Android Auto host and the Flutter app around the car app: the host creates the car app
 * service and its session, reads the current screen's template and shows it as text, and does what
 * the driver does (press, select, type, back, pan); the Flutter app pushes the phone's state on
 * "com.dradevo.nav/androidauto" and answers the car's commands. The script is named by -Dscript
 * (see example/car.script for its commands).
 */
@RunWith(RobolectricTestRunner.class)
public class CarExample {
    /**
     * The Robolectric application, shared by the plug-in, the car service and the permission,
     * location and notification shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Standing replies are posted here so they only arrive when the main looper is next idled, not
     * inside the car's own call.
     */
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * The phone's end of the car channel, set in run; its handler receives the car's commands, and
     * the "phone" command invokes methods through it.
     */
    private MethodChannel phone;
    /** Standing answers of the phone app, by method. */
    private final Map<String, Object> replies = new LinkedHashMap<>();
    /** Commands the phone app has not answered yet, by method, oldest first. */
    private final Map<String, ArrayDeque<MethodChannel.Result>> waiting = new LinkedHashMap<>();
    /**
     * Set by "start"; every host command except the phone ones reaches the car services through
     * it, so a script must start before using them.
     */
    private Session session;
    /**
     * The container handed to onSurfaceAvailable in "start"; "stop" gives it back to
     * onSurfaceDestroyed and releases its Surface.
     */
    private SurfaceContainer carSurface;
    /** What the driver can press on the screen shown last, by its label. */
    private final Map<String, Runnable> pressable = new LinkedHashMap<>();
    /**
     * The screen text of the last print; print compares against it to write "(screen unchanged)"
     * instead of repeating, and "start" clears it so a new session's first screen always prints.
     */
    private String shown = "";
    /**
     * toasts, alerts and trips count how many entries of the host's toast, alert and trip lists
     * print has already handled, so each print only reports new ones; "start" resets all three
     * together with the session.
     */
    private int toasts;
    private int alerts;
    private int trips;
    /**
     * The alert showing at the last print; when the next print finds no alert showing, it reports
     * this one as dismissed.
     */
    private Alert dismissible;
    /**
     * The last spoken text seen, so each utterance prints once; the same sentence spoken again
     * right after it also stays silent.
     */
    private String spoken;
    /**
     * The TextToSpeech instance whose init listener has already been fired, so each new instance
     * gets exactly one SUCCESS.
     */
    private android.speech.tts.TextToSpeech speechEngine;

    @Test
    public void run() throws Exception {
        // The script path comes from a system property; without it the test prints usage and
        // passes without doing anything.
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            System.out.println("usage: -Dscript=FILE (see example/car.script)");
            return;
        }
        // Granted up front, so code that checks for fine location finds it granted when the script
        // later sends "location" fixes.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // The system's speech engine has a Romanian voice.
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(new java.util.Locale("ro", "RO"));
        // The plug-in is attached with the app, this messenger, an empty platform view registry
        // and an asset lookup that prefixes "flutter_assets/"; the phone channel below is opened
        // on the messenger's Dart end.
        DartMessenger engine = new DartMessenger();
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        phone = new MethodChannel(engine.dart(), "com.dradevo.nav/androidauto");
        // Each call from the car is logged, then answered from replies if a standing answer exists
        // for its method, or parked in waiting until an "answer" command.
        phone.setMethodCallHandler((call, result) -> {
            System.out.println("  car -> phone: " + call.method + (call.arguments == null ? "" : " " + call.arguments));
            if (replies.containsKey(call.method)) {
                // A standing answer comes back a moment later, as the Flutter app's answers do.
                Object answer = replies.get(call.method);
                // The answer is read at call time, so a later "reply" does not change what an
                // already-posted answer delivers.
                main.post(() -> answer(result, answer));
            } else {
                // Calls wait per method in arrival order; "answer" takes the oldest one first.
                waiting.computeIfAbsent(call.method, m -> new ArrayDeque<>()).add(result);
            }
        });
        // Each non-blank line not starting with # is split at its first space, e.g. "press Start"
        // gives command "press" and rest "Start"; rest is trimmed and is empty when there is no
        // space.
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String rest = space < 0 ? "" : line.substring(space + 1).trim();
            step(command, rest);
            // Idling after each step runs posted work, including standing replies, before the
            // screen is read.
            ShadowLooper.idleMainLooper();
            // The system's speech engine binds to a new TextToSpeech and tells it that it is ready.
            android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Compared by identity, so the listener fires once per new instance; the looper is
            // idled again so whatever the listener posts runs before print.
            if (tts != null && tts != speechEngine) {
                speechEngine = tts;
                shadowOf(tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
                ShadowLooper.idleMainLooper();
            }
            // Printing follows every line, including commands that found nothing to act on, so
            // toasts, alerts, speech and trips are reported at the step that caused them.
            print();
        }
    }

    /**
     * Runs one script command; an unknown command is reported and otherwise ignored.
     */
    private void step(String command, String rest) throws Exception {
        switch (command) {
            case "start": {
                // The host binds the service and opens a session, with the deep link if one is given. The
                // example runs a development build, which is debuggable.
                app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
                // create() runs the service's onCreate before a session is asked for.
                RenvaLixCarAppService service = Robolectric.buildService(RenvaLixCarAppService.class).create().get();
                // The validator is asked about a null host info and its answer is printed as it
                // comes.
                System.out.println("  host: validator allows every host: " + service.createHostValidator().isValidHost(null));
                // The session gets the service as its context, then receives ON_CREATE (with the
                // deep link intent), ON_START and ON_RESUME in that order; an empty rest gives an
                // intent with no action or data.
                session = service.onCreateSession();
                session.configure(service);
                session.handleLifecycleEvent(Lifecycle.Event.ON_CREATE, intent(rest));
                session.handleLifecycleEvent(Lifecycle.Event.ON_START);
                session.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                // The car's map surface, 800 x 480 at 160 dpi, of which the strip on the left is covered.
                AppManager appManager = session.getCarContext().getCarService(AppManager.class);
                carSurface = new SurfaceContainer(new Surface(new SurfaceTexture(0)), 800, 480, 160);
                appManager.getSurfaceCallback().onSurfaceAvailable(carSurface);
                // Visible and stable areas both start at x = 120, leaving 680 x 480 of the 800 x
                // 480 surface uncovered.
                appManager.getSurfaceCallback().onVisibleAreaChanged(new Rect(120, 0, 800, 480));
                appManager.getSurfaceCallback().onStableAreaChanged(new Rect(120, 0, 800, 480));
                // The host lays the surface's views out at its size.
                android.view.View root = ((RouteMapView) ((CarHolder) surface()).mapView).getView().getRootView();
                root.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 800, 480);
                // A restarted session prints its first screen in full and counts its histories
                // from zero.
                shown = "";
                dismissible = null;
                toasts = 0;
                alerts = 0;
                trips = 0;
                break;
            }
            case "link":
                // Delivers a new deep link to the running session; an empty rest sends a blank
                // intent.
                session.onNewIntent(intent(rest));
                break;
            case "stop":
                // Teardown runs in the reverse order of "start": surface destroyed and released,
                // then ON_PAUSE, ON_STOP and ON_DESTROY; afterwards print stops before reading the
                // screen.
                surface().onSurfaceDestroyed(carSurface);
                carSurface.getSurface().release();
                session.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                session.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                session.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                System.out.println("  host: session destroyed");
                break;
            case "press": {
                // Looks up a label collected by the last print; when two elements share a label,
                // only the one registered last can be pressed, because each put replaces the
                // earlier runnable.
                Runnable target = pressable.get(rest);
                if (target == null) {
                    System.out.println("  host: nothing to press called " + rest);
                } else {
                    target.run();
                }
                break;
            }
            case "back":
                // Pops the top screen through ScreenManager, as the host's back button would.
                screens().pop();
                break;
            case "type":
                // "type" and "submit" assume the top screen's template is a SearchTemplate; the
                // template is rebuilt through onGetTemplate to reach its delegate, and the empty
                // OnDoneCallback ignores the outcome.
                search().sendSearchTextChanged(rest, new OnDoneCallback() {});
                break;
            case "submit":
                search().sendSearchSubmitted(rest, new OnDoneCallback() {});
                break;
            case "pan":
                // "pan on" enters pan mode; any other word leaves it.
                panMode().sendPanModeChanged(rest.equals("on"), new OnDoneCallback() {});
                break;
            case "scroll": {
                // "scroll dx dy" passes two floats as the scroll distances, e.g. "scroll 50 0"
                // scrolls 50 along x only.
                String[] d = rest.split(" ");
                surface().onScroll(Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "alert-ok": {
                // Clicks the first action of the alert currently showing, so an alert must be up.
                Alert alert = session.getCarContext().getCarService(AppManager.class).getAlert();
                alert.getActions().get(0).getOnClickDelegate().sendClick(new OnDoneCallback() {});
                break;
            }
            case "host-stop":
                // The driver ends guidance from the car's own controls.
                navigation().onStopNavigation();
                break;
            case "location": {
                // "location lat lng speed", e.g. "location 44.43 26.10 13.9", builds a GPS fix
                // heading 90 degrees with 5 m accuracy, stamped with both wall-clock and
                // elapsed-realtime time, then waits for background threads to deliver it.
                String[] d = rest.split(" ");
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(d[0]));
                fix.setLongitude(Double.parseDouble(d[1]));
                fix.setSpeed(Float.parseFloat(d[2]));
                fix.setBearing(90f);
                fix.setAccuracy(5f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
                settleBackground();
                break;
            }
            case "route": {
                // The phone's route, as the plug-in keeps it in the route model that the phone's
                // and the car's maps draw (the car's overview fits what is left of it).
                String[] points = rest.split(" ");
                double[] lats = new double[points.length];
                double[] lngs = new double[points.length];
                for (int i = 0; i < points.length; i++) {
                    lats[i] = Double.parseDouble(points[i].split(",")[0]);
                    lngs[i] = Double.parseDouble(points[i].split(",")[1]);
                }
                CarBridge.carApi.setRoute(new RouteGeometry(new RoutePolyline(lats, lngs, 1)));
                break;
            }
            case "wait":
                // "wait MS" settles background threads, advances the main looper by MS
                // milliseconds, then settles again so work started by the delayed tasks also
                // lands.
                settleBackground();
                ShadowLooper.idleMainLooper(Long.parseLong(rest), java.util.concurrent.TimeUnit.MILLISECONDS);
                settleBackground();
                break;
            case "phone": {
                // The Flutter app calls the car: navState, progress, texts or settings.
                int space = rest.indexOf(' ');
                String method = space < 0 ? rest : rest.substring(0, space);
                Object args = space < 0 ? null : json(rest.substring(space + 1));
                phone.invokeMethod(method, args, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        System.out.println("  phone: " + method + " failed: " + code + " " + message);
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("  phone: " + method + " not implemented");
                    }
                });
                break;
            }
            case "reply": {
                // From now on the phone answers every such command with this value; without a value
                // it leaves them waiting again.
                int space = rest.indexOf(' ');
                // Only calls arriving after this take the new standing answer; calls already in
                // waiting still need "answer".
                if (space < 0) replies.remove(rest);
                else replies.put(rest.substring(0, space), json(rest.substring(space + 1)));
                break;
            }
            case "answer": {
                // The phone answers the oldest waiting command of this method.
                int space = rest.indexOf(' ');
                String method = space < 0 ? rest : rest.substring(0, space);
                // No queue for a method that never waited, or an empty one, both lead to "no ...
                // is waiting".
                ArrayDeque<MethodChannel.Result> queue = waiting.get(method);
                MethodChannel.Result result = queue == null ? null : queue.poll();
                if (result == null) {
                    System.out.println("  phone: no " + method + " is waiting");
                } else {
                    // "answer METHOD" without a value succeeds with null.
                    answer(result, space < 0 ? null : json(rest.substring(space + 1)));
                }
                break;
            }
            default:
                System.out.println("  host: unknown command " + command);
        }
    }

    /** An answer of the phone app: a value, or {"$error": message} for a failed call, or "$none" for a missing handler. */
    private static void answer(MethodChannel.Result result, Object value) {
        // "$none" is checked first, so that string can never be sent as a plain value; e.g. a
        // value of {"$error": "offline"} becomes error("error", "offline", null).
        if ("$none".equals(value)) {
            result.notImplemented();
        } else if (value instanceof Map && ((Map<?, ?>) value).containsKey("$error")) {
            result.error("error", String.valueOf(((Map<?, ?>) value).get("$error")), null);
        } else {
            result.success(value);
        }
    }

    private static Intent intent(String uri) {
        // An empty URI gives a blank intent; anything else becomes an ACTION_VIEW intent on the
        // parsed URI.
        return uri.isEmpty() ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * These lookups go through the current session each time, so after a restart they reach the
     * new session's services.
     */
    private ScreenManager screens() {
        return session.getCarContext().getCarService(ScreenManager.class);
    }

    private NavigationManager navigation() {
        return session.getCarContext().getCarService(NavigationManager.class);
    }

    private androidx.car.app.SurfaceCallback surface() {
        return session.getCarContext().getCarService(AppManager.class).getSurfaceCallback();
    }

    private androidx.car.app.model.SearchCallbackDelegate search() {
        // Rebuilds the top screen's template and casts it, so this only works while a search
        // screen is on top.
        return ((SearchTemplate) screens().getTop().onGetTemplate()).getSearchCallbackDelegate();
    }

    private PanModeDelegate panMode() {
        // Navigation templates carry the pan delegate directly; any other top template is taken to
        // be a MapWithContentTemplate whose map controller carries it.
        Template template = screens().getTop().onGetTemplate();
        if (template instanceof NavigationTemplate) return ((NavigationTemplate) template).getPanModeDelegate();
        return ((MapWithContentTemplate) template).getMapController().getPanModeDelegate();
    }

    /** Lets work on other threads (location updates) finish and what they post run. */
    private static void settleBackground() throws InterruptedException {
        // Twenty rounds of a 10 ms sleep followed by an idle give about 200 ms for other threads
        // to post to the main looper and run what they posted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    // What the host shows.

    private void print() {
        // Before the first "start" there is nothing to read.
        if (session == null) return;
        AppManager appManager = session.getCarContext().getCarService(AppManager.class);
        List<CharSequence> shownToasts = appManager.getToastsShown();
        // Each list is read from the count already printed, so only toasts added since the last
        // print appear.
        for (; toasts < shownToasts.size(); toasts++) System.out.println("  toast: " + shownToasts.get(toasts));
        List<Alert> shownAlerts = appManager.getAlertsShown();
        for (; alerts < shownAlerts.size(); alerts++) {
            Alert alert = shownAlerts.get(alerts);
            // An alert line shows its title, its subtitle after " / " when set, its duration in
            // milliseconds and its action labels.
            System.out.println("  alert: " + alert.getTitle() + (alert.getSubtitle() == null ? "" : " / " + alert.getSubtitle())
                    + " (" + alert.getDurationMillis() + " ms)" + labels(alert.getActions()));
        }
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Speech is read from the latest TextToSpeech instance only.
        String said = tts == null ? null : shadowOf(tts).getLastSpokenText();
        if (said != null && !said.equals(spoken)) System.out.println("  voice: " + said);
        spoken = said;
        // A dismissal is the previous print's alert being gone now; the current alert is then
        // remembered for the next print.
        if (dismissible != null && appManager.getAlert() == null) System.out.println("  alert dismissed: " + dismissible.getTitle());
        dismissible = appManager.getAlert();
        NavigationManager navigation = navigation();
        List<Trip> sent = navigation.getTripsSent();
        // The counter runs to the end of the list but only the last newly sent trip is printed, so
        // of several trips sent in one step just the latest shows.
        for (; trips < sent.size(); trips++) {
            if (trips == sent.size() - 1) System.out.println("  trip: " + trip(sent.get(trips)));
        }
        // After ON_DESTROY the histories above still print, but no screen is read.
        if (session.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        StringBuilder text = new StringBuilder();
        // Cleared before the walk below refills it, so labels of a screen no longer shown cannot
        // be pressed.
        pressable.clear();
        Screen top = screens().getTop();
        text.append("  screen: ").append(top.getClass().getSimpleName()).append(" (").append(screens().getStackSize())
                .append(" on the stack)").append(navigation.isNavigating() ? ", navigating" : "").append('\n');
        // Besides writing text, the walk registers what can be pressed on this screen.
        template(top.onGetTemplate(), "    ", text);
        RouteMapView map = (RouteMapView) ((CarHolder) surface()).mapView;
        // The map line is left out until the map view and its MapLibre map both exist.
        if (map != null && map.mapLibreMap != null) {
            org.maplibre.android.camera.CameraPosition camera = map.mapLibreMap.getCameraPosition();
            text.append(String.format(java.util.Locale.ROOT, "    map: %.4f,%.4f zoom %.1f", camera.target.getLatitude(),
                    camera.target.getLongitude(), camera.zoom)).append(map.isFollowing ? ", following" : "")
                    .append(map.isOverview ? ", overview" : "").append('\n');
        }
        // The provider's value is taken to be CarPreviewLines; selected counts from zero, so it is
        // printed plus one (selected 0 prints "route 1").
        Object preview = ((ProviderHolder) ((CarHolder) surface()).provider).value;
        if (preview != null) {
            CarPreviewLines lines = (CarPreviewLines) preview;
            text.append("    map preview: ").append(lines.lines.size()).append(" routes, route ").append(lines.selected + 1).append(" chosen\n");
        }
        CarSpeedView panel = (CarSpeedView) ((CarHolder) surface()).speedView;
        // The speed line appears only when a panel exists, has a state and that state is not
        // hidden.
        CarSpeedState speed = panel == null ? null : panel.getState();
        if (speed != null && !speed.hidden) {
            text.append("    speed panel: speed ").append(speed.speed).append(", limit ").append(speed.limit)
                    .append(speed.truck ? " (truck)" : "").append(speed.over ? ", over the limit" : "")
                    .append(speed.camera == null ? "" : ", camera " + speed.cameraDistance + " limit " + speed.cameraLimit).append('\n');
        }
        String now = text.toString();
        // The comparison covers the whole text, including the map and speed lines, so camera
        // movement alone counts as a change.
        if (now.equals(shown)) {
            System.out.println("  (screen unchanged)");
        } else {
            System.out.print(now);
            shown = now;
        }
    }

    /**
     * Writes one template as indented text by its type; MapWithContentTemplate writes its content
     * template at the same indent and adds its strips, and any other type is written through
     * toString.
     */
    private void template(Template template, String indent, StringBuilder out) {
        if (template instanceof NavigationTemplate) {
            NavigationTemplate navigation = (NavigationTemplate) template;
            out.append(indent).append("NavigationTemplate\n");
            Object info = navigation.getNavigationInfo();
            if (info instanceof RoutingInfo) {
                RoutingInfo routing = (RoutingInfo) info;
                // While routing loads only "loading" shows; otherwise the current distance and
                // step, then the next step when there is one.
                if (routing.isLoading()) {
                    out.append(indent).append("  routing: loading\n");
                } else {
                    out.append(indent).append("  step: ").append(distance(routing.getCurrentDistance())).append(' ')
                            .append(step(routing.getCurrentStep())).append('\n');
                    if (routing.getNextStep() != null) {
                        out.append(indent).append("  then: ").append(step(routing.getNextStep())).append('\n');
                    }
                }
            } else if (info instanceof MessageInfo) {
                MessageInfo message = (MessageInfo) info;
                out.append(indent).append("  message: ").append(message.getTitle())
                        .append(message.getText() == null ? "" : " / " + message.getText()).append('\n');
            }
            TravelEstimate estimate = navigation.getDestinationTravelEstimate();
            if (estimate != null) {
                out.append(indent).append("  destination: ").append(distance(estimate.getRemainingDistance())).append(", ")
                        .append(estimate.getRemainingTimeSeconds()).append(" s left\n");
            }
            // Strips go two spaces deeper and register their actions as pressable.
            strip("actions", navigation.getActionStrip(), indent + "  ", out);
            strip("map actions", navigation.getMapActionStrip(), indent + "  ", out);
        } else if (template instanceof MapWithContentTemplate) {
            MapWithContentTemplate map = (MapWithContentTemplate) template;
            template(map.getContentTemplate(), indent, out);
            MapController controller = map.getMapController();
            strip("actions", map.getActionStrip(), indent + "  ", out);
            if (controller != null) strip("map actions", controller.getMapActionStrip(), indent + "  ", out);
        } else if (template instanceof ListTemplate) {
            ListTemplate list = (ListTemplate) template;
            out.append(indent).append("ListTemplate");
            header(list.getHeader(), out);
            out.append(list.isLoading() ? ", loading\n" : "\n");
            // A list template may hold a single list, sections, or both; each section's rows go
            // two spaces deeper than the section line.
            if (list.getSingleList() != null) items(list.getSingleList(), indent + "  ", out);
            for (SectionedItemList section : list.getSectionedLists()) {
                out.append(indent).append("  section ").append(section.getHeader()).append('\n');
                items(section.getItemList(), indent + "    ", out);
            }
        } else if (template instanceof MessageTemplate) {
            MessageTemplate message = (MessageTemplate) template;
            out.append(indent).append("MessageTemplate");
            header(message.getHeader(), out);
            // Newlines in the message become " / " so the message stays on one line.
            out.append(message.isLoading() ? ", loading" : "").append(": ").append(message.getMessage().toString().replace("\n", " / ")).append('\n');
            if (!message.getActions().isEmpty()) {
                out.append(indent).append("  buttons:").append(labels(message.getActions())).append('\n');
                for (Action action : message.getActions()) pressable(action);
            }
        } else if (template instanceof SearchTemplate) {
            SearchTemplate search = (SearchTemplate) template;
            out.append(indent).append("SearchTemplate [").append(search.getInitialSearchText() == null ? "" : search.getInitialSearchText())
                    .append("] hint ").append(search.getSearchHint()).append(search.isLoading() ? ", loading" : "")
                    .append(search.isShowKeyboardByDefault() ? ", keyboard" : "").append('\n');
            // A search template lists its results only when it has an item list.
            if (search.getItemList() != null) items(search.getItemList(), indent + "  ", out);
        } else {
            out.append(indent).append(template).append('\n');
        }
    }

    /**
     * The title goes in quotes; " with back" is added only when the start action is the
     * Action.BACK constant itself, compared by identity.
     */
    private static void header(Header header, StringBuilder out) {
        if (header == null) return;
        out.append(" \"").append(header.getTitle()).append('"');
        if (header.getStartHeaderAction() == Action.BACK) out.append(" with back");
    }

    private void items(ItemList list, String indent, StringBuilder out) {
        // The no-items message shows only for an empty list that has one.
        if (list.getItems().isEmpty() && list.getNoItemsMessage() != null) {
            out.append(indent).append("(").append(list.getNoItemsMessage()).append(")\n");
        }
        int index = 0;
        for (Item item : list.getItems()) {
            // Every item is taken to be a Row.
            Row row = (Row) item;
            out.append(indent).append("row ").append(row.getTitle());
            for (CarText text : row.getTexts()) out.append(" | ").append(text(text));
            if (row.getImage() != null) out.append(" ").append(icon(row.getImage()));
            // A copy of the index for the lambda below; e.g. the third row sends sendSelected(2).
            int picked = index++;
            // In a selectable list a press selects the row; otherwise a press clicks it when it
            // has a click delegate, and a row with neither is listed but not pressable.
            if (list.getOnSelectedDelegate() != null) {
                out.append(picked == list.getSelectedIndex() ? " (selected)" : "");
                pressable.put(row.getTitle().toString(), () -> list.getOnSelectedDelegate().sendSelected(picked, new OnDoneCallback() {}));
            } else if (row.getOnClickDelegate() != null) {
                pressable.put(row.getTitle().toString(), () -> row.getOnClickDelegate().sendClick(new OnDoneCallback() {}));
            }
            out.append('\n');
        }
    }

    private void strip(String name, ActionStrip strip, String indent, StringBuilder out) {
        // A missing strip writes nothing and registers nothing.
        if (strip == null) return;
        out.append(indent).append(name).append(':').append(labels(strip.getActions())).append('\n');
        for (Action action : strip.getActions()) pressable(action);
    }

    private void pressable(Action action) {
        // Actions without a click delegate are still listed but cannot be pressed.
        if (action.getOnClickDelegate() != null) {
            pressable.put(label(action), () -> action.getOnClickDelegate().sendClick(new OnDoneCallback() {}));
        }
    }

    private String labels(List<Action> actions) {
        StringBuilder out = new StringBuilder();
        for (Action action : actions) {
            // Each action becomes " [label]", with ", primary" inside the brackets when its flags
            // include FLAG_PRIMARY.
            out.append(" [").append(label(action)).append((action.getFlags() & Action.FLAG_PRIMARY) != 0 ? ", primary" : "").append(']');
        }
        return out.toString();
    }

    /** An action's title, else its icon's drawable name; BACK and PAN by those names. */
    private String label(Action action) {
        // Type checks come first so BACK and PAN print by name; when there is no title the icon's
        // name is used, which can be empty.
        if (action.getType() == Action.TYPE_BACK) return "BACK";
        if (action.getType() == Action.TYPE_PAN) return "PAN";
        if (action.getTitle() != null && !action.getTitle().isEmpty()) return action.getTitle().toString();
        return icon(action.getIcon());
    }

    private String icon(CarIcon icon) {
        if (icon == null || icon.getIcon() == null) return "";
        IconCompat image = icon.getIcon();
        // Resource icons print their entry name; any other icon is read as a bitmap and printed by
        // its size.
        if (image.getType() == IconCompat.TYPE_RESOURCE) return app.getResources().getResourceEntryName(image.getResId());
        return "(bitmap " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight() + ")";
    }

    private String step(Step step) {
        StringBuilder out = new StringBuilder();
        if (step.getManeuver() != null) {
            // The maneuver type is printed as its raw number; the roundabout exit is added only
            // when above zero.
            out.append("maneuver ").append(step.getManeuver().getType());
            if (step.getManeuver().getRoundaboutExitNumber() > 0) out.append(" exit ").append(step.getManeuver().getRoundaboutExitNumber());
        }
        if (step.getCue() != null) out.append(" \"").append(step.getCue()).append('"');
        if (step.getRoad() != null) out.append(" on ").append(step.getRoad());
        if (!step.getLanes().isEmpty()) {
            out.append(", lanes");
            // Lanes are separated by spaces and a lane's directions joined with "+", with "*"
            // after a recommended one, e.g. ", lanes a* a+b" for two lanes.
            for (Lane lane : step.getLanes()) {
                String sep = " ";
                for (LaneDirection direction : lane.getDirections()) {
                    out.append(sep).append(direction.getShape()).append(direction.isRecommended() ? "*" : "");
                    sep = "+";
                }
            }
        }
        if (step.getLanesImage() != null) out.append(" ").append(icon(step.getLanesImage()));
        return out.toString();
    }

    /** A text with its distance spans written out in place of the characters they cover. */
    private static String text(CarText text) {
        CharSequence chars = text.toCharSequence();
        if (!(chars instanceof android.text.Spanned)) return chars.toString();
        android.text.Spanned spanned = (android.text.Spanned) chars;
        StringBuilder out = new StringBuilder(chars.toString());
        androidx.car.app.model.DistanceSpan[] spans = spanned.getSpans(0, chars.length(), androidx.car.app.model.DistanceSpan.class);
        // Replacing from the last span backwards keeps the earlier spans' offsets valid, since
        // each replacement can change the text's length.
        for (int i = spans.length - 1; i >= 0; i--) {
            out.replace(spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i]), distance(spans[i].getDistance()));
        }
        return out.toString();
    }

    private static String distance(Distance distance) {
        if (distance == null) return "?";
        // The array is indexed by the Distance display-unit constant, so each label sits at its
        // constant's value; a null distance prints "?".
        String[] units = {"", "m", "km", "km", "mi", "mi", "ft", "yd"};
        return distance.getDisplayDistance() + " " + units[distance.getDisplayUnit()];
    }

    private String trip(Trip trip) {
        StringBuilder out = new StringBuilder();
        // A trip line shows "loading" when loading, its first step, the first destination's name
        // when set, and the current road.
        if (trip.isLoading()) out.append("loading");
        if (!trip.getSteps().isEmpty()) out.append(step(trip.getSteps().get(0)));
        if (!trip.getDestinations().isEmpty() && trip.getDestinations().get(0).getName() != null) {
            out.append(" to ").append(trip.getDestinations().get(0).getName());
        }
        if (trip.getCurrentRoad() != null) out.append(", road ").append(trip.getCurrentRoad());
        return out.toString();
    }

    private static Object json(String text) throws Exception {
        // nextValue accepts any JSON value (object, array, string, number or literal), which
        // toJava turns into channel values.
        return ExampleHost.toJava(new JSONTokener(text).nextValue());
    }
}
