/*
 * Adapts one plug-in callback to a one-argument function. Kind 0 unboxes the argument as a Boolean
 * for the boolean callback, and any other kind passes it as a String to the string callback.
 */
package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

public final class PluginCallback implements kotlin.jvm.functions.Function1 {
    public final RenvaLixPlugin plugin;
    public final int kind;

    public PluginCallback(RenvaLixPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                return RenvaLixPlugin.onBooleanCallback(this.plugin, ((Boolean) object).booleanValue());
            default:
                return RenvaLixPlugin.onStringCallback(this.plugin, (String) object);
        }
    }
}
