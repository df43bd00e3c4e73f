package app.resolution;

/**
 * Which of the camera's sizes a use case may use.
 */
public final class ResolutionFilter {
    public final int rule;

    public ResolutionFilter(int rule) {
        this.rule = rule;
    }
}
