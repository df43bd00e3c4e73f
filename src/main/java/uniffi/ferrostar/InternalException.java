package uniffi.ferrostar;

/**
 * A failure of the bindings themselves or a panic in the core, not an error the API declares.
 */
public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
