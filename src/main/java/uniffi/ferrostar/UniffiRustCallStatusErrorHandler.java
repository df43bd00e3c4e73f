package uniffi.ferrostar;

/**
 * Turns the serialized error that a failed call left in its status into the exception to throw.
 */
public interface UniffiRustCallStatusErrorHandler<E extends Exception> {
    E lift(RustBuffer.ByValue error_buf);
}
