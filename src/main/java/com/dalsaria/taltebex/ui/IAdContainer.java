package com.dalsaria.taltebex.ui;

import android.view.ViewGroup;

import com.dalsaria.taltebex.manager.OnAdDisplayListener;

/**
 * Public face of an ad container, as DalsariaAdManager hands it out.
 */
public interface IAdContainer {
    void open();

    void openedNoRemove();

    void open(boolean keepOnDetach);

    void close();

    void setAdContainerAlign(AdContainerAlign align);

    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void setParentView(ViewGroup parentView);

    void setTimeOut(int time);

    boolean isDisplaying();

    boolean isBeforeDisplaying();
}
