package app.car;

/** The Dart side answered that it does not handle the method. */
public final class NotImplementedResponse implements Reply {
    public static final NotImplementedResponse INSTANCE = new NotImplementedResponse();

    private NotImplementedResponse() {
    }

    @Override
    public String toString() {
        return "NotImplemented";
    }
}
