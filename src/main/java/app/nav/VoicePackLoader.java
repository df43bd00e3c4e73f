/*
 * Reads a voice pack's manifest.json from the Flutter assets under assets/voice/<pack> and parses
 * it with VoicePackParser. It caches the outcome per pack name, including null for a missing,
 * unreadable or mismatched manifest. resolveClip and pickGenderVariant both go through
 * loadManifest: the first maps a key to its clip's asset path, and the second compares clip counts
 * between a pack and its other-gender twin.
 */
package app.nav;

import android.content.res.AssetManager;

import com.dradevo.nav.RenvaLixPlugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Set;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Loads and caches voice-pack manifests from assets and resolves
 * voice keys to their clip asset paths.
 */
public final class VoicePackLoader {
    public final AssetManager assets;
    public final FlutterPlugin.FlutterPluginBinding pluginHost;
    /**
     * Maps a pack name to its VoiceManifest or to null; containsKey tells a cached null apart from
     * a pack not yet tried. Only the synchronized loadManifest touches it.
     */
    public final HashMap manifestCache;

    public VoicePackLoader(AssetManager assets, FlutterPlugin.FlutterPluginBinding pluginHost) {
        this.assets = assets;
        this.pluginHost = pluginHost;
        this.manifestCache = new HashMap();
    }

    /**
     * Returns null when the pack has no manifest or the key is absent from its clips.
     */
    public final String resolveClip(String pack, String key) {
        VoiceManifest manifest2 = loadManifest(pack);
        if (manifest2 != null) {
            MapBuilder clips = manifest2.clips;
            String str = (String) clips.get(key);
            if (str != null) {
                FlutterPlugin.FlutterPluginBinding host = this.pluginHost;
                StringBuilder sb = new StringBuilder();
                sb.append("assets/voice/");
                sb.append(pack).append('/').append(str);
                return RenvaLixPlugin.resolveAssetPath((FlutterPlugin.FlutterAssets) host.getFlutterAssets(), sb.toString());
            }
        }
        return null;
    }

    /**
     * Returns null for a null pack or one outside VOICE_VARIANTS, and also when neither the pack
     * nor its twin has any clips.
     */
    public final String pickGenderVariant(String pack) {
        String flippedGenderPack;
        String hostPack = pack;
        if (hostPack != null) {
            Set voiceVariants = VoicePackParser.VOICE_VARIANTS;
            if (voiceVariants.contains(hostPack) != false) {
                VoiceManifest wantedManifest = loadManifest(hostPack);
                int cfg = wantedManifest != null ? wantedManifest.clips.size() : 0;
                if (voiceVariants.contains(hostPack)) {
                    StringBuilder sb = new StringBuilder();
                    // Replaces the last two characters with the other gender: en-f becomes en-m,
                    // and any pack not ending in -f gets -f.
                    sb.append(StringsKt.dropLast(hostPack, 2));
                    sb.append(hostPack.endsWith("-f") ? "-m" : "-f");
                    flippedGenderPack = sb.toString();
                } else {
                    flippedGenderPack = null;
                }
                if (flippedGenderPack != null) {
                    VoiceManifest flippedManifest = loadManifest(flippedGenderPack);
                    int cfv = flippedManifest != null ? flippedManifest.clips.size() : 0;
                    // Keeps the requested pack while it has clips and at least half as many as its
                    // twin. 40 against 80 keeps it; 39 against 80 gives 78 < 80 and falls through
                    // to the twin.
                    if (cfg > 0 && cfg * 2 >= cfv) {
                        return hostPack;
                    }
                    if (cfv > 0) {
                        return flippedGenderPack;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Synchronized so the cache check and the fill happen together. Once a pack's load completes,
     * later calls return the cached result without touching assets.
     */
    public final synchronized VoiceManifest loadManifest(String pack) {
        if (this.manifestCache.containsKey(pack)) {
            return (VoiceManifest) this.manifestCache.get(pack);
        }
        FlutterPlugin.FlutterPluginBinding host = this.pluginHost;
        StringBuilder sb = new StringBuilder();
        sb.append("assets/voice/");
        sb.append(pack).append("/manifest.json");
        String path = RenvaLixPlugin.resolveAssetPath((FlutterPlugin.FlutterAssets) host.getFlutterAssets(), sb.toString());
        Object raw;
        // Any failure to open or read the manifest leaves the pack without a manifest.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.assets.open(path), Charsets.UTF_8), 8192);
            try {
                raw = TextStreamsKt.readText(reader);
            } catch (Throwable e) {
                CloseableKt.closeFinally(reader, e);
                throw e;
            }
            reader.close();
        } catch (Throwable e) {
            raw = ResultKt.createFailure(e);
        }
        // Read failures become null, so the pack is cached as having no manifest and is not read
        // again.
        if ((raw instanceof Result.Failure)) {
            raw = null;
        }
        String str = (String) raw;
        VoiceManifest manifest = null;
        if (str != null) {
            VoiceManifest manifest2 = VoicePackParser.parseVoicePack(str);
            // A manifest that declares a different pack name is rejected.
            if (manifest2 != null && Intrinsics.areEqual(manifest2.pack, pack)) {
                manifest = manifest2;
            } else {
                manifest = null;
            }
        }
        this.manifestCache.put(pack, manifest);
        return manifest;
    }
}
