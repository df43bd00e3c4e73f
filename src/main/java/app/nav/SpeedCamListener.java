package app.nav;

/**
 * A map that SpeedCamLayer.listeners holds weakly; a new camera list is pushed into its style.
 */
public interface SpeedCamListener {
}
