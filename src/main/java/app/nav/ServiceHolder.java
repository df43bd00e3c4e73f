/*
 * Holds one NavigationSessionManager in a volatile field, so a write on one thread is visible to
 * later reads on others.
 */
package app.nav;

public final class ServiceHolder {
    public volatile NavigationSessionManager value;
}
