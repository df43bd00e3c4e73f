package app.car;

/** Where a deep link into the car app leads: {@link Navigate} to a point or {@link Search} for text. */
public interface CarTarget {
}
