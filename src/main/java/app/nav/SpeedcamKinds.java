/*
 * Six fixed speed-camera kind strings; setOf keeps them in the listed order.
 */
package app.nav;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class SpeedcamKinds {
    public static final Set<String> kinds = SetsKt.setOf(new String[]{"speed", "average_start", "average_end", "red_light", "red_light_speed", "other"});
}
