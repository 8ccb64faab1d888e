package com.dalsaria.palaemon.interfaces;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.palaemon.delegate.PalaemonFocusRecyclerViewSystemDelegate;

/**
 * A palaemon grid: focus moves out of it at its edges.
 */
public interface PalaemonFocusRecyclerView extends PalaemonFocusViewGroup {

    void initAttributes(Context context, AttributeSet attrs);

    void setOnRecyclerViewPalaomenListener(PalaemonFocusRecyclerViewSystemDelegate.OnPalaemonFocusRecyclerViewSystemDelegateListener listener);
}
