/*
 * Keeps one RalrerixAnimator per View in a process-wide singleton map. animationView returns that
 * animator already prepared for a new round. remove, which the animator calls when it ends or is
 * cancelled, drops the entry and clears the animator.
 */
package com.dalsaria.ralrerix.videoposter.animator;

import android.view.View;

import java.util.HashMap;

public class RalrerixAnimatorManager {
    private HashMap<View,RalrerixAnimator>hashMap=new HashMap<>();

    static class Holder{
        static RalrerixAnimatorManager INSTANCE=new RalrerixAnimatorManager();

        private Holder(){}
    }

    public static RalrerixAnimatorManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * 返回与view绑定的动画，并为新一轮动画做好准备
     */
    public RalrerixAnimator animationView(View view){
        RalrerixAnimator lerAnimator;
        if(hashMap.containsKey(view)){
            lerAnimator = hashMap.get(view);
            lerAnimator.prepare();
            // Needed because prepare() may cancel a running animation, and that cancel already
            // removed this view's entry.
            hashMap.put(view,lerAnimator);
        }else{
            lerAnimator = new RalrerixAnimator();
            lerAnimator.setView(view);
            lerAnimator.prepare();
            hashMap.put(view,lerAnimator);
        }
        return lerAnimator;
    }

    public void remove(View view){
        if(hashMap.containsKey(view)){
            // Nulls the animator before dropping the entry, so an instance still held elsewhere
            // rebuilds its ValueAnimator on the next prepare().
            hashMap.get(view).clear();
            hashMap.remove(view);
        }
    }
}
