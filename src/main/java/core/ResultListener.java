package core;

import java.util.List;

/**
 * Told of the outcome of a lookup: the items found, or the failure.
 */
public interface ResultListener {
    void onResult(List items);

    void onError(Throwable failure);
}
