// Stand-in for androidx.datastore's Final (datastore is served only as an AAR): the state of a closed data
// store, whose cache is never read again.
package androidx.datastore.core;

public final class Final<T> extends State<T> {
}
