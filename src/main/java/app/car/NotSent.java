package app.car;

/** The command never left the car: there is no channel, or handing it to the channel failed. */
public final class NotSent implements Reply {
    public static final NotSent INSTANCE = new NotSent();

    private NotSent() {
    }

    @Override
    public String toString() {
        return "NotSent";
    }
}
