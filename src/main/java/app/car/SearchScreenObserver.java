package app.car;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Drops the search screen's pending (debounced) search when the screen is destroyed. */
public final class SearchScreenObserver implements DefaultLifecycleObserver {
    public final SearchScreen screen;

    /** kind is the lambda group's kind; 1 is this one. */
    public SearchScreenObserver(int kind, SearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        SearchScreen searchScreen = this.screen;
        searchScreen.handler.removeCallbacks(searchScreen.refreshCallback);
    }
}
