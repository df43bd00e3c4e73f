// Stand-in for androidx.fragment's FragmentTransition (fragment is served only as an AAR): the transition
// support of the platform.
package androidx.fragment.app;

public final class FragmentTransition {
    private FragmentTransition() {
    }

    public static final FragmentTransitionImpl PLATFORM_IMPL = new FragmentTransitionImpl();
}
