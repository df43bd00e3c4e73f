// Stand-in for the Car App Library's Session (the library is not served): one connection of the host to
// the car app, a LifecycleOwner that makes the first Screen and takes later intents.
package androidx.car.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class Session implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final CarContext carContext = new CarContext(lifecycle);

    public Session() {}

    public final CarContext getCarContext() {
        return carContext;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public abstract Screen onCreateScreen(Intent intent);

    public void onNewIntent(Intent intent) {}

    public void onCarConfigurationChanged(Configuration newConfiguration) {}

    /** Host side: gives the session's CarContext the app's base context (a Service or Application). */
    public void configure(Context baseContext) {
        carContext.attachHostContext(baseContext);
    }

    /**
     * Host side: moves the session's lifecycle. ON_CREATE also asks for the first screen and pushes it,
     * as the host does when the car app starts.
     */
    public void handleLifecycleEvent(Lifecycle.Event event, Intent intent) {
        boolean creating = event == Lifecycle.Event.ON_CREATE && lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED;
        lifecycle.handleLifecycleEvent(event);
        if (creating) {
            carContext.getCarService(ScreenManager.class).push(onCreateScreen(intent));
        }
    }

    /** Host side: {@link #handleLifecycleEvent(Lifecycle.Event, Intent)} for the events after ON_CREATE. */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        handleLifecycleEvent(event, new Intent());
    }
}
