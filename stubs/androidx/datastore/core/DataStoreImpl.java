// Stand-in for androidx.datastore's DataStoreImpl (datastore is served only as an AAR): a data store that
// reads its value from storage into an in-memory cache, again whenever storage tells it of an update.
package androidx.datastore.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class DataStoreImpl<T> {
    private final Function0<T> readData;
    private final Object lock = new Object();
    public final DataStoreInMemoryCache<T> inMemoryCache = new DataStoreInMemoryCache<>();

    public DataStoreImpl(Function0<T> readData) {
        this.readData = readData;
    }

    /** Reads the stored value into the cache, holding the store's lock when asked to; never suspends. */
    public Object readDataAndUpdateCache(boolean requireLock, Continuation<? super Unit> continuation) {
        if (requireLock) {
            synchronized (lock) {
                inMemoryCache.tryUpdate(new Data<>(readData.invoke()));
            }
        } else {
            inMemoryCache.tryUpdate(new Data<>(readData.invoke()));
        }
        return Unit.INSTANCE;
    }
}
