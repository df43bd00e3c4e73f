package app.helpers;

/**
 * A helper whose kind picks its role. Kind 23 is the factory for engine handles that the Flutter
 * injector keeps beside its loader.
 */
public class CompositeHelper {
    public final int kind;

    public CompositeHelper(int kind) {
        this.kind = kind;
    }
}
