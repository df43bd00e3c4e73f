package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

import java.util.Map;

/**
 * Passes each message map unchanged to the plugin's static dispatch method.
 */
public final class PluginMessageForwarder implements MessageSink, MessageListener {
    public final RenvaLixPlugin plugin;

    public PluginMessageForwarder(RenvaLixPlugin plugin) {
        this.plugin = plugin;
    }

    public void dispatch(Map message) {
        RenvaLixPlugin.dispatchMessage(this.plugin, message);
    }
}
