/*
 * Binds a pair of callbacks to a lifecycle in one of two modes, chosen by which constructor is
 * used. In mode 0, creation runs action and destruction runs the second function. In mode 1,
 * creation adds action to the CarNavController's listeners and destruction removes it again, so
 * the listener is registered only between the owner's create and destroy events.
 */
package app.car;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;

public final class ActionLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Set only by the constructors: 0 from the two-function constructor and 1 from the controller
     * constructor. Any nonzero value takes the default branches.
     */
    public final int $id;
    public final Function0 action;
    public final Object state;

    public ActionLifecycleObserver(Function0 action, Function0 onDestroyAction) {
        this.$id = 0;
        this.action = action;
        this.state = onDestroyAction;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        switch (this.$id) {
            case 0:
                ((Function0) this.state).invoke();
                break;
            default:
                CarNavController carNavController = (CarNavController) this.state;
                carNavController.listeners.remove(this.action);
                break;
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        switch (this.$id) {
            case 0:
                this.action.invoke();
                break;
            default:
                CarNavController carNavController = (CarNavController) this.state;
                carNavController.listeners.add(this.action);
                break;
        }
    }

    public ActionLifecycleObserver(CarNavController carNavController, Function0 action) {
        this.$id = 1;
        this.state = carNavController;
        this.action = action;
    }
}
