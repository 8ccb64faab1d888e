/*
 * A text view that applies one of a few fixed typefaces and can route clicks through a click
 * delegate. Constructors that receive attributes read xtext_style into textStyle, then
 * initParmaters applies it, so that order matters. Setting a click, long-click or up-click
 * listener lazily creates a ClickDelegateImpl that holds the listener. Key events before the IME
 * and touch events are offered to the delegate first, and reach normal TextView handling only when
 * the delegate does not consume them.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.font.FontHelper;
import com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick.ClickDelegateImpl;
import com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick.OnUpClickListener;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.palaemon.view.DBTextView;

/**
 * 文字
 */

public class XTextView extends DBTextView {

    private ClickDelegateImpl clickDelegate;

    private EmTextStyle textStyle = EmTextStyle.EM_TEXT_STYLE_NORMAL;
    /**
     * 是否跑马灯被选中后启动
     */
    private boolean hasMarqueeSelected;

    public XTextView(Context context) {
        super(context);
        // No attributes are given here, so textStyle keeps its NORMAL default.
        initParmaters();
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initParmaters();
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initParmaters();

    }

    private void initParmaters() {
        // Uses the field as initAttributes left it, so this must run after that call.
        setTextStyle(textStyle);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }


    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XTextView);
        int styleInt = 0;
        try {
            // This reads xtext_style. If the attribute is absent, the result is 0, the normal style.
            styleInt = typedArray.getInt(R.styleable.XTextView_xtext_style, 0);
        } finally {
            typedArray.recycle();
        }
        // A code with no match, for example 7, yields EM_TEXT_STYLE_UNKNOW, which setTextStyle
        // ignores.
        this.textStyle = EmTextStyle.getTextStyle(styleInt);
    }

    public void setTextStyle(EmTextStyle textStyle) {
        // Null and EM_TEXT_STYLE_UNKNOW both leave the typeface the TextView already has.
        if (textStyle == null) {
            return;
        }
        switch (textStyle) {
            case EM_TEXT_STYLE_BOLD:
                setTypeface(FontHelper.CN_BLOD.get());
                break;
            case EM_TEXT_STYLE_NORMAL:
                setTypeface(FontHelper.CN_NORMAL.get());
                break;
            case EM_TEXT_STYLE_NUM_NORMAL:
                setTypeface(FontHelper.NUM_NORMAL.get());
                break;
            case EM_TEXT_STYLE_UNKNOW:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // This short-circuits: if the delegate consumes the event, super never sees it. With no
        // delegate, the parent's behaviour applies.
        if ((clickDelegate != null && clickDelegate.dispatchKeyEventPreIme(event)) || super.dispatchKeyEventPreIme(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch follows the same order: the delegate first, and the parent only if the delegate
        // does not consume the event.
        if ((clickDelegate != null && clickDelegate.dispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        createDelegate();
        clickDelegate.setOnLongClickListener(l);
        // The parent also gets a listener that calls l, which in Android marks the view
        // long-clickable. A null l returns false, so the press is not consumed.
        super.setOnLongClickListener(v -> l != null && l.onLongClick(v));
    }

    public void setOnUpClickListener(OnUpClickListener l) {
        createDelegate();
        // Up clicks go only to the delegate; the parent gets no listener here.
        clickDelegate.setOnUpClickListener(l);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        createDelegate();
        // The real listener lives in the delegate. The empty listener given to the parent only
        // keeps the view clickable.
        clickDelegate.setOnClickListener(l);
        // clicks are handled by the delegate
        super.setOnClickListener(v -> {
        });
    }

    @Override
    public void startMarquee() {
        super.startMarquee();
    }

    @Override
    public void stopMarquee() {
        super.stopMarquee();
    }

    public void setXTextColor(int colorId) {
        // colorId is a color resource id, which ResUtil resolves before use.
        setTextColor(ResUtil.getColor(colorId));
    }

    public enum EmTextStyle {

        //正常
        EM_TEXT_STYLE_NORMAL(0),
        //加粗
        EM_TEXT_STYLE_BOLD(1),
        //数字正常
        EM_TEXT_STYLE_NUM_NORMAL(2),
        EM_TEXT_STYLE_UNKNOW(-1);

        EmTextStyle(int code) {
            this.code = code;
        }

        int code;

        /**
         * Searches by code in a linear scan: 2 returns EM_TEXT_STYLE_NUM_NORMAL, and -1 or any
         * unknown code returns EM_TEXT_STYLE_UNKNOW.
         */
        public static EmTextStyle getTextStyle(int viewTypeNumber) {
            for (EmTextStyle type : EmTextStyle.values()) {
                if (viewTypeNumber == type.code) {
                    return type;
                }
            }
            return EmTextStyle.EM_TEXT_STYLE_UNKNOW;
        }
    }

    private void createDelegate() {
        // Created once per view and reused by every listener setter.
        if (clickDelegate == null) {
            clickDelegate = new ClickDelegateImpl(this);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
