/*
 * Contract for asking whether the SDK is enabled for a channel and app key.
 */
package app.report.login;

import android.support.annotation.NonNull;

import app.async.core.ResultCallback;

public interface LoginRequester{
	void login(@NonNull final String channel, @NonNull final String appKey, @NonNull final ResultCallback<Boolean> callback);
}
