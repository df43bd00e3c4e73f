// Stand-in for CameraX camera2's AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
// (camera-camera2 is not served): marks a camera on which the preview stream goes wrong when image
// analysis is bound with the record template.
package androidx.camera.camera2.compat.quirk;

public final class AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk {
}
