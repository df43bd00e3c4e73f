package app.input;

import android.view.KeyEvent;

import app.keyresults.ResultHolder;

/** One of the keyboard manager's responders; it answers every event exactly once through result. */
public interface KeyEventHandler {
    void handleEvent(KeyEvent event, ResultHolder result);
}
