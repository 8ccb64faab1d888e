/*
 * Base focusable item layout: on each focus change it scales the view by the larger configured
 * ratio, runs an optional child animation that subclasses supply through buildChildAnimator, and
 * then notifies an external focus listener. The pivot for the child animation comes from
 * TransformType, which is read from XML or set in code. The constructors register the layout as
 * its own focus and click listener, so focus handling starts in onPalaemonFocusListener and click
 * handling starts in onClick.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.palaemon.interfaces.PalaemonFocusListener;
import com.zenderex.pandora.impl.ScaleActionHandler;

public class XBaseFocusItemLayout extends XRelativeLayout implements Animator.AnimatorListener, View.OnClickListener, PalaemonFocusListener {

    /**
     * Default scale factor for both axes when neither XML nor setRatio overrides it; 1.2 enlarges
     * a 100 px item to 120 px.
     */
    private final float DEFAULT_RADIO = 1.2f;
    private float horizontalRatio = DEFAULT_RADIO;
    private float verticalRatio = DEFAULT_RADIO;
    /**
     * Each direction caches its own animator, so a subclass builds each one at most once, as long
     * as it returns non-null.
     */
    private Animator focusAnimator;
    private Animator loseFocusAnimator;
    /**
     * Null when the one-argument constructor was used or attribute reading failed;
     * transformChanged then leaves pivots as they are.
     */
    private TransformType transformType;
    private OnXBaseItemLayoutFocusChangeListener onXBaseItemLayoutFocusChangeListener;
    private OnXBaseItemLayoutClickListener onXBaseItemLayoutClickListener;


    /**
     * Code-only constructor skips initAttr, so both ratios stay at 1.2 and transformType stays
     * null.
     */
    public XBaseFocusItemLayout(Context context) {
        super(context);
        init();
    }

    public XBaseFocusItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public XBaseFocusItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XBaseFocusItemLayout);
            // Any exception leaves the 1.2 ratios, and transformType may stay null.
            horizontalRatio = ta.getFloat(R.styleable.XBaseFocusItemLayout_xfocus_horizontal_ratio, DEFAULT_RADIO);
            verticalRatio = ta.getFloat(R.styleable.XBaseFocusItemLayout_xfocus_vertical_ratio, DEFAULT_RADIO);
            // A missing attribute falls back to the center code, and any unknown integer is mapped
            // to center by getTransFromStyle.
            transformType = TransformType.getTransFromStyle(ta.getInt(R.styleable.XBaseFocusItemLayout_xfocus_transform_type, TransformType.center.code));
            ta.recycle();
        } catch (Exception e) {
        }
    }

    private void init() {
        // The layout must be focusable to receive focus at all; focus callbacks from the library
        // are routed back into onPalaemonFocusListener.
        setFocusable(true);
        setOnPalaemonFocusListener(this);
        setOnClickListener(this);
    }

    /**
     * Without focus, neither the scale nor the child animation is triggered, and clearing the
     * listener means onClick no longer reaches the item click listener.
     */
    public void disableClick(){
        setFocusable(false);
        setOnClickListener(null);
    }

    @Override
    public void onPalaemonFocusListener(View view, boolean b) {
        onFocusChangedAnimation(view, b);
        onFocusChangedChildAnimation(view, b);
        if (null != onXBaseItemLayoutFocusChangeListener) {
            onXBaseItemLayoutFocusChangeListener.onFocusChange(view, b);
        }
    }

    protected void onFocusChangedAnimation(View view, boolean hasFocus) {
        // Only one scale value is passed, so the larger ratio wins: with horizontal 1.1 and
        // vertical 1.3, the handler receives 1.3 and a duration of 150 ms.
        new ScaleActionHandler().setScaleType(ScaleActionHandler.SCALE_TYPE_CENTER).setDuration(150).setValue(Math.max(verticalRatio, horizontalRatio)).onViewActionOccur(view, hasFocus);
    }

    private void onFocusChangedChildAnimation(View view, boolean hasFocus) {
        // Any running animator from either direction is ended first, which jumps it to its final
        // values, so a quick focus loss after a gain never leaves two animators on the same
        // properties.
        endChildAnimator(focusAnimator, loseFocusAnimator);
        Animator animator;
        if (hasFocus) {
            // While buildChildAnimator returns null, nothing is cached, and it is asked again on
            // the next focus event.
            if (null == focusAnimator) {
                animator = buildChildAnimator(view, hasFocus);
                focusAnimator = animator;
            } else {
                animator = focusAnimator;
            }
        } else {
            if (null == loseFocusAnimator) {
                animator = buildChildAnimator(view, hasFocus);
                loseFocusAnimator = animator;
            } else {
                animator = loseFocusAnimator;
            }
        }
        // The chosen animator may still be null; startChildAnimator then tries one more build
        // before giving up.
        startChildAnimator(animator, view, hasFocus);
    }

    protected void endChildAnimator(Animator... animators) {
        for (Animator animator : animators) {
            if (null != animator && animator.isRunning()) {
                animator.end();
            }
        }
    }

    protected void startChildAnimator(Animator animator, View view, boolean hasFocus) {
        if (null == animator) {
            animator = buildChildAnimator(view, hasFocus);
        }
        // With the default buildChildAnimator both attempts return null, so the base class starts
        // no child animation.
        if (null == animator) {
            return;
        }
        // The pivot is set right before start so it reflects the view's current size.
        transformChanged(view);
        // Removing first keeps this layout registered only once on a reused cached animator;
        // calling addListener alone would add it again on every focus change, and each callback
        // would then fire several times.
        animator.removeListener(this);
        animator.addListener(this);
        animator.start();
    }

    /**
     * Hook for subclasses that returns the animator for gaining or losing focus; the returned
     * instance is cached and reused for later events in the same direction.
     */
    protected Animator buildChildAnimator(View view, boolean hasFocus) {
        return null;
    }


    /**
     * Maps the transform type to pivot coordinates in the view's own pixels; halves use integer
     * division, so a width of 101 gives a pivot x of 50.
     */
    private void transformChanged(View view) {
        if (null == transformType) {
            return;
        }
        switch (transformType) {
            case center_bottom:
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight());
                break;
            case center_top:
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(0);
                break;
            case left_bottom:
                view.setPivotX(0);
                view.setPivotY(view.getHeight());
                break;
            case left_center:
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);
                break;
            case left_top:
                view.setPivotX(0);
                view.setPivotY(0);
                break;
            case right_center:
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);
                break;
            case right_top:
                view.setPivotX(view.getWidth());
                view.setPivotY(0);
                break;
            case right_bottom:
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight());
                break;
            // Reached only for center, the one constant without its own case, which pivots on the
            // middle of the view.
            default:
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                break;
        }
    }

    // -- onAnimation
    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * These callbacks are empty here; startChildAnimator registers this layout on every child
     * animator, so subclasses can override them to react to child animation phases.
     */
    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Forwards the clicked view to the item click listener if one is set; otherwise the click is
     * dropped.
     */
    @Override
    public void onClick(View v) {
        if (null != onXBaseItemLayoutClickListener) {
            onXBaseItemLayoutClickListener.onItemLayoutClicked(v);
        }
    }

    public TransformType getTransformType() {
        return transformType;
    }

    /**
     * Applies the pivot to this layout at once; before the first layout, width and height are 0,
     * so every case yields (0, 0) until the next child animation start recomputes it.
     */
    public void setTransformType(TransformType transformType) {
        setTransformType(transformType, this);
    }

    /**
     * Stores the type and applies its pivot to the given view rather than to this layout.
     */
    public void setTransformType(TransformType transformType, View view) {
        this.transformType = transformType;
        transformChanged(view);
    }

    /**
     * New ratios affect only later focus changes, because each onFocusChangedAnimation call reads
     * them again.
     */
    public void setRatio(float horizontalRadio, float verticalRadio) {
        this.horizontalRatio = horizontalRadio;
        this.verticalRatio = verticalRadio;
    }





    /**
     * The codes match the integers of the xfocus_transform_type attribute that initAttr reads.
     */
    public enum TransformType {
        center(0),
        right_top(1),
        right_center(2),
        right_bottom(3),
        left_top(4),
        left_center(5),
        left_bottom(6),
        center_top(7),
        center_bottom(8);

        int code;

        TransformType(int code) {
            this.code = code;
        }

        /**
         * Linear search over the constants; a code with no match, such as 9 or -1, yields center
         * rather than null.
         */
        public static TransformType getTransFromStyle(int code) {
            for (TransformType value : values()) {
                if (code == value.code) {
                    return value;
                }
            }
            return center;
        }
    }

    /**
     * Receives the view and flag the layout got, after its own animations have started.
     */
    public interface OnXBaseItemLayoutFocusChangeListener {
        void onFocusChange(View itemLayout, boolean hasFocusd);
    }

    public interface OnXBaseItemLayoutClickListener {
        void onItemLayoutClicked(View itemLayout);
    }

    public OnXBaseItemLayoutFocusChangeListener getOnXBaseItemLayoutFocusChangeListener() {
        return onXBaseItemLayoutFocusChangeListener;
    }

    public void setOnXBaseItemLayoutFocusChangeListener(OnXBaseItemLayoutFocusChangeListener onXBaseItemLayoutFocusChangeListener) {
        this.onXBaseItemLayoutFocusChangeListener = onXBaseItemLayoutFocusChangeListener;
    }

    public OnXBaseItemLayoutClickListener getOnXBaseItemLayoutClickListener() {
        return onXBaseItemLayoutClickListener;
    }

    public void setOnXBaseItemLayoutClickListener(OnXBaseItemLayoutClickListener onXBaseItemLayoutClickListener) {
        this.onXBaseItemLayoutClickListener = onXBaseItemLayoutClickListener;
    }
}
