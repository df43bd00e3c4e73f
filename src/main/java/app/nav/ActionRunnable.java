/*
 * Wraps a Kotlin no-argument function as a Runnable, with the mode deciding whether a failure
 * inside that function reaches whoever calls run.
 */
package app.nav;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Function0 action;

    public ActionRunnable(Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void run() {
        int sourceId = this.mode;
        Function0 callback = this.action;

        // Mode 0 lets any Throwable propagate; any other mode, such as 1, swallows it.
        switch (sourceId) {
            case 0 : {
                callback.invoke();
                return;
            }

            default : {
                try {
                    callback.invoke();
                } catch (Throwable e) {
                    // failures of the action are ignored
                }

                return;
            }
        }
    }
}
