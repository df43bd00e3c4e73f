package app.widget;

import app.windowtracking.LayoutTracker;

/**
 * The receiver of the window-layout changes that the window extension reports, for one tracker.
 */
public final class ProviderHolder {
    public final LayoutTracker tracker;

    public ProviderHolder(LayoutTracker tracker) {
        this.tracker = tracker;
    }
}
