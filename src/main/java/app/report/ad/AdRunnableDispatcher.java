package app.report.ad;

/**
 * Base of the reporters that send their data once per install (device report).
 */
public abstract class AdRunnableDispatcher {
}
