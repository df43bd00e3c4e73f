package app.engine;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

/** The Flutter loader: its build mode, the engine handle and the worker pool it loads with. */
public class EngineConfig {
    public boolean debugMode;
    public boolean profileMode;
    public FlutterJNI jni;
    public ExecutorService executor;
}
