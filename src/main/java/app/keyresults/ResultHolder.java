package app.keyresults;

import app.keyhandling.KeyHandlerState;

/** One responder's answer for one key event. */
public class ResultHolder {
    public KeyHandlerState state;
    public boolean called;

    /**
     * Records the responder's answer. Once every responder has answered and none handled the
     * event, the keyboard manager passes it on to text input or redispatches it.
     */
    public void onKeyEventHandled(boolean handled) {
        if (called) {
            throw new IllegalStateException("A responder answered the same key event twice");
        }
        called = true;
        state.pendingCount--;
        state.handled |= handled;
        if (state.pendingCount == 0 && !state.handled) {
            state.manager.onUnhandled(state.event);
        }
    }
}
