package app.plugin;

/**
 * A tag that the plug-in's log lines carry; value is the current text.
 */
public final class Tag {
    public String value;
}
