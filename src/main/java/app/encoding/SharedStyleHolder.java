/*
 * Holds one shared VoicePackLoader; volatile makes each write visible to other threads.
 */
package app.encoding;

import app.nav.VoicePackLoader;

public abstract class SharedStyleHolder {
    public static volatile VoicePackLoader instance;
}
