// Stand-in for androidx.fragment's FragmentTransitionImpl (fragment is served only as an AAR): the support
// that runs fragment transitions, here the platform's.
package androidx.fragment.app;

public class FragmentTransitionImpl {
}
