/*
 * Builds the splash ad screen's widgets in code: a full-size black image view and a round,
 * half-transparent exit tip widget whose click text can become a colored button. Every constructor
 * calls initScreenSize, which adds both children before running the superclass setup and is final
 * so subclasses cannot replace it. setButtonColor must run before the tip widget's focus changes,
 * because onFocusChange adjusts the drawable that setButtonColor creates.
 */
package app.ad.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.download.TipView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import app.storage.ScreenAdapter;

public class AdFrameView extends SplashAdLayout implements View.OnFocusChangeListener {
    public ImageView adImageView;
    public TipView exitWidget;
    public TextView clickTv;
    /**
     * Null until setButtonColor runs; after that onFocusChange only changes its alpha.
     */
    public GradientDrawable focusBackground;

    public AdFrameView(Context context) {
        super(context);
        initScreenSize(context);
    }

    public AdFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    public AdFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenSize(context);
    }

    public ImageView getAdImageView() {
        return this.adImageView;
    }

    public TipView getExitDownLoadwidget() {
        return this.exitWidget;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // 255 is fully opaque and 180 is about 70% (180/255), so the button looks brighter while
        // focused.
        this.focusBackground.setAlpha(hasFocus ? 255 : 180);
    }

    public void setAdImageBitmap(Bitmap bitmap) {
        // Guards against a call before initScreenSize has created the view.
        if (this.adImageView != null) {
            this.adImageView.setImageBitmap(bitmap);
        }
    }

    public void setButtonColor(int color) {
        // Each call replaces the drawable, so the latest color wins, and alpha resets to 180 even
        // if the widget currently has focus.
        this.focusBackground = new GradientDrawable();
        this.focusBackground.setShape(GradientDrawable.OVAL);
        this.focusBackground.setColor(color);
        this.focusBackground.setAlpha(180);
        this.clickTv.setTextColor(Color.WHITE);
        this.clickTv.setBackgroundDrawable(this.focusBackground);
    }

    @Override
    public final void initScreenSize(Context context) {
        this.adImageView = new ImageView(context);
        this.adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.adImageView.setBackgroundColor(Color.BLACK);
        // The tag lets AdContainerLayout find this view and clear its black background.
        this.adImageView.setTag("ad_image");
        this.adImageView.setLayoutParams(createLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(this.adImageView);
        // Not focusable, so key focus goes to the tip widget instead.
        this.adImageView.setFocusable(false);
        
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.OVAL);
        // ARGB with alpha 0x80 over black gives a roughly half-transparent dark circle behind the
        // tip widget.
        backgroundDrawable.setColor(Color.parseColor("#80000000"));
        
        this.exitWidget = new TipView(context);
        this.exitWidget.setLayoutParams(ScreenAdapter.getInstance().createLayoutParams(687, 725, 180, 180));
        this.exitWidget.setBackgroundDrawable(backgroundDrawable);
        addView(this.exitWidget);
        this.exitWidget.setFocusable(true);
        this.exitWidget.setOnFocusChangeListener(this);
        
        // Fetched here because setButtonColor uses clickTv without a null check.
        this.clickTv = this.exitWidget.getClickTv();
        // The superclass setup runs last, after both children are added.
        super.initScreenSize(context);
    }
}
