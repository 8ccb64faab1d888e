package app.network.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ad.response.BaseResponse;

/**
 * Outcome of one ad server request.
 */
public interface ResponseCallback<R extends BaseResponse> {
    void onSuccess(@NonNull R response) throws Throwable;

    void onError(int code, String msg, @Nullable Throwable cause) throws Throwable;
}
