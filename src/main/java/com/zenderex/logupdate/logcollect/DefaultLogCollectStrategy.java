/*
 * Base collect strategy that only stores the ILogCollect given to init; start and stop do nothing
 * until a subclass overrides them, and overrides of init must call it.
 */
package com.zenderex.logupdate.logcollect;

import android.support.annotation.CallSuper;

public class DefaultLogCollectStrategy implements ILogCollectStrategy {
    protected ILogCollect logCollect;

    @CallSuper
    @Override
    public void init(ILogCollect logCollect){
        this.logCollect = logCollect;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
    }
}
