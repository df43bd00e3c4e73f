// Stand-in for ML Kit's MlKitContext (ML Kit is served only as AARs): the process-wide ML Kit context,
// set up once with the application context, and the shared components it hands out by class.
package com.google.mlkit.common.sdkinternal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MlKitContext {
    private static MlKitContext instance;
    private final Context applicationContext;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private MlKitContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Sets the context up, as ML Kit's init provider does when the app starts; later calls keep the first. */
    public static synchronized MlKitContext initializeIfNeeded(Context context) {
        if (instance == null) {
            instance = new MlKitContext(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized MlKitContext getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MlKitContext has not been initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The shared component of the class; the SharedPrefManager is the one ML Kit component here. */
    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null && type == SharedPrefManager.class) {
            component = new SharedPrefManager(applicationContext);
            components.put(type, component);
        }
        if (component == null) {
            throw new IllegalArgumentException("No ML Kit component of " + type.getName());
        }
        return type.cast(component);
    }
}
