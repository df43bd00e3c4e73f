// Stand-in for the Car App Library's OnSelectedDelegate (the library is not served)
package androidx.car.app.model;

import androidx.car.app.OnDoneCallback;

/** What an {@link ItemList} holds in place of its selection listener. */
public interface OnSelectedDelegate {
    void sendSelected(int selectedIndex, OnDoneCallback callback);
}
