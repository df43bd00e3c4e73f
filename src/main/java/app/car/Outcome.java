package app.car;

/** How a car command that changes something ended: {@link Success} or {@link Refused}. */
public interface Outcome {
}
