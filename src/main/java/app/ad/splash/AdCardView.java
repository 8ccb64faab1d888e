/*
 * Builds an exit screen on top of SplashAdLayout: a dimmed full-screen background, a rounded ad
 * image, an exit icon loaded from assets, and two pill-shaped buttons for leaving or staying.
 * Layout values go through ScreenAdapter so they scale with the screen. A focus frame is created
 * once and is attached only while the ad image holds focus. drawFinished moves the inherited ad
 * tag into this layout with its own size and colors.
 */
package app.ad.splash;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.AdTagView;
import app.storage.DrawableUtils;
import app.storage.ScreenAdapter;

/**
 * 带退出按钮的广告视图
 *
 */

public class AdCardView extends SplashAdLayout implements View.OnFocusChangeListener{

    /**
     * 退出提示图标
     */
    public ImageView exitIcon;

    /**
     * 广告组件
     */
    public ImageView adImage;

    /**
     * 退出按钮
     */
    public TextView btnExit;

    public TextView btnCancel;

    public View focusHighlight;

    /**
     * Background color of the ad tag label, applied in drawFinished.
     */
    public int strokeColor = Color.WHITE;



    public AdCardView(Context context) {
        this(context, null);
    }

    public AdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }

    /**
     * Runs from the constructor. Children are added in order, and a later child draws over an
     * earlier one, so the buttons added after super.initScreenSize sit above any views it adds.
     */
    @Override
    public void initScreenSize(Context context) {
        adImage =new ImageView(context);
        // An alpha of 0xCC is about 80% opacity, so content behind the dialog stays faintly
        // visible.
        setBackgroundColor(0xCC000000);
        adImage.setTag("ad_image");
        RelativeLayout.LayoutParams iamgeLayoutParams = ScreenAdapter.getInstance().createLayoutParams(480, 200, 960, 540);
        iamgeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adImage.setLayoutParams(iamgeLayoutParams);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(adImage);

        exitIcon = new ImageView(context);
        exitIcon.setLayoutParams(ScreenAdapter.getInstance().createLayoutParams(510, 660, 250, 50));
        InputStream exitStream = null;
        // A missing or unreadable asset is ignored and the icon stays empty. The stream is closed
        // in finally either way.
        try {
            exitStream = context.getAssets().open("db_icon_exit.png");
            exitIcon.setImageDrawable(Drawable.createFromStream(exitStream, "db_icon_exit.png"));
        } catch (Exception e) {
        } finally {
            if (exitStream != null) {
                try {
                    exitStream.close();
                } catch (Exception e) {
                }
            }
        }
        addView(exitIcon);

        super.initScreenSize(context);

        btnExit = createButton(ScreenAdapter.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
        addView(btnExit);

        btnCancel = createButton(ScreenAdapter.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
        addView(btnCancel);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Created but not added here; onFocusChange attaches it only while the ad image is
        // focused.
        focusHighlight = new View(getContext());
        focusHighlight.setLayoutParams(ScreenAdapter.getInstance().createLayoutParams(475, 192, 976, 556));
        Drawable focusDrawable = DrawableUtils.createFocusDrawable(getContext(), Color.BLACK, 8, Color.WHITE, 4, 0, ScreenAdapter.getInstance().scaleWidth(6));
        focusHighlight.setBackgroundDrawable(focusDrawable);

        adImage.setOnFocusChangeListener(this);
    }

    private ColorStateList createTextColors() {
        // ColorStateList takes the first state set that matches. Selected or focused text is
        // therefore black, and the empty set catches every other state with 0x99FFFFFF, which is
        // white at about 60% opacity.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected},new int[]{android.R.attr.state_focused},new int[0]};
        int[] colors = new int[]{Color.BLACK,Color.BLACK, 0x99FFFFFF};
        return new ColorStateList(states, colors);
    }

    /**
     * Both buttons share this builder. Text size comes from ScreenAdapter.toDp(32), and the
     * background is a state drawable built from a rounded focus drawable and a solid 0xFF3C4046
     * one.
     */
    private TextView createButton(RelativeLayout.LayoutParams params, String text) {
        TextView result = new TextView(getContext());
        result.setTextColor(createTextColors());
        result.setLayoutParams(params);
        result.setText(text);
        result.setTextSize(ScreenAdapter.getInstance().toDp(32));
        result.setGravity(Gravity.CENTER);
        Drawable stateDrawable = DrawableUtils.createStateDrawable(DrawableUtils.createFocusDrawable(getContext(), Color.BLACK, 8, Color.WHITE, 4, Color.WHITE, ScreenAdapter.getInstance().scaleWidth(40)), DrawableUtils.createSolidDrawable(0xFF3C4046, ScreenAdapter.getInstance().scaleWidth(40)));
        result.setBackgroundDrawable(stateDrawable);
        return result;
    }

    /**
     * The ad tag is removed and added back so that, as the last child, it draws above everything
     * else. It is placed with new layout params and gets a 0xFF4D4D4D label on a strokeColor
     * background.
     */
    @Override
    public void drawFinished() {
        AdTagView adFontView = getAdFontWidget();
        removeView(adFontView);
        adFontView.setTextSize(ScreenAdapter.getInstance().toDp(20));
        adFontView.setWidgetLayoutParams(ScreenAdapter.getInstance().createLayoutParams(1380, 712, 60, 29));
        adFontView.getAdTextTv().setTextColor(0xFF4D4D4D);
        adFontView.getAdTextTv().setBackgroundDrawable(DrawableUtils.createCornerDrawable(strokeColor, 0, 0, ScreenAdapter.getInstance().scaleWidth(6), 0));
        addView(adFontView);
    }

    public TextView getBtCancel() {
        return btnCancel;
    }

    public TextView getBtExit() {
        return btnExit;
    }

    public ImageView getAdImageView() {
        return adImage;
    }

    /**
     * 设置广告图片
     * @param bitmap
     */
    public void setAdImageBitmap(Bitmap bitmap) {
        // A null adImage is skipped silently. Each call replaces the drawable with a new rounded
        // one.
        if(adImage != null) {
            RoundedBitmapDrawable draw = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            //设置圆角大小
            draw.setCornerRadius(ScreenAdapter.getInstance().scaleWidth(6));
            draw.setAntiAlias(true);
            adImage.setImageDrawable(draw);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置ok按钮可见
     *
     * @param flag
     */
    public void setOkTipVisible(Integer flag) {
        // A flag of 0 makes the icon INVISIBLE, which keeps its layout space, and any other value
        // shows it. A null Integer throws NullPointerException on unboxing.
        if (exitIcon != null) {
            exitIcon.setVisibility(flag == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The getParent checks keep the frame from being added twice, which would throw
        // IllegalStateException. They also stop it from being removed when it is not attached.
        if(hasFocus) {
            if(focusHighlight.getParent() == null) {
                addView(focusHighlight);
            }
        }else if(!hasFocus) {
            if(focusHighlight.getParent() != null) {
                removeView(focusHighlight);
            }
        }
    }
}
