package app.car;

import android.content.Intent;
import android.net.Uri;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;

import app.core.TaskRunner;
import app.nav.callback.CallbackFunction1;
import app.renvalix.MapCallbacks;
import app.state.ConnectionMonitor;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import support.MutablePair;

/**
 * One connection of the car host: it makes the car state, connects it to the phone, shows the
 * navigation screen and opens the places that deep links ("geo:" URIs) point to.
 */
public final class CarSession extends Session {
    /** The car state of this session; cleared when the session is destroyed. */
    public CarNavController state;
    /**
     * The deep link waiting for the phone's first answer, as (MapCallbacks 14, target); replaced by
     * a newer one and cleared when it is opened or the session is destroyed.
     */
    public MutablePair registration;

    @Override
    public Screen onCreateScreen(Intent intent) {
        CarContext carContext = getCarContext();
        CarNavController car = new CarNavController(carContext);
        this.state = car;
        getLifecycle().addObserver(new NavLifecycleObserver(car, this));
        CarBridge.listeners.add(car);
        CarBridge.sequence++;
        CarBridge.ready = true;
        // "connected" is sent until the phone answers; its answer runs the queued deep link and
        // fetches the texts (ReplyHandler 0).
        ConnectionMonitor connection = car.connection;
        connection.cancelled = false;
        connection.attempt = 0;
        CarBridge.sendCarCommand((String) connection.command, ((Function0) connection.argsProvider).invoke(), 5000L, new CallbackFunction1(22, connection));
        onNewIntent(intent);
        return new NavigationScreen(carContext, car);
    }

    /**
     * Opens the place of a "geo:" URI: its q parameter (coordinates with an optional "(label)", or
     * text to search), or else its coordinates. Before the phone has answered once, the place is
     * queued and opened with that answer.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Uri data = intent.getData();
        String part = data != null ? data.getEncodedSchemeSpecificPart() : null;
        if (part == null) {
            return;
        }
        CarTarget target = CarDestinationParser.parseTarget(CarDestinationParser.findQueryParam(StringsKt.substringAfter(part, '?', ""), "q"));
        if (target == null) {
            String coordinates = StringsKt.substringBefore(StringsKt.substringBefore(part, '?', part), ';', part);
            target = CarDestinationParser.parseNavigate(StringsKt.substringBefore(coordinates, ',', ""), StringsKt.substringAfter(coordinates, ',', ""), null, false);
        }
        if (target == null) {
            return;
        }
        CarNavController car = this.state;
        if (!car.initial) {
            getCarContext().getCarService(ScreenManager.class).push(createScreen(target, car));
            return;
        }
        MutablePair pending = new MutablePair(new MapCallbacks(14, this, car), target);
        this.registration = pending;
        car.pendingItems.add(new TaskRunner(11, this, pending));
    }

    /** The screen a deep link opens: the route preview of a point, or the search for a text. */
    public Screen createScreen(CarTarget target, CarNavController car) {
        CarContext carContext = getCarContext();
        if (target instanceof Navigate) {
            Navigate navigate = (Navigate) target;
            String id = navigate.lat + "," + navigate.lng;
            String name = navigate.label != null ? navigate.label : id;
            return new PlacePreviewScreen(carContext, car, new Place(id, name, navigate.lat, navigate.lng, 96));
        }
        if (target instanceof Search) {
            return new SearchScreen(carContext, car, ((Search) target).query);
        }
        throw new NoWhenBranchMatchedException();
    }
}
