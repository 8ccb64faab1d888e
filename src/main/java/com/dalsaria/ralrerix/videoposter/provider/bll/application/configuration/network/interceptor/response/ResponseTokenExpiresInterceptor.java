/*
 * Watches parsed responses for the policy-not-allowed code and shows a short toast with the
 * matching string resource. Results that are not BaseHttpResponse, and responses with any other
 * code, are ignored. The toast text goes through an Rx Observable composed with
 * RxCompat.observableOnMain, and the latest subscription is kept in notAllowedDisposable so that a
 * new occurrence disposes the earlier one first.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.response;

import android.widget.Toast;

import com.dalsaria.ralrerix.videoposter.provider.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.ResponseCode;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatCompleteObserver;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;
import com.wangjiegulu.dal.request.core.interceptor.IResponseInterceptor;
import com.wangjiegulu.dal.request.core.request.XRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ResponseTokenExpiresInterceptor implements IResponseInterceptor {
    private static final String TAG = "ResponseTokenExpiresInterceptor";
    /**
     * Shared across calls on this interceptor instance; only the most recent subscription is held.
     */
    private Disposable notAllowedDisposable;
    @Override
    public void onResponseIntercept(XRequest xRequest, Object o) throws Throwable {
        if (!(o instanceof BaseHttpResponse)) {
            return;
        }
        BaseHttpResponse response = (BaseHttpResponse) o;
        Integer code = response.getCode();
        // Checking for null first means a response without a code is ignored rather than compared.
        if (null != code && ResponseCode.POLICY_NOT_ALLOWED == code) {
            if (notAllowedDisposable != null) {
                notAllowedDisposable.dispose();
            }

            final String content = ProviderApplication.getInstance().getApplication().getResources().getString(R.string.ralrerix_provider_police_not_allowed);
            Observable.just(content).compose(RxCompat.observableOnMain()).subscribe(new RxCompatCompleteObserver<String>() {
                @Override
                public void onSubscribeCompat(Disposable d) {
                    // Stored on subscribe so the next policy response can dispose this one before
                    // its onCompleteCompat has run.
                    notAllowedDisposable = d;
                }

                @Override
                public void onCompleteCompat() {
                    Toast.makeText(ProviderApplication.getInstance().getApplication(),
                            content, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
