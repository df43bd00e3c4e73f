package app.helpers;

import app.bridge.BridgeHolder;

/**
 * A helper whose kind picks its role. Kind 23 is the factory for engine handles that the Flutter
 * injector keeps beside its loader. Kind 4 is the update-op reorderer of a RecyclerView adapter
 * helper (BridgeHolder kind 4), which it works for through callback.
 */
public class CompositeHelper {
    public final int kind;
    public final BridgeHolder callback;

    public CompositeHelper(int kind) {
        this.kind = kind;
        this.callback = null;
    }

    public CompositeHelper(BridgeHolder callback) {
        this.kind = 4;
        this.callback = callback;
    }
}
