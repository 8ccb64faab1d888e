package com.dalsaria.palaemon.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.R;
import com.dalsaria.palaemon.axis.AxisInner;
import com.dalsaria.palaemon.delegate.PalaemonFocusRecyclerViewSystemDelegate;
import com.dalsaria.palaemon.entity.FocusedBgResource;
import com.dalsaria.palaemon.interfaces.PalaemonFocusListener;
import com.dalsaria.palaemon.interfaces.PalaemonFocusRecyclerView;
import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.palaemon.leanback.VerticalGridView;

/**
 * Vertical grid that pads the space before the first row and after the last row (the pal_space_left
 * and pal_space_right lengths along its scroll direction) and can block focus to its children. It
 * also consumes up/down keys whose neighbour cell is missing or hidden.
 */
public class DBVerticalRecyclerView extends VerticalGridView implements PalaemonFocusRecyclerView {
    private int leftSpace;
    private int rightSpace;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean isBlockFocus = false;
    private int numColumns = 1;
    private RecyclerView.ItemDecoration decor;
    private PalaemonFocusRecyclerViewSystemDelegate mPalaemonFocusRecyclerViewSystemDelegate;
    private DBVerticalRecyclerView.OnPalVerticalRvKeyListener onPalVerticalRvKeyListener;

    public DBVerticalRecyclerView(Context context) {
        // This constructor skips initAttributes, so spacing stays 0 and no edge decoration is
        // added.
        super(context, null);
        init();
    }

    public DBVerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    public DBVerticalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(context, attrs);
    }

    private void init() {
        mPalaemonFocusRecyclerViewSystemDelegate = new PalaemonFocusRecyclerViewSystemDelegate(this);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        // Attribute values are design units; they are scaled through AxisInner below.
        TypedArray pal_config = context.obtainStyledAttributes(attrs, R.styleable.PalaemonView);
        TypedArray b_attrs = context.obtainStyledAttributes(attrs, R.styleable.BaseGridView);
        try {
            boolean pal_focus_block = pal_config.getBoolean(R.styleable.PalaemonView_pal_focus_block, this.isBlockFocus);
            this.leftSpace = b_attrs.getInt(R.styleable.BaseGridView_pal_space_left, 0);
            this.rightSpace = b_attrs.getInt(R.styleable.BaseGridView_pal_space_right, 0);
            this.horizontalSpacing = b_attrs.getInt(R.styleable.BaseGridView_pal_space_Horizontal, 0);
            this.verticalSpacing = b_attrs.getInt(R.styleable.BaseGridView_pal_space_vertical, 0);

            setBlockFocus(pal_focus_block);
        } finally {
            pal_config.recycle();
            b_attrs.recycle();
        }
        // The decoration is added only if an edge space is set. Values are scaled once here;
        // setLeftSpace/setRightSpace scale their arguments the same way.
        if (leftSpace != 0 || rightSpace != 0) {
            this.leftSpace = AxisInner.scale(leftSpace);
            this.rightSpace = AxisInner.scale(rightSpace);
            addItemDecoration();
        }

        ((GridLayoutManager) getLayoutManager()).setHorizontalSpacing(AxisInner.scaleX(this.horizontalSpacing));
        ((GridLayoutManager) getLayoutManager()).setVerticalSpacing(AxisInner.scaleY(this.verticalSpacing));
    }

    private void addItemDecoration() {
        // Replace the old decoration so offsets are never applied twice.
        if (decor != null) {
            removeItemDecoration(decor);
        }
        decor = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Items fill rows of numColumns; the first row gets the leading space, the last
                // row the trailing space.
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();

                if (adapter == null) {
                    return;
                }
                // first row gets the leading space, last row the trailing space
                if (position < numColumns) {
                    outRect.top = leftSpace;
                }
                if (position >= (adapter.getItemCount() - 1) / numColumns * numColumns) {
                    outRect.bottom = rightSpace;
                }
            }
        };
        addItemDecoration(decor);
    }

    public int getLeftSpace() {
        return leftSpace;
    }

    public int getRightSpace() {
        return rightSpace;
    }

    public void setLeftSpace(int leftSpace) {
        this.leftSpace = AxisInner.scale(leftSpace);
        addItemDecoration();
    }

    public void setRightSpace(int rightSpace) {
        this.rightSpace = AxisInner.scale(rightSpace);
        addItemDecoration();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Kept locally for the decoration and key checks; it must match the column count given to
        // super.
        this.numColumns = numColumns;
    }

    public int getNumColumns() {
        return numColumns;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // horizontal keys are swallowed while the list is settling
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && getScrollState() == SCROLL_STATE_SETTLING) {
            return true;
        } else {
            // Up/down are consumed when the cell numColumns away is not laid out or not visible,
            // so focus does not leave the grid.
            Adapter adapter = getAdapter();
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                int selectedPosition = getSelectedPosition();
                // Only applies when a cell exists numColumns ahead; in the last row the key falls
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition < itemCount - numColumns) {
                    View view = getLayoutManager().findViewByPosition(selectedPosition + numColumns);
                    if (view == null || view.getVisibility() != View.VISIBLE) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && selectedPosition >= numColumns) {
                    View view = getLayoutManager().findViewByPosition(selectedPosition - numColumns);
                    if (view == null || view.getVisibility() != View.VISIBLE) {
                        return true;
                    }
                }
            }

            // Only ACTION_DOWN reaches the listener and the delegate; key-ups go straight to
            // super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A listener returning true consumes the key before delegate navigation runs.
                if (onPalVerticalRvKeyListener != null) {
                    if (onPalVerticalRvKeyListener.onKeyEvent(event, this)) {
                        return true;
                    }
                }
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (up()) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (right()) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (down()) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (left()) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Anything unhandled goes to the base grid's own navigation.
            return super.dispatchKeyEventPreIme(event);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // In block mode the grid itself holds focus. On request, it unblocks descendants and hands
        // focus to the selected child. It falls back to super when nothing is selected or that
        // child is not laid out.
        if (isBlockFocus) {
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            setFocusable(false);
            if (-1 != getSelectedPosition()) {
                View view = getLayoutManager().findViewByPosition(getSelectedPosition());
                if (view != null) {
                    view.requestFocus();
                    return true;
                }
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Walks up from the search result, unblocking every ancestor that blocks descendants so
        // focus can land inside. The first search result is used only for this walk; the returned
        // view comes from a second search.
        if (isBlockFocus) {
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            View view = super.focusSearch(focused, direction);
            while (view != null) {
                if (view instanceof ViewGroup) {
                    ViewGroup v = (ViewGroup) view;
                    if (v.getDescendantFocusability() == FOCUS_BLOCK_DESCENDANTS) {
                        v.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                    }
                }
                if (view.getParent() instanceof View) {
                    view = (View) view.getParent();
                } else {
                    break;
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Once a child has focus, restore the blocked, focusable state that setBlockFocus sets up.
        super.requestChildFocus(child, focused);
        if (isBlockFocus) {
            setFocusable(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Passing false only clears the flag; focusability stays as it was.
     */
    public void setBlockFocus(boolean blockFocus) {
        isBlockFocus = blockFocus;
        if (isBlockFocus) {
            setFocusable(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void requestPalaemonFocus() {
        mPalaemonFocusRecyclerViewSystemDelegate.requestPalaemonFocus();
    }

    @Override
    public boolean left() {
        return mPalaemonFocusRecyclerViewSystemDelegate.left();
    }

    @Override
    public boolean up() {
        return mPalaemonFocusRecyclerViewSystemDelegate.up();
    }

    @Override
    public boolean right() {
        return mPalaemonFocusRecyclerViewSystemDelegate.right();
    }

    @Override
    public boolean down() {
        return mPalaemonFocusRecyclerViewSystemDelegate.down();
    }

    @Override
    public void setFocusLeftId(int focusLeftId) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusLeftId(focusLeftId);
    }

    @Override
    public void setFocusLeftView(View focusLeftView) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusLeftView(focusLeftView);
    }

    @Override
    public void setFocusRightId(int focusRightId) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusRightId(focusRightId);
    }

    @Override
    public void setFocusRightView(View focusRightView) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusRightView(focusRightView);
    }

    @Override
    public void setFocusUpId(int focusUpId) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusUpId(focusUpId);
    }

    @Override
    public void setFocusUpView(View focusUpView) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusUpView(focusUpView);
    }

    @Override
    public void setFocusDownId(int focusDownId) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusDownId(focusDownId);
    }

    @Override
    public void setFocusDownView(View focusDownView) {
        mPalaemonFocusRecyclerViewSystemDelegate.setFocusDownView(focusDownView);
    }

    @Override
    public void setOnRecyclerViewPalaomenListener(PalaemonFocusRecyclerViewSystemDelegate.OnPalaemonFocusRecyclerViewSystemDelegateListener onPalaemonFocusRecyclerViewSystemDelegateListener) {
        mPalaemonFocusRecyclerViewSystemDelegate.setOnPalaemonFocusRecyclerViewSystemDelegateListener(onPalaemonFocusRecyclerViewSystemDelegateListener);
    }

    @Override
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Stored unscaled and scaled per axis when passed to the layout manager. With no layout
        // manager, only the field changes.
        this.horizontalSpacing = horizontalSpacing;
        if (getLayoutManager() == null) {
            return;
        }
        ((GridLayoutManager) getLayoutManager()).setHorizontalSpacing(AxisInner.scaleX(this.horizontalSpacing));
    }

    @Override
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        if (getLayoutManager() == null) {
            return;
        }
        ((GridLayoutManager) getLayoutManager()).setVerticalSpacing(AxisInner.scaleY(this.verticalSpacing));
    }

    @Deprecated
    @Override
    public void setOnPalaemonFocusListener(PalaemonFocusListener palaemonFocusListener) {
    }

    /**
     * Fixed ratio; the grid itself never scales or takes a focus background, and these setters do
     * nothing.
     */
    @Override
    public float getOnFocusRatio() {
        return 1;
    }

    @Override
    public void setOnFocusRatio(float onFocusRatio) {
    }

    @Override
    public FocusedBgResource getOnFocusBgRes() {
        return null;
    }

    @Override
    public void setOnFocusBgRes(FocusedBgResource onFocusBgRes) {
    }

    public void setOnPalVerticalRvKeyListener(DBVerticalRecyclerView.OnPalVerticalRvKeyListener onPalVerticalRvKeyListener) {
        this.onPalVerticalRvKeyListener = onPalVerticalRvKeyListener;
    }

    /**
     * Receives key-down events before delegate navigation; child is this grid.
     */
    public interface OnPalVerticalRvKeyListener {
        boolean onKeyEvent(KeyEvent event, View child);
    }
}
