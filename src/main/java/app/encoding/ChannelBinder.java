package app.encoding;

import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.constraints.ConstraintManager;

import app.car.ActionLifecycleObserver;
import app.car.CarNavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

/** Ties the car screens to the car state and to the host's screen stack and limits. */
public abstract class ChannelBinder {
    public static ScreenManager screenManager(Screen screen) {
        return screen.getScreenManager();
    }

    /** While the screen exists, every change of the car state asks for a new template. */
    public static void bind(Screen screen, CarNavController car) {
        bind(screen, car, () -> {
            screen.invalidate();
            return Unit.INSTANCE;
        });
    }

    /** While the screen exists (created to destroyed), onChange runs on every change of the car state. */
    public static void bind(Screen screen, CarNavController car, Function0 onChange) {
        screen.getLifecycle().addObserver(new ActionLifecycleObserver(car, onChange));
    }

    /**
     * How many rows a list may show on this car: the host's list limit, 6 when it cannot be read,
     * kept within 1..12.
     */
    public static int listLimit(Screen screen) {
        int limit;
        try {
            limit = screen.getCarContext().getCarService(ConstraintManager.class).getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST);
        } catch (Throwable e) {
            limit = 6;
        }
        return RangesKt.coerceIn(limit, 1, 12);
    }
}
