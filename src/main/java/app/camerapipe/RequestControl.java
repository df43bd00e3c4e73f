package app.camerapipe;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.Deferred;

/**
 * Sets and removes the capture-request parameters of a use-case camera; each change completes its
 * Deferred once it is in force.
 */
public interface RequestControl {
    Deferred<?> updateParameters(Map<?, ?> values, ParameterType type);

    Deferred<?> removeParameters(Set<?> keys, ParameterType type);

    /** Sets the parameters among the DEFAULT ones. */
    static Deferred<?> updateParameters(RequestControl control, Map<?, ?> values) {
        return control.updateParameters(values, ParameterType.DEFAULT);
    }
}
