package uniffi.ferrostar;

/**
 * The outcome of one call across the boundary. The callee leaves code at 0 on success; on a
 * declared error it sets 1 and puts the serialized error in error_buf; on a panic it sets 2 and
 * may put the message, a String, in error_buf.
 */
public class UniffiRustCallStatus {
    public static final byte UNIFFI_CALL_SUCCESS = 0;
    public static final byte UNIFFI_CALL_ERROR = 1;
    public static final byte UNIFFI_CALL_UNEXPECTED_ERROR = 2;

    public byte code = UNIFFI_CALL_SUCCESS;
    public RustBuffer.ByValue error_buf = new RustBuffer.ByValue();

    public static class ByValue extends UniffiRustCallStatus {
    }

    public final boolean isSuccess() {
        return this.code == UNIFFI_CALL_SUCCESS;
    }

    public final boolean isError() {
        return this.code == UNIFFI_CALL_ERROR;
    }

    public final boolean isPanic() {
        return this.code == UNIFFI_CALL_UNEXPECTED_ERROR;
    }

    /** Marks the call failed with a declared error, serialized in errorBuf. */
    public final void setError(RustBuffer.ByValue errorBuf) {
        this.code = UNIFFI_CALL_ERROR;
        this.error_buf = errorBuf;
    }

    /** Marks the call panicked; message (may be null) reaches the caller in an InternalException. */
    public final void setPanic(String message) {
        this.code = UNIFFI_CALL_UNEXPECTED_ERROR;
        this.error_buf = message == null ? new RustBuffer.ByValue() : FfiConverterString.INSTANCE.lower(message);
    }
}
