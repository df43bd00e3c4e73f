// Stand-in for the Car App Library's SearchCallbackDelegateImpl (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;
import java.util.Objects;

/** Wraps a {@link SearchTemplate.SearchCallback}. */
public final class SearchCallbackDelegateImpl implements SearchCallbackDelegate {
    private final SearchTemplate.SearchCallback callback;

    private SearchCallbackDelegateImpl(SearchTemplate.SearchCallback callback) {
        this.callback = callback;
    }

    public static SearchCallbackDelegate create(SearchTemplate.SearchCallback callback) {
        return new SearchCallbackDelegateImpl(Objects.requireNonNull(callback));
    }

    @Override
    public void sendSearchTextChanged(String searchText, OnDoneCallback done) {
        // If the callback throws, done never hears of it, whereas the library reports the failure
        // through onFailure.
        callback.onSearchTextChanged(searchText);
        if (done != null) done.onSuccess(null);
    }

    @Override
    public void sendSearchSubmitted(String searchText, OnDoneCallback done) {
        callback.onSearchSubmitted(searchText);
        if (done != null) done.onSuccess(null);
    }
}
