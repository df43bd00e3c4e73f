package app.input;

import android.view.KeyEvent;

import app.keyresults.ResultHolder;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Sends each key press and release to the engine as key data on "flutter/keydata" and answers with
 * what the framework replied (one byte, non-zero when handled).
 *
 * <p>The message is seven little-endian longs: the length of the character's UTF-8 bytes, the
 * event time in microseconds, the type (0 down, 1 up, 2 repeat), the physical key, the logical
 * key, 0 (not synthesized) and 0 (a keyboard); then the character's bytes. Keys are numbered in
 * the Android plane: the physical key by its scan code (by its key code when the event has no scan
 * code), the logical key by its key code, except that a key that types a character has that
 * character, lower-cased, as its logical key.
 */
public class EmbedderResponder implements KeyEventHandler {
    private static final long ANDROID_PLANE = 0x01100000000L;
    private static final long TYPE_DOWN = 0;
    private static final long TYPE_UP = 1;
    private static final long TYPE_REPEAT = 2;

    private final BinaryMessenger messenger;
    /** The keys held down now: physical key to the logical key it went down with. */
    public final HashMap<Long, Long> pressedKeys = new HashMap<>();

    public EmbedderResponder(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    /** An event with nothing to send (another action, or the release of a key never pressed) is answered as handled. */
    @Override
    public void handleEvent(KeyEvent event, ResultHolder result) {
        int scanCode = event.getScanCode();
        long physicalKey = ANDROID_PLANE | (scanCode != 0 ? scanCode : event.getKeyCode());
        long type;
        long logicalKey;
        String character = null;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Long heldLogicalKey = pressedKeys.get(physicalKey);
            if (heldLogicalKey != null) {
                type = TYPE_REPEAT;
                logicalKey = heldLogicalKey;
            } else {
                type = TYPE_DOWN;
                logicalKey = logicalKey(event);
                pressedKeys.put(physicalKey, logicalKey);
            }
            int codePoint = event.getUnicodeChar();
            if (codePoint != 0) {
                character = new String(Character.toChars(codePoint));
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && pressedKeys.containsKey(physicalKey)) {
            type = TYPE_UP;
            logicalKey = pressedKeys.remove(physicalKey);
        } else {
            result.onKeyEventHandled(true);
            return;
        }
        byte[] characterBytes = character == null ? new byte[0] : character.getBytes(StandardCharsets.UTF_8);
        ByteBuffer message = ByteBuffer.allocateDirect(7 * 8 + characterBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        message.putLong(characterBytes.length);
        message.putLong(event.getEventTime() * 1000);
        message.putLong(type);
        message.putLong(physicalKey);
        message.putLong(logicalKey);
        message.putLong(0);
        message.putLong(0);
        message.put(characterBytes);
        message.flip();
        messenger.send("flutter/keydata", message, reply -> {
            boolean handled = false;
            if (reply != null && reply.remaining() > 0) {
                handled = reply.get(reply.position()) != 0;
            }
            result.onKeyEventHandled(handled);
        });
    }

    private static long logicalKey(KeyEvent event) {
        int codePoint = event.getUnicodeChar(0);
        if (codePoint != 0 && !Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
            return Character.toLowerCase(codePoint);
        }
        return ANDROID_PLANE | event.getKeyCode();
    }
}
