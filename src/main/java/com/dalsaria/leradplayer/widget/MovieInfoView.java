package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The movie's information panel over the player; the player's keys close it.
 */
public class MovieInfoView extends FrameLayout {

    public MovieInfoView(Context context) {
        super(context);
    }

    public MovieInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }
}
