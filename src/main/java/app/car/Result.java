package app.car;

/** The answer to a route preview: {@link RoutesResult} or {@link FailedResult}. */
public interface Result {
}
