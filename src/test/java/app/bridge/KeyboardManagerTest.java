/*
 * Drives hardware key events through a Flutter view whose dispatch asks a BridgeHolder first.
 * Dart-side handlers on the two key channels answer from one flag, and a text input channel
 * handler records what reaches Dart. An input connection over "ab" with the cursor at 2 stands for
 * the focused field, and showing the soft input makes the shadow report that text is accepted.
 * While the flag is false, keys go to the field or come back to the view tree; once it is set, the
 * framework takes them.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import app.input.InputView;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.editing.InputConnectionAdaptor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * A hardware key in a Flutter text field (BridgeHolder kind 17): the framework is asked first on
 * both key channels; a key it leaves goes into the field's input connection, and one the field does
 * not take either is redispatched to the view tree, which lets it through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardManagerTest.ShadowShownInputMethod.class)
public class KeyboardManagerTest {
    /** Robolectric's input method never binds a connection: here it takes text while it is shown. */
    @Implements(InputMethodManager.class)
    public static class ShadowShownInputMethod extends ShadowInputMethodManager {
        @Implementation
        protected boolean isAcceptingText() {
            // Showing the soft input in the test is therefore what makes the field count as
            // accepting text.
            return isSoftInputVisible();
        }
    }

    /** The Flutter view: every key it is dispatched goes to its keyboard manager first. */
    static final class FlutterView extends InputView {
        /**
         * Set after construction, because the BridgeHolder is built from the view itself.
         */
        BridgeHolder keyboard;
        final List<Integer> letThrough = new ArrayList<>();

        FlutterView(Context context, DartMessenger messenger) {
            super(context, messenger);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // A key the keyboard manager takes stops here; any other is recorded before the normal
            // dispatch, so letThrough holds exactly the keys it left.
            if (keyboard.handleEvent(event)) {
                return true;
            }
            letThrough.add(event.getKeyCode());
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Both channel handlers read this at each answer, so setting it partway changes the answer for
     * every later key.
     */
    private boolean frameworkHandles;

    @Test
    public void keysTheFrameworkLeavesGoIntoTheFieldOrBackToTheViews() {
        DartMessenger messenger = new DartMessenger();
        DartMessenger dart = messenger.dart();
        // The keydata answer is a single byte, 1 for handled and 0 for not; the keyevent answer is
        // JSON with a handled flag.
        dart.setMessageHandler("flutter/keydata", (message, reply) ->
                reply.reply(ByteBuffer.allocateDirect(1).put(0, (byte) (frameworkHandles ? 1 : 0))));
        dart.setMessageHandler("flutter/keyevent", (message, reply) -> {
            byte[] answer = ("{\"handled\":" + frameworkHandles + "}").getBytes(StandardCharsets.UTF_8);
            reply.reply(ByteBuffer.allocateDirect(answer.length).put(answer).flip());
        });
        List<String> toDart = new ArrayList<>();
        new MethodChannel(dart, "flutter/textinput").setMethodCallHandler((call, result) -> {
            List<?> args = (List<?>) call.arguments;
            // The second argument is either a map whose text is recorded (editing state) or a
            // plain value recorded as is (an action).
            Object detail = args.get(1) instanceof Map ? ((Map<?, ?>) args.get(1)).get("text") : args.get(1);
            toDart.add(call.method + " " + detail);
        });
        FlutterView view = new FlutterView(RuntimeEnvironment.getApplication(), messenger);
        view.keyboard = new BridgeHolder(view);
        SpannableStringBuilder text = new SpannableStringBuilder("ab");
        Selection.setSelection(text, 2);
        EditorInfo info = new EditorInfo();
        info.inputType = EditorInfo.TYPE_CLASS_TEXT;
        info.imeOptions = EditorInfo.IME_ACTION_DONE;
        view.textInputPlugin.lastInputConnection = new InputConnectionAdaptor(view, 3, messenger, text, info);
        view.textInputPlugin.getInputMethodManager().showSoftInput(view, 0);

        // C down inserts c, making "abc" and one editing-state update. The field does not take C
        // up, so it comes back to the view tree. Left moves the cursor from 3 to 2 and sends a
        // second update with the same text. Enter with the done action sends performAction.
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C)));
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_C)));
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        frameworkHandles = true;
        // X is handled by the framework, so the text stays "abc", nothing reaches Dart and it is
        // not let through.
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)));

        assertEquals("abc", text.toString());
        assertEquals(2, Selection.getSelectionStart(text));
        assertEquals(List.of("TextInputClient.updateEditingState abc", "TextInputClient.updateEditingState abc",
                "TextInputClient.performAction TextInputAction.done"), toDart);
        // Only the release of C reached neither the framework nor the field; it came back once.
        assertEquals(List.of(KeyEvent.KEYCODE_C), view.letThrough);
        // The set in secondary is empty once every key has been answered.
        assertTrue(((java.util.HashSet<?>) view.keyboard.secondary).isEmpty());
    }
}
