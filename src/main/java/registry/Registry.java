package registry;

/**
 * The registry that a lookup is made in.
 */
public interface Registry {
}
