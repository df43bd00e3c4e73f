package fixes;

/**
 * The pending result of a camera control call.
 */
public interface AcceptedFix {
}
