// Stand-in for lifecycle-livedata-core's LiveData (an AAR, not served): a value that observers
// added for good are told of, the current one at once when there is one.
package androidx.lifecycle;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final Set<Observer<? super T>> observers = new LinkedHashSet<>();
    private Object value = NOT_SET;

    @SuppressWarnings("unchecked")
    public void observeForever(Observer<? super T> observer) {
        if (observers.add(observer) && value != NOT_SET) {
            observer.onChanged((T) value);
        }
    }
}
