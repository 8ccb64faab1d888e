/*
 * Image pager that can scroll horizontally or vertically and can loop over its list. Vertical mode
 * reuses the horizontal pager logic: swapXY turns vertical drags into horizontal ones before the
 * superclass sees them, VerticalPageTransformer draws pages moving along Y instead of X, and
 * executeKeyEvent maps the up and down keys to page moves. PageAdapter creates one DBImageView per
 * page and asks OnViewPagerListener to load the matching URL into it. Call setNoLimitCounts before
 * setList, because setList reads the loop flag to pick the starting page and setNoLimitCounts does
 * not refresh the adapter.
 */
package com.ralrerix.ralrerix_base_control;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.layout.DBViewPager;
import com.dalsaria.palaemon.view.DBImageView;

import java.util.ArrayList;
import java.util.List;

public class COrientationViewPager extends DBViewPager {

    private boolean vertical;
    private PageAdapter adapter;

    private OnViewPagerListener onViewPagerListener;

    public COrientationViewPager(Context context) {
        super(context);
        init();
    }

    public COrientationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * An empty list is installed at once so the adapter can answer getCount before setList runs;
     * with looping off, the pager has zero pages until then.
     */
    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new PageAdapter(new ArrayList<String>());
        setAdapter(adapter);
    }

    /**
     * The flag takes effect at once for touches and keys, and passing false removes the
     * transformer so pages slide horizontally again.
     */
    public void setVertical(boolean isVertical) {
        vertical = isVertical;
        if (isVertical) {
            setPageTransformer(true, new VerticalPageTransformer());
        } else {
            setPageTransformer(true, null);
        }
    }

    // 设置是否限制个数，true：不限制，实现无限滑动；false：限制个数
    public void setNoLimitCounts(boolean noLimitCounts) {
        adapter.setNoLimitCounts(noLimitCounts);
    }

    /**
     * A null or empty list leaves the previous URLs in place and does not move the current page.
     * The adapter is still notified and rebuilds its pages.
     */
    public void setList(List<String> imageUrls) {
        adapter.setImageUrls(imageUrls);
        adapter.setListener(onViewPagerListener);
        adapter.notifyDataSetChanged();
        if (imageUrls != null && imageUrls.size() > 0) {
            if (adapter.noLimitCounts) {
                // % binds before -, so this is a - a % n: a start far from both ends that is a
                // multiple of the list size, so it shows the first image and can scroll either
                // way. For 4 URLs, MAX_VALUE / 4 = 536870911, minus 536870911 % 4 = 3, gives
                // 536870908, and 536870908 % 4 = 0.
                setCurrentItem(Integer.MAX_VALUE / imageUrls.size() - Integer.MAX_VALUE / imageUrls.size() % imageUrls.size());
            } else {
                setCurrentItem(0);
            }
        }
    }

    /**
     * In vertical mode, mutates the event in place and swaps axes, scaled to the view size. In a
     * 1000x500 view, (100, 250) becomes (500, 50). Applying it twice restores the original.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        if (!vertical) {
            return ev;
        }
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept;
        intercept = super.onInterceptTouchEvent(swapXY(ev));

        // swapXY edits the event in place, and the same event goes on to onTouchEvent, which swaps
        // it again. Swapping back here stops that second swap from undoing the first.
        swapXY(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go first to the superclass, then to the remapped page moves, and reach the listener
        // only if neither used them. When arrowScroll cannot move, for example past the last page,
        // the key falls through to onViewPagerEdgeKeyEvent.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event) || (onViewPagerListener != null && onViewPagerListener.onViewPagerEdgeKeyEvent(event));
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only key-down is handled, so key-up events return false here and also fall through to
        // the listener in dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!vertical && arrowScroll(FOCUS_LEFT)) {
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!vertical && arrowScroll(FOCUS_RIGHT)) {
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // In vertical mode, UP and DOWN reuse the horizontal FOCUS_LEFT and
                    // FOCUS_RIGHT moves, that is the previous and next page, and LEFT and RIGHT go
                    // unhandled. Horizontal mode does the reverse.
                    if (vertical && arrowScroll(FOCUS_LEFT)) {
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (vertical && arrowScroll(FOCUS_RIGHT)) {
                        handled = true;
                    }
                    break;
            }
        }
        return handled;
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        this.onViewPagerListener = onViewPagerListener;
        // The adapter passes the listener only to pages it creates afterwards. Existing pages are
        // refilled when setList notifies the adapter.
        if (adapter != null) {
            adapter.setListener(this.onViewPagerListener);
        }
    }

    static class VerticalPageTransformer implements PageTransformer {

        private VerticalPageTransformer() {
        }

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {
                page.setAlpha(0f);
            } else if (position <= 1) {
                page.setAlpha(1f);
                // The pager shifts a page sideways by position times its width, and this line
                // cancels that shift; the next lines move the page by the same fraction of its
                // height. At position 0.5 a page gets an X translation of -0.5 width and a Y
                // translation of 0.5 height.
                page.setTranslationX(page.getWidth() * -position);
                float yPosition = position * page.getHeight();
                page.setTranslationY(yPosition);
            } else {
                page.setAlpha(0f);
            }
        }
    }

    static class PageAdapter extends PagerAdapter {

        private List<String> imageUrls;
        private boolean noLimitCounts;
        private OnViewPagerListener listener;

        PageAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<String> imageUrls) {
            // Null and empty lists are ignored, so the field keeps its previous list and is never
            // set to null.
            if (imageUrls != null && imageUrls.size() > 0) {
                this.imageUrls = imageUrls;
            }
        }

        public void setListener(OnViewPagerListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, so a new URL list loads into fresh views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            DBImageView imageView = new DBImageView(container.getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The size check avoids a modulo by zero while the initial empty list is in place.
            // Without a listener the page stays an empty image view.
            if (imageUrls.size() > 0 && listener != null) {
                // With 3 URLs, position 5 loads index 2, so looping positions cycle through the
                // list.
                listener.onInstantiateItem(imageUrls.get(position % imageUrls.size()), imageView);
            }
            return imageView;
        }

        @Override
        public int getCount() {
            // In loop mode the count ignores the list, so even an empty list reports
            // Integer.MAX_VALUE pages.
            if (noLimitCounts) {
                return Integer.MAX_VALUE;
            }
            return imageUrls.size();
        }

        // 设置是否限制个数，true：不限制，实现无限滑动；false：限制个数
        public void setNoLimitCounts(boolean noLimitCounts) {
            this.noLimitCounts = noLimitCounts;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }
    }

    /**
     * onInstantiateItem receives each URL together with the view to load it into.
     * onViewPagerEdgeKeyEvent receives keys the pager did not use, and returning true marks them
     * as handled.
     */
    public interface OnViewPagerListener {

        void onInstantiateItem(String url, DBImageView imageView);

        boolean onViewPagerEdgeKeyEvent(KeyEvent keyEvent);

    }
}
