package app.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * The quirks that apply to a camera, each an instance of its quirk class.
 */
public final class CameraQuirks {
    private final List<Object> quirks;

    public CameraQuirks(List<?> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    /** Whether a quirk of the given class (or a subclass) applies. */
    public boolean contains(Class<?> type) {
        return get(type) != null;
    }

    /** The applying quirk of the given class (or a subclass), or null. */
    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return type.cast(quirk);
            }
        }
        return null;
    }

    /** The simple class names of the quirks, in order, for the log. */
    public static String describe(CameraQuirks quirks) {
        List<String> names = new ArrayList<>();
        for (Object quirk : quirks.quirks) {
            names.add(quirk.getClass().getSimpleName());
        }
        return String.join(", ", names);
    }
}
