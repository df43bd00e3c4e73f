package app.flow;

/**
 * Tells whether the platform is one of the API levels affected by
 * AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk. The affected levels are the library's
 * data, which the code does not carry: no level is listed, so no platform matches here.
 */
public final class ApiLevelChecker {
    public static boolean isAffectedApiLevel() {
        return false;
    }
}
