// Stand-in for androidx.lifecycle's SavedStateHandleSupport (lifecycle-viewmodel-savedstate is served only as
// an AAR): the owner's SavedStateHandlesVM, made and stored in its ViewModelStore on first use.
package androidx.lifecycle;

public final class SavedStateHandleSupport {
    private static final String VIEWMODEL_KEY = "androidx.lifecycle.internal.SavedStateHandlesVM";

    private SavedStateHandleSupport() {
    }

    public static SavedStateHandlesVM getSavedStateHandlesVM(ViewModelStoreOwner owner) {
        ViewModelStore store = owner.getViewModelStore();
        ViewModel viewModel = store.get(VIEWMODEL_KEY);
        if (!(viewModel instanceof SavedStateHandlesVM)) {
            viewModel = new SavedStateHandlesVM();
            store.put(VIEWMODEL_KEY, viewModel);
        }
        return (SavedStateHandlesVM) viewModel;
    }
}
