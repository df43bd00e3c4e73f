package app.nav;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final f4.a_2 action;

    public ActionRunnable(f4.a_2 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void run() {
        int sourceId = this.mode;
        f4.a_2 callback = this.action;

        // Mode 0 lets exceptions from the action reach the caller; any other mode swallows every
        // Throwable.
        switch (sourceId) {
            case 0 : {
                callback.a();
                return;
            }

            default : {
                try {
                    callback.a();
                } catch (Throwable e) {
                    // failures of the action are ignored
                }

                return;
            }
        }
    }
}
