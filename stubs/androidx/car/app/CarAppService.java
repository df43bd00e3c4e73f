// Stand-in for the Car App Library's CarAppService (the library is not served): the service the car host
// binds to. It says which hosts it trusts and makes a Session for each connection; the stand-in's host
// calls these in-process instead of binding.
package androidx.car.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.car.app.validation.HostValidator;

public abstract class CarAppService extends Service {
    public static final String SERVICE_INTERFACE = "androidx.car.app.CarAppService";
    public static final String CATEGORY_NAVIGATION_APP = "androidx.car.app.category.NAVIGATION";

    public CarAppService() {}

    public abstract HostValidator createHostValidator();

    public abstract Session onCreateSession();

    /** The stand-in has no binder: its host drives the service in-process. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
