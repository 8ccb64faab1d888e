/*
 * Animates a View's translationX, translationY and alpha with one ValueAnimator that carries named
 * float PropertyValuesHolders. Callers first call prepare(), which cancels a running animation,
 * builds the animator if needed and empties the queue. They then chain translateX/translateY/alpha
 * to queue holders and call start(). On each frame onAnimationUpdate reads the named values back
 * into x, y and alpha and applies them to the view, so a later call can resume from where an
 * interrupted animation stopped. When the animation ends or is cancelled, the view is removed from
 * RalrerixAnimatorManager, which nulls the animator.
 */
package com.dalsaria.ralrerix.videoposter.animator;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RalrerixAnimator  implements Animator.AnimatorListener,ValueAnimator.AnimatorUpdateListener{

    public static final String TRANSLATE_X="translateX";

    public static final String TRANSLATE_Y="translateY";

    public static final String ALPHA="alpha";

    private ValueAnimator animator;
    private View view;
    private OnRalrerixAnimatorListener listener;
    private List<PropertyValuesHolder>propertyList=new ArrayList<>();
    /**
     * Default length in milliseconds, applied when prepare() creates the animator.
     */
    private int duration =150;
    /**
     * x, y and alpha hold the last frame values written by onAnimationUpdate; the builders use
     * them as the start value when they lie strictly inside the requested range.
     */
    private float x=0,y=0;
    private float alpha,scale=1;

    public RalrerixAnimator setView(View view){
        this.view=view;
        return this;
    }

    /**
     * Call only after prepare(), because the animator is created there and is null before that.
     */
    public RalrerixAnimator setDuration(int duration){
        this.duration =duration;
        animator.setDuration(duration);
        return this;
    }

    public void end(){
        if(animator!=null){
            animator.end();
        }
    }

    public void cancel(){
        if(animator!=null){
            animator.cancel();
        }
    }

    /**
     * Example: if x is 40, translateX(0,100) runs from 40 to 100; if x is 150 or exactly 0, it
     * runs from 0 to 100.
     */
    public RalrerixAnimator translateX(int start,int end){
        PropertyValuesHolder pvh;
        if(isInMid(x,start,end)){
            pvh=PropertyValuesHolder.ofFloat(TRANSLATE_X,x,end);
        }else{
            pvh=PropertyValuesHolder.ofFloat(TRANSLATE_X,start,end);
        }
        propertyList.add(pvh);
        return this;
    }

    public RalrerixAnimator translateY(int start,int end){
        PropertyValuesHolder pvh;
        if(isInMid(y,start,end)){
            pvh=PropertyValuesHolder.ofFloat(TRANSLATE_Y,y,end);
        }else{
            pvh=PropertyValuesHolder.ofFloat(TRANSLATE_Y,start,end);
        }

        propertyList.add(pvh);
        return this;
    }

    public RalrerixAnimator alpha(int start,int end){
        PropertyValuesHolder pvh;
        if(isInMid(alpha,start,end)){
            pvh=PropertyValuesHolder.ofFloat(ALPHA,alpha,end);
        }else{
            pvh=PropertyValuesHolder.ofFloat(ALPHA,start,end);
        }
        propertyList.add(pvh);
        return this;
    }

    public RalrerixAnimator listener(OnRalrerixAnimatorListener listener){
        this.listener=listener;
        return this;
    }

    /**
     * 准备工作
     */
    public void prepare(){
        //避免在动画执行中属性被清零，导致动画错乱
        if(animator!=null&&animator.isRunning()){
            animator.cancel();
            // cancel() synchronously fires onAnimationCancel and then onAnimationEnd, which remove
            // this view from the manager and null the animator, so the block below builds a fresh
            // one. A y of exactly 0 becomes -0.1, so translateY(-50,0) counts as mid-range and
            // starts from -0.1 instead of jumping to -50.
            if(y==0){y=-0.1f;}
        }
        if(animator==null){
            animator=new ValueAnimator();
            animator.setDuration(duration);
            animator.addUpdateListener(this);
            animator.addListener(this);
        }
        // Holders from the previous round are dropped, so only properties queued after this call
        // are animated.
        propertyList.clear();
    }

    /**
     * 开始执行
     */
    public void start(){
        // With nothing queued no animation starts and no listener callbacks fire, so the view
        // stays registered in the manager.
        if(propertyList.size()<= 0){
            return;
        }
        PropertyValuesHolder[] propertys=new PropertyValuesHolder[propertyList.size()];
        for(int i=0;i<propertyList.size();i++){
            propertys[i]=propertyList.get(i);
        }
        animator.setValues(propertys);
        animator.start();
    }

    /**
     * Called from RalrerixAnimatorManager.remove; the next prepare() then creates a new
     * ValueAnimator.
     */
    public void clear(){
        animator=null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // getAnimatedValue returns null for a name that has no holder, so only the properties
        // queued for this run are applied; the float cast matches the ofFloat holders.
        if(animator.getAnimatedValue(TRANSLATE_X)!=null){
            x= (float)animator.getAnimatedValue(TRANSLATE_X);
            view.setTranslationX(x);
        }
        if(animator.getAnimatedValue(TRANSLATE_Y)!=null){
            y= (float)animator.getAnimatedValue(TRANSLATE_Y);
            view.setTranslationY(y);
        }
        if(animator.getAnimatedValue(ALPHA)!=null){
            alpha= (float)animator.getAnimatedValue(ALPHA);
            view.setAlpha(alpha);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if(listener!=null){
            listener.onRalrerixAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //防止view绑定，不能自动释放，导致内存泄露
        if(view!=null){
            RalrerixAnimatorManager.getInstance().remove(view);
        }
        if(listener!=null){
            listener.onRalrerixAnimationEnd();
        }
    }

    /**
     * For a cancel, Android calls this method and then onAnimationEnd, so the listener gets both
     * callbacks and the second remove finds no entry.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        //防止view绑定，不能自动释放，导致内存泄露
        if(view!=null){
            RalrerixAnimatorManager.getInstance().remove(view);
        }
        if(listener!=null){
            listener.onRalrerixAnimationCancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public interface OnRalrerixAnimatorListener{
        void onRalrerixAnimationStart();
        void onRalrerixAnimationEnd();
        void onRalrerixAnimationCancel();
    }

    /**
     * Strict on both ends and valid for ranges in either direction, e.g. 5 lies between 10 and 0,
     * while 10 does not.
     */
    private boolean isInMid(float mid,float min,float max){
        return (min<mid&&mid<max)||(min>mid&&mid>max);
    }
}
