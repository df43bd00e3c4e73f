package app.primitives;

import java.security.GeneralSecurityException;

/**
 * Turns a primitive set into the single primitive that callers use.
 */
public interface PrimitiveWrapper {
    /** The class of the primitives that the set must hold. */
    Class getInputPrimitiveClass();

    /** primitiveSet is the keyset handle's primitive set (app.bridge.BridgeHolder of kind 22). */
    Object wrap(Object primitiveSet) throws GeneralSecurityException;
}
