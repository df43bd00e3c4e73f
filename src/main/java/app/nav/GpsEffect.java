package app.nav;

/** Something the GPS watchdog found in one tick and reports once the state lock is released. */
public interface GpsEffect {
}
