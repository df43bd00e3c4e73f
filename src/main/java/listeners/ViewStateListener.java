package listeners;

/**
 * Told of changes to a camera's state.
 */
public interface ViewStateListener {
}
