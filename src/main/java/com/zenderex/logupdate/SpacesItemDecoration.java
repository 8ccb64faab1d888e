/*
 * Adds vertical gaps to RecyclerView rows: topSpace above the first row and space below every row
 * except the last. With three rows, only positions 0 and 1 get a bottom gap.
 */
package com.zenderex.logupdate;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int topSpace;

    public SpacesItemDecoration(int topSpace, int space) {
        this.space = space;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = topSpace;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        if (parent.getChildLayoutPosition(view) < adapter.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }

    /**
     * Multiplies by the system display density and rounds half up: at density 2.0, an input of 10
     * gives 20.
     */
    public static int px2dp(float px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }
}
