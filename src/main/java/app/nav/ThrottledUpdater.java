/*
 * Decides, for each submitted PhoneNotice, whether to emit it now, drop it, or hold it for a
 * delayed flush. The BridgeHolder keeps the last emitted value and time plus one pending value. It
 * is shared with flushTask, a kind 3 TaggedTask that emits the pending value when the scheduler
 * runs it. Every reschedule or immediate emit cancels flushTask first.
 */
package app.nav;

import app.bridge.BridgeHolder;
import app.core.ActionDispatcher;
import app.tasks.TaggedCallback;

import kotlin.NoWhenBranchMatchedException;

/* Passes on at most one notice per second; a newer notice inside that window is flushed later. */
public final class ThrottledUpdater {
    public boolean active;
    public final TaggedCallback listener;
    public final DelayedPoster scheduler;
    public final ActionDispatcher cancel;
    public final ActionDispatcher emit;
    public final BridgeHolder state;
    public final TaggedTask flushTask;
    public String language;

    public ThrottledUpdater(TaggedCallback listener, DelayedPoster scheduler, ActionDispatcher cancel, ActionDispatcher emit) {
        WallClock clock = WallClock.INSTANCE;
        this.listener = listener;
        this.scheduler = scheduler;
        this.cancel = cancel;
        this.emit = emit;
        this.state = new BridgeHolder(8, false);
        this.flushTask = new TaggedTask(3, this);
        this.language = "ro";
    }

    public final void submit(PhoneNotice notice) {
        long now = ((Number) WallClock.INSTANCE.invoke()).longValue();
        BridgeHolder state = this.state;
        // A notice equal to the last emitted one is skipped and also drops any pending notice, so
        // a flush already scheduled finds nothing to emit.
        boolean same = notice.equals((PhoneNotice) state.lastValue);
        ThrottleEmit emitNow = ThrottleEmit.INSTANCE;
        ThrottleSkip skip = ThrottleSkip.INSTANCE;
        Object decision;
        if (same) {
            state.pendingValue = null;
            decision = skip;
        } else {
            Long last = (Long) state.lastTime;
            // With no earlier emit the notice goes out at once. Otherwise, with a last emit at
            // 10000 and now at 10400, it is held and the flush is set 600 ms later, at 11000; a
            // further notice before then replaces it and targets the same end.
            if (last != null && now - last < 1000L) {
                state.pendingValue = notice;
                decision = new LaterDelay(last + 1000L - now);
            } else {
                state.lastValue = notice;
                state.lastTime = now;
                state.pendingValue = null;
                decision = emitNow;
            }
        }
        if (decision.equals(emitNow)) {
            // Cancelling first keeps an older pending flush from emitting after this newer notice.
            this.cancel.invoke(this.flushTask);
            this.emit.invoke(notice);
            return;
        }
        if (!decision.equals(skip)) {
            if (!(decision instanceof LaterDelay)) {
                throw new NoWhenBranchMatchedException();
            }
            this.cancel.invoke(this.flushTask);
            Long delay = ((LaterDelay) decision).delayMs;
            this.scheduler.invoke(this.flushTask, delay);
        }
    }
}
