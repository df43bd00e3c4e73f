package app.keyhandling;

import android.view.KeyEvent;

import app.bridge.BridgeHolder;

/** What the responders have said so far about one key event. */
public class KeyHandlerState {
    /** The keyboard manager (BridgeHolder kind 17) that got the event. */
    public BridgeHolder manager;
    /** Responders that have not answered yet. */
    public int pendingCount;
    /** Whether any responder has handled the event. */
    public boolean handled;
    public KeyEvent event;
}
