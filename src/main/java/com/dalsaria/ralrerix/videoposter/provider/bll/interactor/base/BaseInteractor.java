package com.dalsaria.ralrerix.videoposter.provider.bll.interactor.base;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.interactor.ProviderUserInteractorComponent;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

import io.reactivex.ObservableTransformer;

/**
 * Base of the interactors: the current user's component and the check of the backend's reply
 * code.
 */
public class BaseInteractor {

    /**
     * Success code of the backend's replies.
     */
    public static final int CODE_SUCCESS = 0;

    protected ProviderUserInteractorComponent getProviderUserInteractorComponent() {
        return ProviderApplication.getInstance().providerUserInteractorComponent;
    }

    /**
     * Passes replies whose code is the success code; any other reply ends the stream with an
     * error carrying the code and the message.
     */
    protected <T extends BaseHttpResponse> ObservableTransformer<T, T> checkResponseDefault() {
        return upstream -> upstream.map(response -> {
            Integer code = response.getCode();
            if (code == null || code != CODE_SUCCESS) {
                throw new IllegalStateException("response code " + code + ": " + response.getMsg());
            }
            return response;
        });
    }
}
