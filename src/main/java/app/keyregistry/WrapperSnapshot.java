package app.keyregistry;

import java.util.HashMap;

/**
 * The primitive wrappers (app.primitives.PrimitiveWrapper), keyed by the class of the primitive
 * each one makes.
 */
public final class WrapperSnapshot {
    public final HashMap wrappers = new HashMap();
}
