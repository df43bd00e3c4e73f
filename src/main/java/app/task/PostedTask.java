package app.task;

import app.car.PoiCategories;
import app.car.PoiListScreen;

/**
 * Shows the POI categories that arrived for a list screen, on the main thread. Categories that
 * arrive after the screen was destroyed are dropped.
 */
public final class PostedTask implements Runnable {
    public final PoiListScreen screen;
    public final PoiCategories categories;

    /** kind is the lambda group's kind; 26 is this one. */
    public PostedTask(int kind, PoiListScreen screen, PoiCategories categories) {
        this.screen = screen;
        this.categories = categories;
    }

    @Override
    public final void run() {
        PoiListScreen poiListScreen = this.screen;
        if (poiListScreen.loaded) {
            poiListScreen.categories = this.categories;
            poiListScreen.invalidate();
        }
    }
}
