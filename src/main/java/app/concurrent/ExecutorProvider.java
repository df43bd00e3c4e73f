package app.concurrent;

import java.util.concurrent.Executor;

/**
 * Supplies the executor that camera work runs on.
 */
public interface ExecutorProvider {
    Executor executor();
}
