/*
 * Abstract FragmentStatePagerAdapter base in which getPageSize just returns getPageWidth, and
 * getPageWidth defers to the superclass, so a subclass that overrides getPageWidth changes both
 * results.
 */
package com.dalsaria.ralrerix.videoposter.widget.viewpage;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class DbPagerAdapter extends FragmentStatePagerAdapter {

    public DbPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public float getPageSize(int position) {
        return getPageWidth(position);
    }
}
