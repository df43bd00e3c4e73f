package app.resolution;

/**
 * How a size is chosen when none matches the requested one exactly.
 */
public enum ResolutionStrategy {
    BEST_EFFORT
}
