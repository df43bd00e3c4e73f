package app.resolution;

/**
 * How a use case's size is chosen: the strategy and the filter.
 */
public final class ResolutionSelector {
    public final ResolutionStrategy strategy;
    public final ResolutionFilter filter;

    public ResolutionSelector(ResolutionStrategy strategy, ResolutionFilter filter) {
        this.strategy = strategy;
        this.filter = filter;
    }
}
