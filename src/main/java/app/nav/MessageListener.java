package app.nav;

/**
 * The host a navigation session reports to: the plug-in, reached through its
 * {@link PluginMessageForwarder}.
 */
public interface MessageListener {
}
