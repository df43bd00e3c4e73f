/*
 * Runnable that forwards run to a RenvaLixPlugin, calling runScheduled when mode is 0 and
 * runDeferred for any other mode; the mode is fixed at construction.
 */
package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

public final class PluginTaskRunnable implements Runnable {
    public final int mode;
    public final RenvaLixPlugin plugin;

    public PluginTaskRunnable(RenvaLixPlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RenvaLixPlugin.runScheduled(this.plugin);
                return;
            default:
                RenvaLixPlugin.runDeferred(this.plugin);
                return;
        }
    }
}
