// Stand-in for androidx.lifecycle's SavedStateHandlesVM (lifecycle-viewmodel-savedstate is served only as an
// AAR): the view model that keeps an owner's saved-state handles, by key.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateHandlesVM extends ViewModel {
    final Map<String, Object> handles = new LinkedHashMap<>();
}
