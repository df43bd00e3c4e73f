package app.nav;

import java.util.Map;

/** Takes event maps for Dart (the plug-in's "event" calls on its channel). */
public interface MessageSink {
    void dispatch(Map message);
}
