package app.nav;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Deadline of one spoken line, run by the [VoicePlayer] scheduler.
 *
 * If the line is still the current one of the same run, playback on the speaker and the audio
 * sidecar is stopped under the play lock and the line is completed. A stale deadline does nothing.
 */
public final class VoiceLineTask implements Function0 {
    public final VoicePlayer player;
    public final VoiceLine line;
    public final long token;

    public VoiceLineTask(VoicePlayer voicePlayer, VoiceLine voiceLine, long token) {
        this.player = voicePlayer;
        this.line = voiceLine;
        this.token = token;
    }

    @Override
    public final Object invoke() {
        VoicePlayer voicePlayer = this.player;
        VoiceLine voiceLine = this.line;
        long j = this.token;
        String str = voiceLine.id;
        // playLock is taken before lock, the same order VoicePlayer.play uses. No line can start
        // between this check and the stop below.
        synchronized (voicePlayer.playLock) {
            boolean isCurrent;
            synchronized (voicePlayer.lock) {
                VoiceLine current = voicePlayer.current;
                // Both the id and the run token must match. A replay of the same line gets a new
                // sequence, so an older deadline for that id does nothing.
                isCurrent = Intrinsics.areEqual(current != null ? current.id : null, str) && voicePlayer.sequence == j;
            }
            if (!isCurrent) {
                return Unit.INSTANCE;
            }
            try {
                TtsSpeaker ttsSpeaker = (TtsSpeaker) voicePlayer.engine.value;
                try {
                    ttsSpeaker.tts.stop();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                StudioClipPlayer studioClipPlayer = ttsSpeaker.sidecar;
                if (studioClipPlayer != null) {
                    studioClipPlayer.cancel();
                }
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        // Completion runs after playLock is released, so any next line starts outside this stop.
        voicePlayer.complete(str);
        return Unit.INSTANCE;
    }
}
