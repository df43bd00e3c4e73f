package app.renvalix;

import app.dispatch.UseCaseConfig;

/**
 * The two configurations a use case is merged with when it is attached: an extender's options
 * (first) and the camera's defaults for it (second); either may be null.
 */
public final class StyleRef {
    public final UseCaseConfig first;
    public final UseCaseConfig second;

    public StyleRef(UseCaseConfig first, UseCaseConfig second) {
        this.first = first;
        this.second = second;
    }
}
