package app.os;

/**
 * Thrown when an operation is given up because what it worked for went away.
 */
public class DetachedException extends RuntimeException {
    public DetachedException(String message) {
        super(message);
    }
}
