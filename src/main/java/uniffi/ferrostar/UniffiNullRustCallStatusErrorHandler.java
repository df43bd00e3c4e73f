package uniffi.ferrostar;

/**
 * For calls that declare no error: a status code 1 from them can only be a fault.
 */
public final class UniffiNullRustCallStatusErrorHandler implements UniffiRustCallStatusErrorHandler<InternalException> {
    public static final UniffiNullRustCallStatusErrorHandler INSTANCE = new UniffiNullRustCallStatusErrorHandler();

    private UniffiNullRustCallStatusErrorHandler() {
    }

    @Override
    public InternalException lift(RustBuffer.ByValue error_buf) {
        RustBuffer.Companion.free$core(error_buf);
        return new InternalException("Unexpected CALL_ERROR");
    }
}
