package app.nav;

/**
 * A map that TrafficLayers.pending holds weakly, to get the traffic sources of its style rebuilt.
 */
public interface TrafficListener {
}
