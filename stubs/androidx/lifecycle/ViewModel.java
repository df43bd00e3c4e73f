// Stand-in for androidx.lifecycle's ViewModel (lifecycle-viewmodel is served only as an AAR): state kept for
// a screen across configuration changes, in the owner's ViewModelStore.
package androidx.lifecycle;

public abstract class ViewModel {
}
