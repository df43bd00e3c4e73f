package app.dispatch;

/**
 * The tags that a capture request carried, handed on with the images it made.
 */
public final class TagBundle {
}
