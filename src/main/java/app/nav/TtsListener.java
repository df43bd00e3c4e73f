/*
 * Passes text-to-speech progress callbacks to the speaker's queue. An utterance is completed when
 * it is done, stopped or fails, so the queue is released whatever the outcome. Failures are also
 * logged with the id and, when given, the error code. Callbacks with a null id change nothing, and
 * the start callback does nothing.
 */
package app.nav;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

public final class TtsListener extends UtteranceProgressListener {
    public final TtsSpeaker speaker;

    public TtsListener(TtsSpeaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public final void onDone(String utteranceId) {
        if (utteranceId != null) {
            this.speaker.queue.complete(utteranceId);
        }
    }

    @Override
    public final void onError(String utteranceId) {
        String message = "TTS utterance failed: ";
        String tag = "RenvaLix";
        Log.e(tag, message + utteranceId);
        if (utteranceId != null) {
            this.speaker.queue.complete(utteranceId);
        }
    }

    @Override
    public final void onStart(String utteranceId) {
    }

    @Override
    public final void onStop(String utteranceId, boolean interrupted) {
        if (utteranceId != null) {
            this.speaker.queue.complete(utteranceId);
        }
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        StringBuilder message = (new StringBuilder("TTS utterance failed: ")).append(utteranceId).append(" code=");
        String tag = "RenvaLix";
        // The error code is added to the log message, and the utterance is then completed just as
        // in the older single-argument error callback.
        Log.e(tag, message.append(errorCode).toString());
        if (utteranceId != null) {
            this.speaker.queue.complete(utteranceId);
        }
    }
}
