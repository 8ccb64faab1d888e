/*
 * Row title text view whose width tracks its text and whose height opens or collapses with its
 * activated state: setText stores a measured width, and onActiveChanged hands it with a
 * px2GonY(46) or zero height to a SizeActionHandler, animated over 150 ms for setActivated calls
 * and instant when state is copied from a VerticalGridView grandparent on attach.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.dalsaria.palaemon.view.DBTextView;
import com.zenderex.pandora.impl.SizeActionHandler;

public class VideoRowTitleView extends DBTextView {

    private float measureTextWidth;

    public VideoRowTitleView(Context context) {
        super(context);
    }

    public VideoRowTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRowTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View parent = (View) getParent().getParent();
        if (parent instanceof VerticalGridView){
            // super.setActivated skips this class's override, so the copied state is applied once
            // without animation.
            super.setActivated(parent.isActivated());
            onActiveChanged(false);
        }
    }

    @Override public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Text measuring 200 px gives 210 after padding, then px2GonX(210) as the layout width;
        // the stored 210 is what the size actions use.
        measureTextWidth = measureTextWidth(this, getText().toString());

        //计算布局宽度
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Params are null before the view has a parent, so text set earlier only changes the
        // stored width.
        if (layoutParams != null) {
            layoutParams.width = ResUtil.px2GonX((int) measureTextWidth);
            setLayoutParams(layoutParams);
        }
    }

    @Override public void setActivated(boolean activated) {
        super.setActivated(activated);
        onActiveChanged(true);
    }

    private void onActiveChanged(boolean isAnim) {
        if (isActivated()) {
            new SizeActionHandler().setValue(measureTextWidth, ResUtil.px2GonY(46))
                    .setDuration(isAnim ? 150 : 0).onViewActionOccur(this);
        } else {
            new SizeActionHandler().setValue(measureTextWidth, 0)
                    .setDuration(isAnim ? 150 : 0)
                    .onViewActionOccur(this);
        }
    }

    /**
     * 计算文本长度
     */
    private float measureTextWidth(TextView textView, String text) {
        return textView.getPaint().measureText(text) + 10;
    }
}
