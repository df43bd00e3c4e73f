// Stand-in for androidx.datastore's State (datastore is served only as an AAR): what a data store's
// in-memory cache holds.
package androidx.datastore.core;

public abstract class State<T> {
}
