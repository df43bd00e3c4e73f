package app.car;

/** A successful answer from the Dart side of the car channel, holding the value it replied. */
public final class Response implements Reply {
    public final Object value;

    public Response(Object value) {
        this.value = value;
    }
}
