/*
 * An IllegalArgumentException subclass that only hands its message to the superclass.
 */
package app.nav;

public final class InvalidPayloadException extends IllegalArgumentException {
    public InvalidPayloadException(String message) {
        super(message);
    }
}
