// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview. A holder that binds
// cheap parts at once and costly parts (onLazyBindViewHolder) once the list stops scrolling.
package com.wangjie.seizerecyclerview.lazy;

import android.view.View;

import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public abstract class BaseLazyViewHolder extends BaseViewHolder {
    private boolean lazyBound;

    public BaseLazyViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onInstantBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition);

    public abstract void onLazyBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        lazyBound = false;
        onInstantBindViewHolder(holder, seizePosition);
    }

    /** Runs the lazy bind once per bind. */
    void lazyBind() {
        if (!lazyBound && getSeizePosition() != null) {
            lazyBound = true;
            onLazyBindViewHolder(this, getSeizePosition());
        }
    }
}
