/*
 * Renders a Throwable's stack trace as a String and attaches suppressed exceptions. The
 * Throwable.addSuppressed method is looked up once by reflection when the class loads.
 * addSuppressed calls it through that handle below SDK 19, and calls it directly on newer
 * versions.
 */
package app.encoding;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableUtils {
    /** Throwable.addSuppressed, looked up once; null where the platform lacks it. */
    private static final Method ADD_SUPPRESSED = findAddSuppressed();

    private static Method findAddSuppressed() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * printStackTrace also prints causes and suppressed exceptions; flush moves any text buffered
     * in the PrintWriter into the StringWriter before it is read.
     */
    public static String stackTraceToString(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "<this>");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        String result = sw.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    public static void addSuppressed(Throwable receiver, Throwable exception) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so
        // passing the same object returns without effect.
        if (receiver == exception) {
            return;
        }
        Integer version = android.os.Build.VERSION.SDK_INT;
        // Below 19 the reflective ADD_SUPPRESSED is used, and if that is null nothing is recorded.
        if (version != null && version.intValue() < 19) {
            Method addSuppressedMethod = ADD_SUPPRESSED;
            if (addSuppressedMethod != null) {
                try {
                    addSuppressedMethod.invoke(receiver, exception);
                } catch (Throwable t) {
                    // Failures of the reflective call, such as InvocationTargetException, are
                    // rethrown as is through sneakyThrow.
                    throw sneakyThrow(t);
                }
                return;
            }
            return;
        }
        receiver.addSuppressed(exception);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
