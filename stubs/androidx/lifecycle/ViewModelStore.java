// Stand-in for androidx.lifecycle's ViewModelStore (lifecycle-viewmodel is served only as an AAR): the view
// models of one owner, by key.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> map = new HashMap<>();

    ViewModel get(String key) {
        return map.get(key);
    }

    void put(String key, ViewModel viewModel) {
        map.put(key, viewModel);
    }
}
