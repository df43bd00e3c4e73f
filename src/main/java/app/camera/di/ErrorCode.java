package app.camera.di;

/**
 * A camera error code, as the camera device's error callback reports it. Two codes are equal when
 * their numbers are.
 */
public final class ErrorCode {
    public final int code;

    public ErrorCode(int code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ErrorCode && ((ErrorCode) other).code == code;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(code);
    }

    @Override
    public String toString() {
        return "ErrorCode(code=" + code + ")";
    }
}
