// Stand-in for lifecycle-livedata-core's Observer (an AAR, not served): told of a LiveData's values.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
