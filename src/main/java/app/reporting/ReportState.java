package app.reporting;

/** The health-report state that ProviderFactory kind 12 supplies. */
public final class ReportState {
}
