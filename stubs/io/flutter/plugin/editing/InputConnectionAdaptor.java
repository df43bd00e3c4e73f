// Stand-in for the Flutter engine's io.flutter.plugin.editing.InputConnectionAdaptor: the input
// connection of a Flutter text field. It edits the field's text and selection in place; at the end
// of each outermost batch edit it sends the editing state to Dart on "flutter/textinput"
// (TextInputClient.updateEditingState), and editor actions go the same way
// (TextInputClient.performAction).
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class InputConnectionAdaptor extends BaseInputConnection {
    /** The field's text, with its selection and composing region as spans. */
    public final SpannableStringBuilder editable;
    /** What the field told the input method about itself (input type, IME options). */
    public final EditorInfo editorInfo;
    private final int client;
    private final MethodChannel textInputChannel;
    private int batchDepth;

    /** client is the Dart text input client's id, which every message to Dart carries. */
    public InputConnectionAdaptor(View view, int client, BinaryMessenger messenger, SpannableStringBuilder editable,
            EditorInfo editorInfo) {
        super(view, true);
        this.client = client;
        this.textInputChannel = new MethodChannel(messenger, "flutter/textinput");
        this.editable = editable;
        this.editorInfo = editorInfo;
    }

    @Override
    public Editable getEditable() {
        return editable;
    }

    @Override
    public boolean beginBatchEdit() {
        batchDepth++;
        return true;
    }

    /** Closing the outermost batch sends the editing state to Dart. */
    @Override
    public boolean endBatchEdit() {
        if (batchDepth > 0) {
            batchDepth--;
            if (batchDepth == 0) {
                sendEditingState();
            }
        }
        return batchDepth > 0;
    }

    /**
     * Moves the cursor one character left or right. With shift held the selection's moving end goes
     * instead; without shift a selection collapses to the side of the move.
     */
    public boolean handleHorizontalMovement(boolean isLeft, boolean isShiftPressed) {
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start < 0 || end < 0) {
            return false;
        }
        int target;
        if (start != end && !isShiftPressed) {
            target = isLeft ? Math.min(start, end) : Math.max(start, end);
        } else if (isLeft) {
            target = end > 0 ? Character.offsetByCodePoints(editable, end, -1) : 0;
        } else {
            target = end < editable.length() ? Character.offsetByCodePoints(editable, end, 1) : end;
        }
        moveSelection(start, target, isShiftPressed);
        return true;
    }

    /**
     * Moves the cursor to the line above or below, keeping its column where that line is long
     * enough; above the first line it goes to the start of the text, below the last to the end.
     * Shift and a selection work as in handleHorizontalMovement.
     */
    public boolean handleVerticalMovement(boolean isUp, boolean isShiftPressed) {
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start < 0 || end < 0) {
            return false;
        }
        int target;
        if (start != end && !isShiftPressed) {
            target = isUp ? Math.min(start, end) : Math.max(start, end);
        } else {
            int lineStart = lineStart(end);
            int column = end - lineStart;
            if (isUp) {
                target = lineStart == 0 ? 0 : Math.min(lineStart(lineStart - 1) + column, lineStart - 1);
            } else {
                int lineEnd = TextUtils.indexOf(editable, '\n', end);
                if (lineEnd < 0) {
                    target = editable.length();
                } else {
                    int nextEnd = TextUtils.indexOf(editable, '\n', lineEnd + 1);
                    target = Math.min(lineEnd + 1 + column, nextEnd < 0 ? editable.length() : nextEnd);
                }
            }
        }
        moveSelection(start, target, isShiftPressed);
        return true;
    }

    /** Tells Dart the editor action, by the name the framework gives it. */
    @Override
    public boolean performEditorAction(int actionCode) {
        String action;
        switch (actionCode) {
            case EditorInfo.IME_ACTION_NONE:
                action = "TextInputAction.newline";
                break;
            case EditorInfo.IME_ACTION_GO:
                action = "TextInputAction.go";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                action = "TextInputAction.search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                action = "TextInputAction.send";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                action = "TextInputAction.next";
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                action = "TextInputAction.previous";
                break;
            case EditorInfo.IME_ACTION_DONE:
                action = "TextInputAction.done";
                break;
            default:
                action = "TextInputAction.unspecified";
                break;
        }
        textInputChannel.invokeMethod("TextInputClient.performAction", Arrays.asList(client, action));
        return true;
    }

    private void moveSelection(int start, int target, boolean extend) {
        beginBatchEdit();
        if (extend) {
            setSelection(start, target);
        } else {
            setSelection(target, target);
        }
        endBatchEdit();
    }

    private int lineStart(int offset) {
        return TextUtils.lastIndexOf(editable, '\n', offset - 1) + 1;
    }

    private void sendEditingState() {
        Map<String, Object> state = new HashMap<>();
        state.put("text", editable.toString());
        state.put("selectionBase", Selection.getSelectionStart(editable));
        state.put("selectionExtent", Selection.getSelectionEnd(editable));
        state.put("composingBase", getComposingSpanStart(editable));
        state.put("composingExtent", getComposingSpanEnd(editable));
        textInputChannel.invokeMethod("TextInputClient.updateEditingState", Arrays.asList(client, state));
    }
}
