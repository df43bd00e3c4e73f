package app.car;

/** No answer came from the Dart side before the command's timeout. */
public final class CarSignal implements Reply {
    public static final CarSignal INSTANCE = new CarSignal();

    private CarSignal() {
    }

    @Override
    public String toString() {
        return "Timeout";
    }
}
