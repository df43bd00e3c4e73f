package app.keyregistry;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The process-wide registry of primitive wrappers; snapshot holds the current WrapperSnapshot.
 */
public final class WrapperRegistry {
    public static final WrapperRegistry GLOBAL = new WrapperRegistry();

    public final AtomicReference snapshot = new AtomicReference(new WrapperSnapshot());
}
