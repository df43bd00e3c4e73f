package app.prefs;

/** Holds the map-cache preferences (a SharedPreferences) in which the revalidated build is stored. */
public class PrefsHolder {
    public final Object preferences;

    public PrefsHolder(Object preferences) {
        this.preferences = preferences;
    }
}
