package speech;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One line for the studio clip player: the voice pack asked for, the line's text and the keys of
 * its clips in speaking order.
 */
public final class LineRequest {
    public final String voice;
    public final String text;
    public final List<String> keys;

    public LineRequest(String voice, String text, List keys) {
        Intrinsics.checkNotNullParameter(voice, "pack");
        Intrinsics.checkNotNullParameter(text, "text");
        this.voice = voice;
        this.text = text;
        this.keys = keys;
    }
}
