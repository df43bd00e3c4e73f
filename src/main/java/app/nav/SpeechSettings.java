/*
 * Mutable speech language tag, locale and voice, plus a store fixed at construction.
 */
package app.nav;

import java.util.Locale;

import app.renvalix.MapCallbacks;

public final class SpeechSettings {
    public String languageTag;
    public Locale locale;
    public final MapCallbacks store;
    public Wrapper voice;

    public SpeechSettings(MapCallbacks voiceStore) {
        this.store = voiceStore;
    }
}
