package app.windowtracking;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the window layouts of activities for the listeners registered with it.
 */
public final class LayoutTracker {
    public final CopyOnWriteArrayList<LayoutListener> listeners = new CopyOnWriteArrayList<>();
}
