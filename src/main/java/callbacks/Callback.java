package callbacks;

/**
 * Told once how a request ended: its value, or why it failed.
 */
public interface Callback {
    void onSuccess(Object value);

    void onFailure(Throwable failure);
}
