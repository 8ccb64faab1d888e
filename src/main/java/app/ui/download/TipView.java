/*
 * Builds a round tip badge from three stacked 156 by 156 children: a white oval, a centred
 * two-line label and a FillProgressView flipped so it fills upward. Each instance registers with
 * the ProgressView singleton as a TipUpdatable, and update or refresh then set the label text and
 * fill level on that instance's own children. release clears the static child fields and
 * unregisters the instance.
 */
package app.ui.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.taltebex.receiver.ProgressView;
import app.taltebex.receiver.TipUpdatable;
import app.storage.ScreenAdapter;

public class TipView extends FrameLayout implements TipUpdatable {

    /**
     * These fields are static, so every TipView shares them. Each construction replaces them with
     * its own children; update and refresh use the instance's own children.
     */
    public static TextView tipText;
    public static View tipBackground;
    public static FillProgressView progressView;

    private TextView ownTipText;
    private FillProgressView ownProgressView;

    public TipView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // All three children share this one LayoutParams object, so they overlap exactly, offset
        // 12 scaled units from the top-left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ScreenAdapter.getInstance().scaleWidth(156), ScreenAdapter.getInstance().scaleHeight(156));
        params.setMargins(ScreenAdapter.getInstance().scaleWidth(12), 
        		ScreenAdapter.getInstance().scaleHeight(12), 0, 0);

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setColor(Color.WHITE);
        tipBackground = new View(getContext());
        tipBackground.setLayoutParams(params);
        tipBackground.setBackgroundDrawable(bgDrawable);
        addView(tipBackground);

        tipText = new TextView(getContext());
        tipText.setText("立即观看\n高清影视");
        tipText.setLayoutParams(params);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(ScreenAdapter.getInstance().toDp(28));
        addView(tipText);
        ownTipText = tipText;

        progressView = new FillProgressView(getContext());
        // flipped so the fill grows from the bottom
        progressView.setRotationX(180);
        progressView.setLayoutParams(params);
        // A max of 100 makes current a percentage and keeps the fill's division by max away from
        // zero.
        progressView.setMax(100);
        progressView.setCurrent(0);
        addView(progressView);
        ownProgressView = progressView;
        
        // Paired with the unregister call in release.
        ProgressView.getInstance().register(this);
    }
    
    /**
     * Returns this instance's label rather than the static one, so the result stays valid after
     * another TipView is built or release runs.
     */
    public TextView getClickTv(){
    	
    	return ownTipText;
    }

    @Override
    public void update(String content, int current) {
        ownTipText.setText(content);
        ownProgressView.setCurrent(current);
        // setCurrent already invalidates the fill view; this call also redraws the frame itself.
        invalidate();
    }
    
    /**
     * This clears the shared static children for every instance; other instances keep using
     * their own children.
     */
    public void release(){
    	if(tipText!=null){
    		tipText = null;
    	}
    	
    	if(tipBackground!=null){
    		tipBackground = null;
    	}
    	if(progressView!=null){
    		progressView = null;
    	}
    	ProgressView.getInstance().unregister(this);
    	
    }
    
    /**
     * Does the same as update but does not invalidate the frame; the fill still redraws through
     * setCurrent.
     */
    public void refresh(String tipContent,int current){
    	ownTipText.setText(tipContent);
    	ownProgressView.setCurrent(current);
    }
}
