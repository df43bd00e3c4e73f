/*
 * Zero-argument function that returns a value from a RenvaLixPlugin, calling provide when mode is
 * 0 and compute for any other mode.
 */
package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

import kotlin.jvm.functions.Function0;

public final class PluginSupplier implements Function0 {
    public final int mode;
    public final RenvaLixPlugin plugin;

    public PluginSupplier(RenvaLixPlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return RenvaLixPlugin.provide(this.plugin);
            default:
                return RenvaLixPlugin.compute(this.plugin);
        }
    }
}
