package app.support;

import android.os.Handler;
import android.os.Looper;

import app.executors.Dispatcher;

/**
 * The executors that camera code hands its callbacks to.
 */
public final class ExecutorProvider {
    private static volatile Dispatcher mainThreadExecutor;

    private ExecutorProvider() {
    }

    /** The executor of the application's main thread; made on first use and shared. */
    public static Dispatcher mainThreadExecutor() {
        if (mainThreadExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (mainThreadExecutor == null) {
                    mainThreadExecutor = new Dispatcher(new Handler(Looper.getMainLooper()));
                }
            }
        }
        return mainThreadExecutor;
    }
}
