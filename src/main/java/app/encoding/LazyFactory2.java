/*
 * Builds a logger for an options key. Variant 0 pairs an EventLogger with a LogTransport sink
 * built from LoggingOptions. Any other variant pairs a SecondaryEventLogger with a
 * SecondaryContextLogSink built from SecondaryLoggingOptions. Both paths take the application
 * context and the SharedPrefManager from MlKitContext.getInstance().
 */
package app.encoding;

import android.content.Context;

import app.secondary.SecondaryContextLogSink;
import app.secondary.SecondaryEventLogger;
import app.secondary.SecondaryLoggingOptions;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

public final class LazyFactory2 extends LazyInstanceMap {
    /**
     * Fixed at construction; it picks which branch of create runs and so which key type create
     * expects.
     */
    public final int variant;

    public LazyFactory2(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object create(Object key) {
        // The key is cast by variant, so a key of the other options type fails with
        // ClassCastException.
        switch (this.variant) {
            case 0:
                LoggingOptions options = (LoggingOptions) key;
                Object shared = EventLogger.SHARED;
                MlKitContext mlKitContext = MlKitContext.getInstance();
                Context applicationContext = MlKitContext.getInstance().getApplicationContext();
                LogTransport logSink = new LogTransport(applicationContext, options);
                Context applicationContext2 = mlKitContext.getApplicationContext();
                return new EventLogger(applicationContext2, (SharedPrefManager) mlKitContext.get(SharedPrefManager.class), logSink);
            default:
                SecondaryLoggingOptions secondaryOptions = (SecondaryLoggingOptions) key;
                Object secondaryShared = SecondaryEventLogger.SHARED;
                MlKitContext mlKitContext2 = MlKitContext.getInstance();
                Context applicationContext3 = MlKitContext.getInstance().getApplicationContext();
                SecondaryContextLogSink secondaryLogSink = new SecondaryContextLogSink(applicationContext3, secondaryOptions);
                Context applicationContext4 = mlKitContext2.getApplicationContext();
                return new SecondaryEventLogger(applicationContext4, (SharedPrefManager) mlKitContext2.get(SharedPrefManager.class), secondaryLogSink);
        }
    }
}
