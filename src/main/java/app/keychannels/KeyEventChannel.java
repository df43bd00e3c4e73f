/*
 * Builds a JSON description of a key event, sends it as UTF-8 bytes on "flutter/keyevent", and
 * answers the responder's result once, from the reply callback. A missing or unreadable reply
 * counts as not handled.
 */
package app.keychannels;

import android.util.Log;
import android.view.KeyEvent;

import app.keyresults.ResultHolder;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "flutter/keyevent" channel: each key event goes to the framework as a JSON object, and the
 * framework's JSON reply says in "handled" whether it used the event.
 */
public class KeyEventChannel {
    private final BinaryMessenger messenger;

    public KeyEventChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    /** character is the event's character after dead-key combining, or null when it has none. */
    public void sendFlutterKeyEvent(KeyEvent event, Character character, boolean isKeyUp, ResultHolder result) {
        ByteBuffer message;
        try {
            JSONObject json = new JSONObject();
            // ChannelResponder passes isKeyUp as true only for ACTION_UP, so every other event
            // that reaches here is sent as a keydown.
            json.put("type", isKeyUp ? "keyup" : "keydown");
            json.put("keymap", "android");
            json.put("flags", event.getFlags());
            // getUnicodeChar(0) ignores the meta keys, so plainCodePoint is the unshifted
            // character while codePoint applies the event's meta state.
            json.put("plainCodePoint", event.getUnicodeChar(0));
            json.put("codePoint", event.getUnicodeChar());
            json.put("keyCode", event.getKeyCode());
            json.put("scanCode", event.getScanCode());
            json.put("metaState", event.getMetaState());
            // When there is no character, the key is left out of the JSON rather than sent as
            // null.
            if (character != null) {
                json.put("character", character.toString());
            }
            json.put("source", event.getSource());
            json.put("deviceId", event.getDeviceId());
            json.put("repeatCount", event.getRepeatCount());
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            message = ByteBuffer.allocateDirect(bytes.length);
            message.put(bytes);
            // flip sets the limit to the JSON length and the position to 0; without it the
            // messenger would read no bytes.
            message.flip();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        messenger.send("flutter/keyevent", message, reply -> {
            boolean handled = false;
            if (reply != null) {
                byte[] bytes = new byte[reply.remaining()];
                reply.get(bytes);
                try {
                    // A reply without a boolean "handled" throws here, is logged, and leaves
                    // handled false.
                    handled = new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getBoolean("handled");
                } catch (JSONException e) {
                    Log.e("KeyEventChannel", "unreadable reply: " + e);
                }
            }
            result.onKeyEventHandled(handled);
        });
    }
}
