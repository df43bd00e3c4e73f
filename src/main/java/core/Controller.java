package core;

/**
 * Applies options to what it controls; throws when they cannot be applied.
 */
public interface Controller {
    void apply(Options options);
}
