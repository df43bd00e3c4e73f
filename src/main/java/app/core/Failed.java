package app.core;

/**
 * Something that is told when the work it waits for fails (CallbackFunction1 kind 2 tells a
 * ResultHolder's observer).
 */
public interface Failed {
}
