/*
 * Decides when a D-pad press on a grid RecyclerView has reached the edge of its items. It uses the
 * selected adapter position and the column or row count from the list subtype. The vertical list
 * is treated as filled row by row, with getNumColumns items per row; the horizontal list is filled
 * column by column, with getNumRows items per column. At an edge the key goes first to the
 * delegate listener and, if that does not consume it, to the base class's handling for that
 * direction. Inside the grid each method returns false and leaves the key unconsumed.
 */
package com.dalsaria.palaemon.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.palaemon.interfaces.PalaemonFocusRecyclerView;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;

public class PalaemonFocusRecyclerViewSystemDelegate extends BasePalaemonFocusViewGroupSystemDelegate implements PalaemonFocusRecyclerView {

    private RecyclerView mRecyclerView;
    private OnPalaemonFocusRecyclerViewSystemDelegateListener delegateListener;
    /**
     * These fields and column are overwritten by each direction method before use, and they carry
     * nothing between calls.
     */
    private int selection;
    private int counts;
    private int rows;

    public PalaemonFocusRecyclerViewSystemDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        // The orientation is fixed once here from the subtype, and every direction method later
        // casts mRecyclerView to the matching subtype, so the two must agree.
        if (recyclerView instanceof DBVerticalRecyclerView) {
            orientation = ORIENTATION_VERTICAL;
        } else if (recyclerView instanceof DBHorizontalRecyclerView) {
            orientation = ORIENTATION_HORIZONTAL;
        }
        mRecyclerView = recyclerView;
    }

    private final int ORIENTATION_VERTICAL = 0;
    private final int ORIENTATION_HORIZONTAL = 1;
    private int column;
    /**
     * Instance initializers run right after super() and before the constructor body, so this
     * default only stands when both instanceof checks in the constructor fail.
     */
    private int orientation = ORIENTATION_VERTICAL;

    @Override
    public void setOnRecyclerViewPalaomenListener(OnPalaemonFocusRecyclerViewSystemDelegateListener onRecyclerViewPalaomenListener) {

    }

    @Override
    public boolean left() {
        switch (orientation) {
            case ORIENTATION_VERTICAL:
                selection = ((DBVerticalRecyclerView) mRecyclerView).getSelectedPosition();
                column = ((DBVerticalRecyclerView) mRecyclerView).getNumColumns();
                // Rows are filled first, so position 3 in a 3-column grid gives 3 % 3 == 0: it
                // starts a row and nothing lies to its left.
                if (selection % column == 0) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT)) || super.left();
                }
                break;
            case ORIENTATION_HORIZONTAL:
                selection = ((DBHorizontalRecyclerView) mRecyclerView).getSelectedPosition();
                rows = ((DBHorizontalRecyclerView) mRecyclerView).getNumRows();
                // Columns are filled first, so the first getNumRows positions make up the left
                // column; with 2 rows, positions 0 and 1 are on the left edge.
                if (selection < rows) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT)) || super.left();
                }
                break;
        }

        return false;
    }

    @Override
    public boolean up() {
        switch (orientation) {
            case ORIENTATION_VERTICAL:
                selection = ((DBVerticalRecyclerView) mRecyclerView).getSelectedPosition();
                column = ((DBVerticalRecyclerView) mRecyclerView).getNumColumns();
                // Positions below the column count are in the first row; with 3 columns, positions
                // 0 to 2 face up out of the grid.
                if (selection < column) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_UP)) || super.up();
                }
                break;
            case ORIENTATION_HORIZONTAL:
                rows = ((DBHorizontalRecyclerView) mRecyclerView).getNumRows();
                selection = ((DBHorizontalRecyclerView) mRecyclerView).getSelectedPosition();
                // A position divisible by the row count begins a column and so is its top cell;
                // with 2 rows, positions 0, 2 and 4 are on top.
                if (selection % rows == 0) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_UP)) || super.up();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean right() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Without an adapter there is no item count for the edge test, so the key skips the
        // listener and goes straight to the base class.
        if (adapter == null) {
            return super.right();
        }
        switch (orientation) {
            case ORIENTATION_VERTICAL:
                selection = ((DBVerticalRecyclerView) mRecyclerView).getSelectedPosition();
                column = ((DBVerticalRecyclerView) mRecyclerView).getNumColumns();
                // The last item is an edge even in an incomplete row: with 7 items in 3 columns,
                // position 6 gives 6 % 3 == 0 rather than 2, but it is the last item, so it
                // counts.
                if (selection % column == column - 1 || selection == adapter.getItemCount() - 1) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT)) || super.right();
                }
                break;
            case ORIENTATION_HORIZONTAL:
                selection = ((DBHorizontalRecyclerView) mRecyclerView).getSelectedPosition();
                rows = ((DBHorizontalRecyclerView) mRecyclerView).getNumRows();
                // The last getNumRows positions count as the right edge; with 7 items in 2 rows
                // that is positions 5 and 6, since the last column holds only position 6 and
                // nothing sits to the right of position 5.
                if (adapter != null && selection >= adapter.getItemCount() - rows) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT)) || super.right();
                }
                break;
        }

        return false;
    }

    @Override
    public boolean down() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null) {
            return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN)) || super.down();
        }
        switch (orientation) {
            case ORIENTATION_VERTICAL:
                selection = ((DBVerticalRecyclerView) mRecyclerView).getSelectedPosition();
                column = ((DBVerticalRecyclerView) mRecyclerView).getNumColumns();
                counts = adapter.getItemCount();
                // selectedRow is the 1-based row of the selection, and lines is the row count
                // rounded up. With 7 items in 3 columns, lines is 3 and selection 4 is in row 2.
                int selectedRow = selection / column + 1;
                int lines = (counts % column == 0) ? counts / column : (counts / column + 1);
                //焦点在倒数第二行，并且是多列的情况
                if (selectedRow == lines - 1 && counts - selection <= column && column > 1) {
                    // This is null when the last item is not laid out; the code then reaches the
                    // last-row check, which fails, and the method returns false.
                    View view = mRecyclerView.getLayoutManager().findViewByPosition(counts - 1);
                    if (view != null) {
                        View tempView = view;
                        // Walks from the item itself up through each View parent, lifting
                        // FOCUS_BLOCK_DESCENDANTS so that no ancestor refuses the focus request;
                        // the change is left in place afterwards.
                        while (tempView != null) {
                            if (tempView instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) tempView;
                                if (viewGroup.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                }
                            }
                            if (tempView.getParent() != null && (tempView.getParent() instanceof View)) {
                                tempView = (View) tempView.getParent();
                            } else {
                                break;
                            }
                        }
                        view.requestFocus();
                        return true;
                    }
                }
                // Only the bottom row passes the key on; a selection in an earlier row with an
                // item below returns false.
                if (selectedRow == lines) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN)) || super.down();
                }

                break;
            case ORIENTATION_HORIZONTAL:
                selection = ((DBHorizontalRecyclerView) mRecyclerView).getSelectedPosition();
                rows = ((DBHorizontalRecyclerView) mRecyclerView).getNumRows();
                // This finds the bottom cell of a column; with 3 rows, position 5 gives 5 % 3 ==
                // 2.
                if (selection % rows == rows - 1) {
                    return (delegateListener != null && delegateListener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN)) || super.down();
                }
                break;
        }
        return false;
    }


    @Override
    public void setFocusLeftId(int leftId) {
        super.setFocusLeftId(leftId);
    }

    @Override
    public void setFocusLeftView(View view) {
        super.setFocusLeftView(view);
    }

    @Override
    public void setFocusRightId(int rightId) {
        super.setFocusRightId(rightId);
    }

    @Override
    public void setFocusRightView(View view) {
        super.setFocusRightView(view);
    }

    @Override
    public void setFocusUpId(int upId) {
        super.setFocusUpId(upId);
    }

    @Override
    public void setFocusUpView(View view) {
        super.setFocusUpView(view);
    }

    @Override
    public void setFocusDownId(int downId) {
        super.setFocusDownId(downId);
    }

    @Override
    public void setFocusDownView(View view) {
        super.setFocusDownView(view);
    }

    /**
     * This is the only place delegateListener is set; while it is null, every edge press goes
     * straight to the base class.
     */
    public void setOnPalaemonFocusRecyclerViewSystemDelegateListener(OnPalaemonFocusRecyclerViewSystemDelegateListener listener) {
        delegateListener = listener;
    }

    /**
     * Returning true from onEdgeKeyEvent consumes the edge press and skips the base class
     * handling; keyCode is one of the four DPAD key codes.
     */
    public interface OnPalaemonFocusRecyclerViewSystemDelegateListener {

        boolean onEdgeKeyEvent(int keyCode);
    }

}
