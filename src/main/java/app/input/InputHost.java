package app.input;

import io.flutter.plugin.common.BinaryMessenger;

/** The view that a keyboard manager serves: it gives the messenger to the engine. */
public interface InputHost {
    BinaryMessenger getBinaryMessenger();
}
