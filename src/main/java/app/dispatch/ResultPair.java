/*
 * Immutable pair of a Registry and the ResultListener to which TaskRunnable kind 0 reports a
 * failure or a list.
 */
package app.dispatch;

import core.ResultListener;
import registry.Registry;

public final class ResultPair {
    public final Registry registry;
    public final ResultListener listener;

    public ResultPair(Registry registry, ResultListener listener) {
        this.registry = registry;
        this.listener = listener;
    }
}
