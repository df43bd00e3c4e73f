package app.nav;

/**
 * A map that HatchStyles.cachedLayers holds weakly, to get the zone collection into its style.
 */
public interface HatchListener {
}
