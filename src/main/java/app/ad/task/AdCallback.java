package app.ad.task;

/**
 * Receives the outcome of an AdTask: the converted ad, or the error that stopped it.
 */
public interface AdCallback<F, T> {
    void onAdLoaded(T ad);

    void onConvertFailed(Throwable t);
}
