package app.nav;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.collections.builders.MapBuilder;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONObject;
import kotlin.text.StringsKt;

/**
 * Parsing of a voice-pack manifest: a JSON object with "pack", "language" and a "clips" object
 * mapping event names to clip names. Returns null when the manifest is malformed or incomplete.
 */
public abstract class VoicePackParser {
    /**
     * Exact ids accepted by normalizeVariant.
     */
    public static final Set VOICE_VARIANTS = SetsKt.setOf(new String[]{"ro-f", "ro-m", "en-f", "en-m", "ru-f", "ru-m"});

    /**
     * Returns null for non-JSON text, a blank or missing pack or language, or clips that are
     * missing or not an object. An empty clips object still gives a manifest with an empty map.
     * Clip values are trimmed but event names are kept as written. An entry with a blank event or
     * a blank clip is dropped.
     */
    public static VoiceManifest parseVoicePack(String body) {
        Object obj;
        try {
            JSONObject root = new JSONObject(body);
            String pack = StringsKt.trim(root.optString("pack")).toString();
            String language = StringsKt.trim(root.optString("language")).toString();
            JSONObject clipsObj = root.optJSONObject("clips");
            Object result;
            if (clipsObj != null && !pack.isEmpty() && !language.isEmpty()) {
                MapBuilder b = (MapBuilder) MapsKt.createMapBuilder();
                Iterator keys = clipsObj.keys();
                while (keys.hasNext()) {
                    String event = (String) keys.next();
                    String clip = StringsKt.trim(clipsObj.optString(event)).toString();
                    if (!StringsKt.isBlank(event) && !clip.isEmpty()) {
                        b.put(event, clip);
                    }
                }
                result = new VoiceManifest(pack, language, (MapBuilder) b.build());
            } else {
                result = null;
            }
            obj = result;
        } catch (Throwable t) {
            // Any exception, parse errors included, becomes a Failure and therefore a null return.
            obj = ResultKt.createFailure(t);
        }
        return (VoiceManifest) (obj instanceof Result.Failure ? null : obj);
    }

    /** Returns the trimmed value when it is a known voice variant, otherwise null. */
    public static String normalizeVariant(Object value) {
        // Non-strings give null. Matching is exact after trimming: " ro-f " gives "ro-f", while
        // "RO-F" gives null.
        String s = value instanceof String ? (String) value : null;
        String trimmed = s != null ? StringsKt.trim(s).toString() : null;
        if (trimmed != null && VOICE_VARIANTS.contains(trimmed)) {
            return trimmed;
        }
        return null;
    }

}
