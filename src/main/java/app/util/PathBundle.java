package app.util;

import app.nav.GeoPoint;
import app.nav.MessageSink;
import app.nav.SpeechListener;
import app.nav.Status2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pair whose kind tells its parts: 19 is a path, first the latitudes and second the longitudes
 * (two double arrays of one length); 20 is a guidance session's speech listener, first the
 * session's ServiceHolder and second the sink that sends events to Dart.
 */
public final class PathBundle implements SpeechListener {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public PathBundle(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    public final GeoPoint pointAt(int index) {
        return new GeoPoint(((double[]) first)[index], ((double[]) second)[index]);
    }

    /** Tells Dart how the voice stands: ready, matched locale, voice, download need, error, studio pack. */
    @Override
    public void onStatus(Status2 status) {
        Map event = new LinkedHashMap();
        event.put("type", "ttsStatus");
        event.put("ready", status.ready);
        event.put("matched", status.matched);
        event.put("locale", status.locale);
        event.put("voice", status.voice);
        event.put("voiceNeedsDownload", status.voiceNeedsDownload);
        event.put("error", status.error);
        event.put("studio", status.studio);
        ((MessageSink) second).dispatch(event);
    }

    /** The spoken line goes to Dart too, so the app can show what was said. */
    @Override
    public void onUtterance(String text) {
        Map event = new LinkedHashMap();
        event.put("type", "utterance");
        event.put("text", text);
        ((MessageSink) second).dispatch(event);
    }
}
