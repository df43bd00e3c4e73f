package app.car;

/**
 * What a command sent over the car channel ends with: the Dart side's answer ({@link Response},
 * {@link FailureResult}, {@link NotImplementedResponse}), no answer in time ({@link CarSignal}),
 * or nothing sent at all ({@link NotSent}).
 */
public interface Reply {
}
