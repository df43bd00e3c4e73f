// Stand-in for the Flutter engine's io.flutter.plugin.editing.TextInputPlugin: the text input side
// of a Flutter view, holding the view's input method manager and the input connection that was
// last handed to the input method.
package io.flutter.plugin.editing;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class TextInputPlugin {
    private final InputMethodManager inputMethodManager;

    /** The connection last made for the view, or null while the input method has none. */
    public InputConnection lastInputConnection;

    public TextInputPlugin(View view) {
        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }
}
