/*
 * Mutable holder of three boolean flags, all false when created, with no locking or volatile.
 */
package app.nav;

public final class ToggleState {
    public boolean first;
    public boolean second;
    public boolean third;
}
