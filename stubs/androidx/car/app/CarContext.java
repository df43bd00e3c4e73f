// Stand-in for the Car App Library's CarContext (the library is not served): the context a car app's
// Session and Screens work in, handing out the car services and telling whether the car is in dark mode.
package androidx.car.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.navigation.NavigationManager;
import androidx.lifecycle.Lifecycle;

public class CarContext extends ContextWrapper {
    public static final String APP_SERVICE = "app";
    public static final String NAVIGATION_SERVICE = "navigation";
    public static final String SCREEN_SERVICE = "screen";
    public static final String CONSTRAINT_SERVICE = "constraints";
    public static final String ACTION_NAVIGATE = "androidx.car.app.action.NAVIGATE";

    /** The car API level the stand-in's host speaks (MapWithContentTemplate needs 7). */
    static final int HOST_API_LEVEL = 7;

    private final AppManager appManager;
    private final NavigationManager navigationManager;
    private final ScreenManager screenManager;
    private final ConstraintManager constraintManager;

    CarContext(Lifecycle sessionLifecycle) {
        super(null);
        appManager = new AppManager(this);
        navigationManager = new NavigationManager(this);
        screenManager = new ScreenManager(this, sessionLifecycle);
        constraintManager = new ConstraintManager(this);
    }

    /** Host side: gives the context the app's base context once the host binds. */
    void attachHostContext(Context base) {
        if (getBaseContext() != base) {
            attachBaseContext(base);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getCarService(Class<T> serviceClass) {
        return (T) getCarService(getCarServiceName(serviceClass));
    }

    public Object getCarService(String name) {
        switch (name) {
            case APP_SERVICE:
                return appManager;
            case NAVIGATION_SERVICE:
                return navigationManager;
            case SCREEN_SERVICE:
                return screenManager;
            case CONSTRAINT_SERVICE:
                return constraintManager;
            default:
                throw new IllegalArgumentException("The name '" + name + "' does not correspond to a car service");
        }
    }

    public String getCarServiceName(Class<?> serviceClass) {
        if (serviceClass == AppManager.class) {
            return APP_SERVICE;
        } else if (serviceClass == NavigationManager.class) {
            return NAVIGATION_SERVICE;
        } else if (serviceClass == ScreenManager.class) {
            return SCREEN_SERVICE;
        } else if (serviceClass == ConstraintManager.class) {
            return CONSTRAINT_SERVICE;
        }
        throw new IllegalArgumentException("The class does not correspond to a car service");
    }

    public boolean isDarkMode() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public int getCarAppApiLevel() {
        return HOST_API_LEVEL;
    }
}
