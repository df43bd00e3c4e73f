package app.callbacks;

import app.nav.StudioClipPlayer;
import app.nav.TtsSpeaker;
import app.nav.VoiceLine;
import app.renvalix.MapCallbacks;
import app.speech.Engine;

import speech.LineRequest;

/**
 * The engine a {@link TtsSpeaker} gives its VoicePlayer (kind 25, the only kind the files make).
 * A line with recorded clips goes to the speaker's studio clip player when the speaker has one and
 * a voice pack is set; every other line is spoken by the TTS engine. The clip player's result comes
 * back through MapCallbacks kind 6, which hands an unplayable line to the TTS engine and completes
 * every other one.
 */
public final class QueueCallback extends Engine {
    public final int kind;

    public QueueCallback(int kind, TtsSpeaker speaker) {
        super(speaker);
        this.kind = kind;
    }

    @Override
    public void speak(VoiceLine line) {
        TtsSpeaker speaker = (TtsSpeaker) this.value;
        // pendingText holds the voice pack, and the speaker's lock guards it.
        String pack;
        synchronized (speaker.lock) {
            pack = speaker.pendingText;
        }
        StudioClipPlayer sidecar = speaker.sidecar;
        if (line.clips != null && sidecar != null && pack != null) {
            sidecar.play(new LineRequest(pack, line.text, line.clips), new MapCallbacks(6, speaker, line));
        } else {
            speaker.speakNow(line);
        }
    }
}
