/*
 * Decides whether the SDK is switched on and publishes the answer through static state. login()
 * checks whether the stored switch has expired. If it has, it asks the server and saves the
 * returned next time and status. If not, it reads the stored switch. Each path gives the result to
 * the caller's callback, writes the static loggedIn flag, and then passes it to the shared static
 * listener when one is set.
 */
package app.report.login;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ad.response.SwitchResponse;
import app.async.core.ResultCallback;
import app.taltebex.database.PrefsUtil;
import app.network.request.RequestFactory;
import app.network.request.ResponseCallback;
import app.server.ServerUrls;

public class LoginManager implements LoginRequester {

    public static final String TAG = "implements";

    /**
     * Set to true at the start of every login() call, whichever path follows.
     */
    public static Boolean cachedLoggedIn = false;
    public RequestFactory client;
    /**
     * Static, so every LoginManager instance and every static getter shares one value.
     */
    public static boolean loggedIn;
    /**
     * One listener for the whole process. Each login() completion calls it with the current
     * loggedIn value.
     */
    public static ResultListener listener;

    public LoginManager() {
        client = new RequestFactory();
    }

    @Override
    public void login(@NonNull final String channel, @NonNull final String appKey, @NonNull final ResultCallback<Boolean> callback) {

        cachedLoggedIn = true;

        // When the switch has expired, the server is asked again. Otherwise the stored state
        // answers, with no network call.
        if (PrefsUtil.isSdkSwitchExpired()) {

            // Connect and read timeouts are 3 seconds each, and caching is off, so each expiry
            // triggers a fresh request.
            client.createRequest(ServerUrls.sdkSwitchUrl(), new SwitchResponse())
                    .setPost(true)
                    .setAsync(true)
                    .setCache(false)
                    .setConnectTimeout(3 * 1000)
                    .setReadTimeout(3 * 1000)
                    .addParam("key", 70)
                    .addParam("channel", channel)
                    .addParam("appkey", appKey)
                    .addParam("device_name", Build.MODEL)
                    .buildParams()
                    .setCallback(new ResponseCallback<SwitchResponse>() {
                        @Override
                        public void onSuccess(@NonNull SwitchResponse response) throws Throwable {
                            Long nextTime = response.getNextTime();
                            int status = response.getStatus();
                            // The server's next time and status are stored before either is acted
                            // on. That storage is what the expiry check reads on later calls.
                            PrefsUtil.saveSdkSwitch(nextTime, status);
                            // Status 0 means on and status 1 means off. Any other status skips the
                            // callback and leaves loggedIn as it was, but the listener below still
                            // fires with that old value.
                            if (status == 0) {
                                callback.onSuccess(true);
                                LoginManager.setLoggedIn(true);
                            } else if (status == 1) {
                                callback.onSuccess(false);
                                LoginManager.setLoggedIn(false);
                            }
                            if (getListener() != null) {
                                getListener().onSuccess(isLoggedInFlag());
                            }
                        }

                        @Override
                        public void onError(int code, String msg, @Nullable Throwable e) throws Throwable {
                            // A network or server error counts as switched off for this call.
                            // Nothing is saved, so the expired switch leads to another request
                            // next time.
                            callback.onSuccess(false);
                            LoginManager.setLoggedIn(false);
                            if (getListener() != null) {
                                getListener().onSuccess(isLoggedInFlag());
                            }
                        }
                    }).execute();
        } else {
            // use the stored switch state instead of asking the server again
            if (PrefsUtil.isSdkSwitchOn()) {
                // Reads the stored switch directly instead of the status codes.
                callback.onSuccess(true);
                loggedIn = true;
            } else {
                callback.onSuccess(false);
                loggedIn = false;
            }

            if (listener != null) {
                listener.onSuccess(loggedIn);
            }
        }
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static ResultListener getListener() {
        return listener;
    }

    /**
     * Returns the same field as isLoggedIn().
     */
    public static boolean isLoggedInFlag() {
        return loggedIn;
    }

    public static Boolean getCachedLoggedIn() {
        return cachedLoggedIn;
    }

    /**
     * Returns the argument it was given, which is also the new value of the static flag.
     */
    public static boolean setLoggedIn(boolean loggedIn) {
        LoginManager.loggedIn = loggedIn;
        return loggedIn;
    }

    public static void setListener(ResultListener listener) {
        LoginManager.listener = listener;
    }

    public static void setCachedLoggedIn(Boolean cachedLoggedIn) {
        LoginManager.cachedLoggedIn = cachedLoggedIn;
    }
}
