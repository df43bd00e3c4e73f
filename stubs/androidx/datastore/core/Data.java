// Stand-in for androidx.datastore's Data (datastore is served only as an AAR): a cached value read from storage.
package androidx.datastore.core;

public final class Data<T> extends State<T> {
    public final T value;

    public Data(T value) {
        this.value = value;
    }
}
