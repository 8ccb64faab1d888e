package sdk.ads.core.util.callback;

/**
 * Told the local path of a downloaded video ("" when the download failed).
 */
public interface ResultCallback<P, R> {
    R playUrl(P path);
}
