/*
 * Callback pair for an asynchronous verification: a start notice and the final result bean.
 */
package com.dalsaria.carpo.verifiy.listener;

import com.dalsaria.carpo.verifiy.bean.VerificationBean;

public interface IVerificationCallBack {

    void onVerificateStart();

    void onVerificateEnd(VerificationBean verificationBean);
}
