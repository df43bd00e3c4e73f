/*
 * Exercises the builders that turn option maps into use-case configs: ImageAnalysisBuilder with
 * type 0, 1 or 2 gives an analysis, capture or preview config, and TargetConfigBuilder gives
 * stream-sharing or plain target configs. Each builder holds a mutable config that callers fill,
 * and getUseCaseConfig builds the typed config from its current contents, adding the use-case
 * type, the target class and a generated target name where these are unset.
 * DefaultAnalysis.defaultConfig is a fixed config read without any builder. A starting config
 * whose target class belongs to another kind is refused with IllegalArgumentException.
 */
package app.camera.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Size;

import app.camera.streamsharing.StreamSharingTarget;
import app.dispatch.Config.OptionPriority;
import app.dispatch.DynamicRangeOptions;
import app.dispatch.ImageAnalysisConfig;
import app.dispatch.ImageCaptureConfig;
import app.dispatch.ImageOptions;
import app.dispatch.MutableConfig;
import app.dispatch.PreviewConfig;
import app.dispatch.UseCaseConfig;
import app.dispatch.UseCaseType;
import app.renvalix.RenvaLixOptions;

import org.junit.Test;

/**
 * CameraX's use case builders as the bundled fragments hold them: the analysis defaults, the
 * analysis, capture and preview builders, and the stream-sharing target builder.
 */
public class UseCaseConfigTest {
    @Test
    public void analysisCaptureAndPreviewAreConfigured() {
        UseCaseConfig defaults = DefaultAnalysis.defaultConfig;
        ImageAnalysisBuilder analysis = new ImageAnalysisBuilder(0);
        // Set on the builder's mutable config before the build, so it must be carried into the
        // built config.
        analysis.config.insertOption(ImageOptions.targetResolutionOption, new Size(1280, 720));
        ImageAnalysisBuilder capture = new ImageAnalysisBuilder(1);
        ImageAnalysisBuilder preview = new ImageAnalysisBuilder(2);

        // The analysis defaults: a 640x480 target, at most one image, backpressure strategy 0, SDR
        // dynamic range and the analysis use-case type.
        assertEquals(new Size(640, 480), defaults.retrieveOption(ImageOptions.targetResolutionOption));
        assertEquals(1, (int) defaults.retrieveOption(UseCaseConfig.maxImagesOption));
        assertEquals(0, (int) defaults.retrieveOption(ImageOptions.backpressureStrategyOption));
        assertEquals(DynamicRangeSpec.SDR, defaults.retrieveOption(DynamicRangeOptions.dynamicRangeOption));
        assertEquals(UseCaseType.IMAGE_ANALYSIS, defaults.retrieveOption(UseCaseConfig.useCaseTypeOption));

        UseCaseConfig analysisConfig = analysis.getUseCaseConfig();
        assertTrue(analysisConfig instanceof ImageAnalysisConfig);
        assertEquals(new Size(1280, 720), analysisConfig.retrieveOption(ImageOptions.targetResolutionOption));
        assertEquals(AnalysisUseCase.class, analysisConfig.retrieveOption(RenvaLixOptions.targetClassOption));
        // A generated name is the target class's canonical name, a dash and a suffix; the last
        // assertion shows two separate builds get different names.
        assertTrue(analysisConfig.retrieveOption(RenvaLixOptions.targetNameOption)
                .startsWith(AnalysisUseCase.class.getCanonicalName() + "-"));
        UseCaseConfig captureConfig = capture.getUseCaseConfig();
        assertTrue(captureConfig instanceof ImageCaptureConfig);
        assertEquals(UseCaseType.IMAGE_CAPTURE, captureConfig.retrieveOption(UseCaseConfig.useCaseTypeOption));
        assertEquals(CaptureUseCase.class, captureConfig.retrieveOption(RenvaLixOptions.targetClassOption));
        UseCaseConfig previewConfig = preview.getUseCaseConfig();
        assertTrue(previewConfig instanceof PreviewConfig);
        assertEquals(UseCaseType.PREVIEW, previewConfig.retrieveOption(UseCaseConfig.useCaseTypeOption));
        // An unset mirror mode is 2 (front camera only) for previews, and left unset elsewhere.
        assertEquals(2, (int) previewConfig.retrieveOption(ImageOptions.mirrorModeOption));
        // The two-argument retrieveOption returns the fallback when the option is absent, so -1
        // shows capture configs get no mirror mode at all.
        assertEquals(-1, (int) captureConfig.retrieveOption(ImageOptions.mirrorModeOption, -1));
        assertNotEquals(analysisConfig.retrieveOption(RenvaLixOptions.targetNameOption),
                new ImageAnalysisBuilder(0).getUseCaseConfig().retrieveOption(RenvaLixOptions.targetNameOption));
    }

    @Test
    public void aConfigKeepsItsTargetAndItsSetValues() {
        // Already carries a name and mirror mode 1, to show a preview build keeps both instead of
        // generating a name or applying its default of 2.
        MutableConfig named = MutableConfig.create();
        named.insertOption(RenvaLixOptions.targetNameOption, "scanner");
        named.insertOption(ImageOptions.mirrorModeOption, 1);
        MutableConfig analysisTarget = MutableConfig.create();
        // Already targets the analysis class, which neither a capture builder (type 1) nor a
        // stream-sharing target builder (type 1) may take over.
        analysisTarget.insertOption(RenvaLixOptions.targetClassOption, AnalysisUseCase.class);

        UseCaseConfig preview = new ImageAnalysisBuilder(named, 2).getUseCaseConfig();

        assertEquals("scanner", preview.retrieveOption(RenvaLixOptions.targetNameOption));
        assertEquals(1, (int) preview.retrieveOption(ImageOptions.mirrorModeOption));
        assertThrows(IllegalArgumentException.class, () -> new ImageAnalysisBuilder(analysisTarget, 1));
        assertThrows(IllegalArgumentException.class, () -> new TargetConfigBuilder(analysisTarget, 1));
    }

    @Test
    public void aStreamSharingTargetCopiesOptionsWithTheirPriorities() {
        MutableConfig source = MutableConfig.create();
        // Inserted with REQUIRED priority; copyConfig must carry that priority across, not just
        // the value.
        source.insertOption(ImageOptions.targetResolutionOption, OptionPriority.REQUIRED, new Size(1920, 1080));
        TargetConfigBuilder sharing = new TargetConfigBuilder(MutableConfig.create(), 1);
        // Built from a type alone with no starting config; its type field reads 0, its target
        // class is TargetClass, and getMutableConfig throws NullPointerException on it.
        TargetConfigBuilder plain = new TargetConfigBuilder(7);

        sharing.copyConfig(source);
        sharing.getMutableConfig().insertOption(ImageOptions.targetResolutionOption, new Size(640, 480));
        UseCaseConfig config = sharing.getUseCaseConfig();

        // The sharing builder stamps the stream-sharing type and StreamSharingTarget into the
        // built config without these being inserted.
        assertEquals(UseCaseType.STREAM_SHARING, config.retrieveOption(UseCaseConfig.useCaseTypeOption));
        assertEquals(StreamSharingTarget.class, config.retrieveOption(RenvaLixOptions.targetClassOption));
        // The copied value was required, so the optional one set after it does not replace it.
        assertEquals(new Size(1920, 1080), config.retrieveOption(ImageOptions.targetResolutionOption));
        assertEquals(OptionPriority.REQUIRED, config.getOptionPriority(ImageOptions.targetResolutionOption));
        assertEquals(0, plain.type);
        assertEquals(TargetClass.class, plain.getUseCaseConfig().retrieveOption(RenvaLixOptions.targetClassOption));
        assertThrows(NullPointerException.class, plain::getMutableConfig);
    }
}
