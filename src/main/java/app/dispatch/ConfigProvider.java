package app.dispatch;

/**
 * Builds a use case's configuration: the values set so far, and the fixed configuration made from
 * them.
 */
public interface ConfigProvider {
    Config getConfig();

    UseCaseConfig getUseCaseConfig();
}
