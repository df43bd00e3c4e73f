// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterJNI, the Java face of the
// engine's native code. No native engine is loaded here: an instance only stands for the engine
// handle that the loader keeps.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public FlutterJNI() {}
}
