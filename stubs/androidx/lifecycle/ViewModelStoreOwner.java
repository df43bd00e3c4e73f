// Stand-in for androidx.lifecycle's ViewModelStoreOwner (lifecycle-viewmodel is served only as an AAR): what
// keeps a ViewModelStore (an activity, a fragment, a navigation entry).
package androidx.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
