package app.futures;

/**
 * Told how a future ended: its value, or why it failed.
 */
public interface FutureCallback<V> {
    void onSuccess(V result);

    void onFailure(Throwable failure);
}
