// Stand-in for androidx.core's SharedElementCallback (androidx.core is not served): what a fragment is told
// about its shared elements during a transition.
package androidx.core.app;

public abstract class SharedElementCallback {
}
