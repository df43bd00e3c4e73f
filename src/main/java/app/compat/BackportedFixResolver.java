package app.compat;

/**
 * Tells which fixes the device's build carries backported; ProviderFactory reads the build's
 * backported-fix alias bitset for it.
 */
public interface BackportedFixResolver {
}
