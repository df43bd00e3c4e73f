/*
 * One shared set holds the subscriptions, each at most once.
 */
package app.task;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the current subscriptions.
 */
public final class Dispatcher {
    /**
     * Copy-on-write, so each iteration sees a snapshot despite concurrent adds or removes.
     */
    public final Set<Subscription> registry = new CopyOnWriteArraySet<>();
}
