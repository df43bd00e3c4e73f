package app.widget;

import androidx.car.app.model.SearchTemplate;

import app.car.SearchScreen;
import app.windowtracking.LayoutTracker;

/**
 * The receiver of the window-layout changes that the window extension reports, for one tracker.
 * The same holder also serves the car screens: with no arguments it keeps a value that the car
 * map reads (the previewed routes); with (4, screen) it is a search screen's text callback.
 */
public final class ProviderHolder implements SearchTemplate.SearchCallback {
    /** Typing waits this long for a pause before the query is sent. */
    private static final long TYPING_PAUSE_MS = 700L;

    public final LayoutTracker tracker;
    public final int kind;
    public final Object owner;
    public Object value;

    public ProviderHolder(LayoutTracker tracker) {
        this.tracker = tracker;
        this.kind = 0;
        this.owner = null;
    }

    public ProviderHolder() {
        this(null);
    }

    public ProviderHolder(int kind, Object owner) {
        this.tracker = null;
        this.kind = kind;
        this.owner = owner;
    }

    /** Keeps the typed text and sends it once typing pauses. */
    @Override
    public void onSearchTextChanged(String searchText) {
        SearchScreen screen = (SearchScreen) owner;
        screen.query = searchText;
        screen.handler.removeCallbacks(screen.refreshCallback);
        screen.handler.postDelayed(screen.refreshCallback, TYPING_PAUSE_MS);
    }

    /** Sends the submitted text at once, dropping any search still waiting for a pause. */
    @Override
    public void onSearchSubmitted(String searchText) {
        SearchScreen screen = (SearchScreen) owner;
        screen.query = searchText;
        screen.handler.removeCallbacks(screen.refreshCallback);
        screen.search(searchText);
    }
}
