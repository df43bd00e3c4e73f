/*
 * Four-argument callback whose $id selects one of two modes. Mode 0 speaks a line through the
 * CarNavController's text-to-speech session, keeping one speaker per language and swapping it when
 * the language changes. Any other id forwards a barcode scan result as a map through the camera
 * service's sink; the map holds the scanned data list and a nested image map with the bytes, width
 * and height.
 */
package app.car;

import java.util.List;

import app.nav.TtsSpeaker;
import app.nav.callback.CallbackFunction1;
import app.scanner.CameraServiceHolder;
import app.session.CallbackSession;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Function;

public final class LineUpdater implements Function {
    public final int $id;
    public final Object state;

    public LineUpdater(int id, Object obj) {
        this.$id = id;
        this.state = obj;
    }

    public final void invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.$id) {
            case 0: {
                CarNavController controller = (CarNavController) this.state;
                String speak = (String) obj;
                String language = (String) obj2;
                List speechClips = (List) obj3;
                String navHint = (String) obj4;
                CallbackSession ttsSession = controller.contextSession;
                // Once the session is released, the whole call is ignored and nothing is spoken.
                if (!ttsSession.released) {
                    // Recreate the speaker when there is none or the language changed
                    if ((StateHolder) ttsSession.holder == null || !Intrinsics.areEqual((String) ttsSession.lang, language)) {
                        // The old speaker is released before the handler builds its replacement,
                        // so at most one speaker is kept. For example, a call with en-US after
                        // ro-RO releases the ro-RO speaker and stores en-US as the session
                        // language.
                        StateHolder previous = (StateHolder) ttsSession.holder;
                        if (previous != null) {
                            previous.state.release();
                        }
                        ttsSession.holder = (StateHolder) ((CallbackFunction1) ttsSession.handler).invoke(language);
                        ttsSession.lang = language;
                    }
                    StateHolder current = (StateHolder) ttsSession.holder;
                    // If the handler returned no holder, the line is dropped without speaking.
                    if (current != null) {
                        TtsSpeaker ttsSpeaker = current.state;
                        // The fourth argument goes to updateText before speak receives the spoken
                        // text and its clip list.
                        ttsSpeaker.updateText(navHint, null);
                        ttsSpeaker.speak(speak, speechClips);
                    }
                }
                return;
            }
            default: {
                byte[] bytes = (byte[]) obj2;
                int width = ((Integer) obj3).intValue();
                int height = ((Integer) obj4).intValue();
                ((CameraServiceHolder) this.state).sink.send(MapsKt.mapOf(new Pair("name", "barcode"), new Pair("data", (List) obj), new Pair("image", MapsKt.mapOf(new Pair("bytes", bytes), new Pair("width", Double.valueOf(width)), new Pair("height", Double.valueOf(height))))));
                return;
            }
        }
    }
}
