/*
 * Synchronous unit of verification work that returns its result bean.
 */
package com.dalsaria.carpo.verifiy.task;

import com.dalsaria.carpo.verifiy.bean.VerificationBean;

public interface IRunnable {

    VerificationBean run();
}
