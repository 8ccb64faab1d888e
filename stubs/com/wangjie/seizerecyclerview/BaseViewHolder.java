// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview (a RecyclerView
// adapter built of sub-adapters). A view holder that knows its SeizePosition.
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private SeizePosition seizePosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition);

    /** The position of the last bind, null before the first one. */
    public SeizePosition getSeizePosition() {
        return seizePosition;
    }

    public void setSeizePosition(SeizePosition seizePosition) {
        this.seizePosition = seizePosition;
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    public void onViewRecycled() {
    }
}
