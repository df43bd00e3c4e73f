package app.dispatch;

import java.util.Map;

import app.nav.TtsEngine;

/**
 * A task posted to a handler (kind 24, the only kind the files make): hands the TTS probe's
 * result map to {@link TtsEngine#finish}.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DispatchTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        ((TtsEngine) this.target).finish((Map) this.value);
    }
}
