package app.report.login;

/**
 * Told the outcome of every SDK switch check.
 */
public interface ResultListener {
    void onSuccess(boolean loggedIn);
}
