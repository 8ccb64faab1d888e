package com.dalsaria.taltebex.manager;

/**
 * Told when a background ad job (the supplement ad fetch) has ended.
 */
public interface AdCallback {
    void onComplete();
}
