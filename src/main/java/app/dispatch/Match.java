package app.dispatch;

import app.match.Matcher;

/**
 * One registration of a matcher.
 */
public final class Match {
    public final Matcher matcher;

    public Match(Matcher matcher) {
        this.matcher = matcher;
    }
}
