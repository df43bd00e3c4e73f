/*
 * A single boolean that starts false, volatile so that a write on one thread is seen by reads on
 * other threads without locking.
 */
package app.nav;

public final class VolatileFlag {
    public volatile boolean flag = false;
}
