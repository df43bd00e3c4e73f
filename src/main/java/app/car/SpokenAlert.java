package app.car;

import java.util.List;

/**
 * What a "roadInfo" reply asks the car to show and say: a restriction alert, a line to speak in a
 * language, with optional recorded clips and the voice pack to play them from.
 */
public final class SpokenAlert {
    public final NavAlert alert;
    public final String text;
    public final String language;
    public final List clips;
    public final String voicePack;

    public SpokenAlert(NavAlert alert, String text, String language, List clips, String voicePack) {
        this.alert = alert;
        this.text = text;
        this.language = language;
        this.clips = clips;
        this.voicePack = voicePack;
    }
}
