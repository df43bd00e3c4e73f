package com.dradevo.nav;

import android.content.Context;

import java.util.Map;

import app.encoding.LocaleUtils;
import app.encoding.SharedStyleHolder;
import app.nav.MapCallback;
import app.nav.SpeechBridge;
import app.nav.TtsEngine;
import app.nav.TtsSpeaker;
import app.nav.VoicePackLoader;
import app.playback.PlaybackQueue;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The plug-in's voice calls: previews a line and probes the TTS engine. It holds the app's voice
 * packs (assets/voice/&lt;pack&gt;/manifest.json, read through the Flutter assets lookup), which
 * guidance sessions and the car's speakers read as {@link SharedStyleHolder#instance}.
 */
public final class VoiceGuidance {
    public final Context context;
    public final VoicePackLoader packs;
    public final SpeechBridge preview;

    public VoiceGuidance(FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        packs = new VoicePackLoader(context.getAssets(), binding);
        SharedStyleHolder.instance = packs;
        preview = new SpeechBridge(context, packs);
    }

    /** Answers previewVoice (whether anything is said) and probeTts (the engine's state map). */
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("previewVoice")) {
            result.success(preview.speak((Map) call.arguments));
        } else {
            new TtsEngine(context, LocaleUtils.parse(call.argument("language")), new MapCallback(result, 2));
        }
    }

    /** Detached from the engine: the preview's speech stops and the packs are no longer shared. */
    public void release() {
        TtsSpeaker speaker = preview.speechEngine;
        if (speaker != null) speaker.release();
        PlaybackQueue clips = preview.playbackQueue;
        if (clips != null) {
            clips.player.cancel();
            clips.player.executor.shutdown();
        }
        if (SharedStyleHolder.instance == packs) SharedStyleHolder.instance = null;
    }
}
