/*
 * One static, mutable HashMap with raw types, reachable and changeable from anywhere.
 */
package app.encoding;

import java.util.HashMap;

/** Process-wide shared map. */
public abstract class SharedCache {
    public static final HashMap cache = new HashMap();
}
