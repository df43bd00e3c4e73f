package app.util;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/** The field-property steps of the log encoders, under the names some of them use (see HashCombiner). */
public final class CodecHandle {
    private CodecHandle() {}

    /** The same as HashCombiner.entryMap: a field's property map holding the property under its type. */
    public static HashMap tagged(Class<? extends Annotation> type, Annotation property) {
        return HashCombiner.entryMap(type, property);
    }

    /** The same as HashCombiner.register: the properties that the built field keeps. */
    public static Map describe(Map properties) {
        return HashCombiner.register(properties);
    }
}
