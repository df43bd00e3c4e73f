// Stand-in for the Car App Library's Screen (the library is not served): one page of a car app, a
// LifecycleOwner whose template the host reads through onGetTemplate.
package androidx.car.app;

import androidx.car.app.model.Template;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class Screen implements LifecycleOwner {
    private final CarContext carContext;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private String marker;

    protected Screen(CarContext carContext) {
        if (carContext == null) {
            throw new NullPointerException("carContext");
        }
        this.carContext = carContext;
    }

    public final CarContext getCarContext() {
        return carContext;
    }

    public final ScreenManager getScreenManager() {
        return carContext.getCarService(ScreenManager.class);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Asks the host for a new template; the host reads it when this screen is at least started. */
    public final void invalidate() {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            carContext.getCarService(AppManager.class).invalidate();
        }
    }

    /** Takes this screen off the stack. */
    public final void finish() {
        getScreenManager().remove(this);
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getMarker() {
        return marker;
    }

    public abstract Template onGetTemplate();

    /** Moves this screen's lifecycle (ScreenManager's side). */
    void moveTo(Lifecycle.State state) {
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED && state == Lifecycle.State.DESTROYED) {
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
        if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            lifecycle.setCurrentState(state);
        }
    }
}
