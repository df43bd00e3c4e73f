package provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes method calls on to the fleet client's routing provider; the replies are posted on
 * MAIN_HANDLER.
 */
public final class Resolver {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Stands for a value that cannot be carried. */
    private static final Object SKIPPED = new Object();

    public final Context context;

    public Resolver(Context context) {
        this.context = context;
    }

    /** How the package's signing compares with this app's, as a PackageManager.SIGNATURE_* value. */
    public int lookupPackage(String packageName) {
        return context.getPackageManager().checkSignatures(context.getPackageName(), packageName);
    }

    /**
     * The provider's reply to method as a map the method channel can carry: nested bundles become
     * maps and object arrays and lists become lists; values of any other type are logged and left
     * out.
     */
    public static Map parseBundle(String method, Bundle bundle) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            Object value = convert(method, key, bundle.get(key));
            if (value != SKIPPED) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static Object convert(String method, String key, Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Integer
                || value instanceof Long || value instanceof Double || value instanceof byte[]
                || value instanceof int[] || value instanceof long[] || value instanceof double[]) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Bundle) {
            return parseBundle(method, (Bundle) value);
        }
        if (value instanceof Object[] || value instanceof Iterable) {
            Iterable<?> items = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Iterable<?>) value;
            List<Object> list = new ArrayList<>();
            for (Object item : items) {
                Object converted = convert(method, key, item);
                if (converted != SKIPPED) {
                    list.add(converted);
                }
            }
            return list;
        }
        Log.w("Resolver", method + ": dropped " + key + " of type " + value.getClass().getName());
        return SKIPPED;
    }
}
