package app.core;

import app.bridge.BridgeHolder;
import app.input.EmbedderResponder;
import app.input.KeyEventHandler;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * The "flutter/keyboard" channel: the framework asks it with getKeyboardState which keys are held
 * down, and gets a map of physical key to logical key.
 */
public class KeyboardChannel {
    /** The keyboard manager (BridgeHolder kind 17) whose pressed keys are reported. */
    public BridgeHolder handler;

    public KeyboardChannel(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/keyboard").setMethodCallHandler((call, result) -> {
            if (!"getKeyboardState".equals(call.method)) {
                result.notImplemented();
                return;
            }
            HashMap<Long, Long> pressedKeys = new HashMap<>();
            if (handler != null) {
                for (KeyEventHandler responder : (KeyEventHandler[]) handler.primary) {
                    if (responder instanceof EmbedderResponder) {
                        pressedKeys.putAll(((EmbedderResponder) responder).pressedKeys);
                    }
                }
            }
            result.success(pressedKeys);
        });
    }
}
