/*
 * Plays VoiceLine items through an Engine, with audio focus from an AudioFocusHelper. play checks
 * the audio mode, takes focus, and speaks the line only if it is already current, scheduling a
 * deadline task first. complete clears the current line, promotes the queue head when allowed,
 * plays it, and then releases focus for the finished id. stop clears the state under lock, stops
 * the speaker under playLock, and then clears all focus.
 */
package app.nav;

import android.media.AudioManager;
import android.os.Build;

import app.core.ActionDispatcher;
import app.functions.ScheduleFunction;
import app.speech.Engine;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Speaks voice lines one at a time.
 *
 * Each line requests audio focus before it starts and releases it when it completes; a deadline
 * task stops a line that never reports completion. While the phone is in a call or in
 * communication mode, lines are dropped and the queue is cleared.
 *
 * `lock` guards the queue state; `playLock` is held while a line is started or stopped.
 */
public final class VoicePlayer {
    /**
     * Shared by all players; defaultPolicy wraps its defaultDeadlineMs to give each line's delay.
     */
    public static final DeadlinePolicy deadlinePolicy = new DeadlinePolicy();
    /**
     * Line playing or about to play; read and written under lock.
     */
    public VoiceLine current;
    /**
     * complete advances to the next queued line only while speaking is true and suspended and
     * ducking are both false.
     */
    public boolean speaking;
    public boolean suspended;
    public boolean ducking;
    /**
     * Bumped for every scheduled deadline, so only the newest task's token matches and older tasks
     * for the same line id do nothing.
     */
    public long sequence;
    public final AudioFocusHelper store;
    public final Engine engine;
    public final int channel;
    /**
     * Called with a delay and the task to run once it has passed.
     */
    public final Function2 scheduler;
    public final Function1 defaultPolicy;
    public final Object lock;
    public final Object playLock;
    /**
     * Lines waiting to play; complete takes them from the front.
     */
    public final ArrayDeque queue;

    public VoicePlayer(AudioFocusHelper focusManager, Engine engine) {
        // Scheduler and deadline policy are bound here to Defaults.schedule and
        // DeadlinePolicy.defaultDeadlineMs, and are not constructor parameters.
        ScheduleFunction scheduler = new ScheduleFunction(2, Defaults.INSTANCE, Defaults.class, "schedule", "schedule(JLkotlin/jvm/functions/Function0;)V", 0, 0, 1);
        ActionDispatcher dispatcher = new ActionDispatcher(1, deadlinePolicy, DeadlinePolicy.class, "defaultDeadlineMs", "defaultDeadlineMs(Lcom/dradevo/nav/VoiceLine;)J", 0, 0, 8);
        this.store = focusManager;
        this.engine = engine;
        this.channel = 3;
        this.scheduler = scheduler;
        this.defaultPolicy = dispatcher;
        this.lock = new Object();
        this.playLock = new Object();
        this.queue = new ArrayDeque();
    }

    /**
     * Sequence is bumped under lock, but the task is scheduled outside it; j is the token this
     * call assigned.
     */
    public final void enqueue(VoiceLine line) {
        long j;
        synchronized (this.lock) {
            j = this.sequence + 1;
            this.sequence = j;
        }
        // The delay comes from defaultPolicy for this line; when it ends, the task stops the line
        // if it is still current with this token.
        this.scheduler.invoke(this.defaultPolicy.invoke(line), new VoiceLineTask(this, line, j));
    }

    public final void play(VoiceLine line) {
        AudioFocusHelper sessionStore = this.store;
        sessionStore.getClass();
        Object result;
        try {
            AudioManager audioManager = (AudioManager) sessionStore.focusState.audioManager.getValue();
            boolean inCall = false;
            if (audioManager != null) {
                int mode = audioManager.getMode();
                // Ringtone, in-call and in-communication modes (1 to 3), and call screening (4) on
                // API 30 and later, count as busy.
                if (mode == 2 || mode == 3 || mode == 1 || (Build.VERSION.SDK_INT >= 30 && mode == 4)) {
                    inCall = true;
                }
            }
            result = inCall;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failure reading the mode, or a null AudioManager, counts as not busy, so playback goes
        // ahead.
        boolean modeInCommunication = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
        // When busy, the whole queue is dropped and the line stops being current, without
        // requesting focus.
        if (modeInCommunication) {
            synchronized (this.lock) {
                this.queue.clear();
                if (Intrinsics.areEqual(this.current != null ? this.current.id : null, line.id)) {
                    this.current = null;
                }
            }
            return;
        }
        // Focus is requested before the current check, so the mismatch branch below has to release
        // it again.
        this.store.requestFocus(line.id);
        synchronized (this.playLock) {
            boolean equ;
            synchronized (this.lock) {
                VoiceLine current = this.current;
                equ = Intrinsics.areEqual(current != null ? current.id : null, line.id);
            }
            // Only the line that is current is spoken; any other line is dropped here.
            if (equ) {
                VoiceLine line2 = line;
                // The deadline is scheduled before speak, so a line that never reports completion
                // is still stopped by its task.
                enqueue(line2);
                try {
                    this.engine.speak(line2);
                } catch (RuntimeException unused) {
                    // A RuntimeException from speak completes the line at once, which may start
                    // the next queued line.
                    complete(line.id);
                }
                return;
            }
            this.store.releaseFocus(line.id);
        }
    }

    public final void stop() {
        synchronized (this.lock) {
            // Clearing current first makes a pending deadline task or completion for the old line
            // find it no longer current; clearAll then drops every focus request.
            this.queue.clear();
            this.current = null;
        }
        synchronized (this.playLock) {
            try {
                // Failures from stopping the speaker or cancelling the sidecar are swallowed, so
                // clearAll below still runs.
                TtsSpeaker ttsSpeaker = (TtsSpeaker) this.engine.value;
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
        this.store.clearAll();
    }

    public final void complete(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        VoiceLine next;
        synchronized (this.lock) {
            VoiceLine current = this.current;
            next = null;
            // A completion for a line that is not current is ignored, and so is its focus release.
            if (!Intrinsics.areEqual(current != null ? current.id : null, id)) {
                return;
            }
            this.current = null;
            // For example, while ducking the queue is left as it is and the player goes idle with
            // current null.
            if (this.speaking && !this.suspended && !this.ducking) {
                ArrayDeque queue = this.queue;
                VoiceLine firstOrNull = (VoiceLine) (queue.isEmpty() ? null : queue.removeFirst());
                if (firstOrNull != null) {
                    this.current = firstOrNull;
                    next = firstOrNull;
                }
            }
        }
        if (next != null) {
            // The next line starts after leaving lock; play re-checks that it is still current.
            play(next);
        }
        // When a next line was played and the phone was not busy, its focus request came before
        // this release.
        this.store.releaseFocus(id);
    }
}
