// Stand-in for the Car App Library's SearchCallbackDelegate (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;

/** What a {@link SearchTemplate} holds in place of its SearchCallback; the host calls it. */
public interface SearchCallbackDelegate {
    void sendSearchTextChanged(String searchText, OnDoneCallback callback);

    void sendSearchSubmitted(String searchText, OnDoneCallback callback);
}
