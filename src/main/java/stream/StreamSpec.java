package stream;

/**
 * The specification of one camera stream, with the use case it is for.
 */
public final class StreamSpec {
    public final StreamOption useCase;

    public StreamSpec(StreamOption useCase) {
        this.useCase = useCase;
    }
}
