// Stand-in for androidx.fragment's Fragment (fragment is served only as an AAR): only the callback that a
// fragment gives for shared elements entering with it.
package androidx.fragment.app;

import androidx.core.app.SharedElementCallback;

public class Fragment {
    private SharedElementCallback enterTransitionCallback;

    /** Null while no callback is set. */
    public SharedElementCallback getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
