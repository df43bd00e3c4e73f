package app.share;

/**
 * The share plug-in's sharer: the application context, and the activity while one is attached.
 * Shared files go through the content provider whose authority is the package name of the
 * activity (or, without one, of the context) followed by ".flutter.share_provider".
 */
public class ShareRequest {
    public Object context;
    public Object activity;
}
