/*
 * Turns a two-argument function call into a delayed-run request on a RenvaLixPlugin: invoke takes
 * a Runnable and a Long delay, and the mode fixed at construction picks which plugin method runs
 * it.
 */
package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

import kotlin.jvm.functions.Function2;

public final class DelayedPoster implements Function2 {
    public final int mode;
    public final RenvaLixPlugin plugin;

    public DelayedPoster(RenvaLixPlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Runnable runnable = (Runnable) obj;
        Long l = (Long) obj2;
        // Mode 0 uses postDelayed; every other mode value falls through to scheduleDelayed.
        switch (i) {
            case 0:
                long longValue = l.longValue();
                return RenvaLixPlugin.postDelayed(this.plugin, runnable, longValue);
            default:
                long longValue2 = l.longValue();
                return RenvaLixPlugin.scheduleDelayed(this.plugin, runnable, longValue2);
        }
    }
}
