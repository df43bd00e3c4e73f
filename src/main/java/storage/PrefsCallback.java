package storage;

import android.content.SharedPreferences;

import app.prefs.PrefsHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Records a revalidated map cache (kind 24): stores the build it was revalidated for under "build" in
 * the map-cache preferences, so the same build does not revalidate again.
 */
public final class PrefsCallback extends PrefsHolder implements Function1 {
    public final SharedPreferences prefs;

    public PrefsCallback(int kind, SharedPreferences prefs) {
        super(prefs);
        this.prefs = prefs;
    }

    @Override
    public final Object invoke(Object build) {
        this.prefs.edit().putString("build", (String) build).apply();
        return Unit.INSTANCE;
    }
}
