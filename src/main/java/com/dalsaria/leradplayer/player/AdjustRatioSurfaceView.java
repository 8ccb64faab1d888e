/*
 * A SurfaceView that first measures itself normally. When the global player setting is
 * center-crop, it then checks its layout params. If they fix a positive width or height that
 * differs from the measured size, it measures again with EXACTLY specs for those sizes, so the
 * surface takes the size given in its params.
 */
package com.dalsaria.leradplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.dalsaria.leradplayer.util.PlayerSetting;

//显示模式为 4 时，若测量尺寸与布局参数给定的宽高不一致，则按布局参数的宽高重新测量
public class AdjustRatioSurfaceView extends SurfaceView {

    /**
     * The three constructors only forward to SurfaceView, so code and XML inflation with
     * attributes or a style work unchanged.
     */
    public AdjustRatioSurfaceView(Context context) {
        super(context);
    }

    public AdjustRatioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustRatioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass always runs, so getMeasuredWidth and getMeasuredHeight below hold the
        // size derived from the parent's specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (PlayerSetting.getVideoDisplay()
                == PlayerSetting.VIDEO_DISPLAY_CENTER_CROP) {
            // With no layout params there is nothing to compare, and the first measurement stands.
            if (getLayoutParams() != null) {
                // Only positive sizes count: MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero all
                // skip the second pass for that dimension.
                if ((getLayoutParams().width > 0
                        && getLayoutParams().width != getMeasuredWidth())
                    || (getLayoutParams().height > 0
                        && getLayoutParams().height != getMeasuredHeight())) {
                    // Measure again at exactly the fixed layout sizes, keeping the original spec
                    // otherwise. For example, params of 1280x720
                    // measured as 1920x1080 end up 1280x720.
                    super.onMeasure(getLayoutParams().width > 0
                            ? MeasureSpec.makeMeasureSpec(getLayoutParams().width, MeasureSpec.EXACTLY)
                            : widthMeasureSpec,
                        getLayoutParams().height > 0
                            ? MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY)
                            : heightMeasureSpec);
                }
            }
        }
    }
}
