package app.share;

/**
 * The share plug-in's sharer: the application context, and the activity while one is attached.
 * Shared files go through the content provider whose authority is the package name of the
 * activity (or, without one, of the context) followed by ".flutter.share_provider".
 * The car screens use the same bundle (kind 11) for their map buttons: first mic, second stop,
 * third gps-fixed, fourth debug, and handler for the pan-mode switch. queue collects values
 * handed to it one after another.
 */
public class ShareRequest {
    public Object context;
    public Object activity;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object handler;
    public Object queue;
    public int kind;

    public ShareRequest() {
    }

    public ShareRequest(Object first, Object second, Object third, Object fourth, Object handler, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.handler = handler;
        this.kind = kind;
    }
}
