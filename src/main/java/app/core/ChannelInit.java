package app.core;

/**
 * Runs before the guidance notification channel is created. The channel needs nothing set up
 * beforehand on the platform versions the app supports, so this does no work.
 */
public final class ChannelInit {
    private ChannelInit() {}

    public static void prepare() {}
}
