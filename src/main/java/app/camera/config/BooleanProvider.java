package app.camera.config;

import kotlin.jvm.functions.Function0;

/**
 * A flag read each time it is needed: the route corridor holds its downloads back while it gives
 * true.
 */
public interface BooleanProvider extends Function0<Boolean> {
}
