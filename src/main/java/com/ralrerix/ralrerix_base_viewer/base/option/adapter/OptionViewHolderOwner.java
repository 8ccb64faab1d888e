/*
 * Builds the row holders for the option list's single item type. The adapter and click listener
 * are fixed when the owner is constructed. The layout listener is read each time a holder is
 * created, so setting it later affects only holders created after that.
 */
package com.ralrerix.ralrerix_base_viewer.base.option.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class OptionViewHolderOwner extends ViewHolderOwner {

    private final MultiSeizeAdapter<AutoLocationListOptionDialog.OptionItem> seizeAdapter;
    private final AutoLocationListOptionDialog.OnAutoLocationListOptionDialogListener listOptionDialogListener;

    public OptionViewHolderOwner(Context context, MultiSeizeAdapter<AutoLocationListOptionDialog.OptionItem> seizeAdapter, AutoLocationListOptionDialog.OnAutoLocationListOptionDialogListener listOptionDialogListener) {
        super(context);
        this.seizeAdapter = seizeAdapter;
        this.listOptionDialogListener = listOptionDialogListener;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        return new OptionViewHolder(viewGroup, seizeAdapter, listOptionDialogListener, onChangeItemViewLayoutListener);
    }

    /**
     * Stays null unless set, in which case every row uses the fixed default margins and width.
     */
    private OnChangeItemViewLayoutListener onChangeItemViewLayoutListener;

    public void setOnChangeItemViewLayoutListener(OnChangeItemViewLayoutListener onChangeItemViewLayoutListener) {
        this.onChangeItemViewLayoutListener = onChangeItemViewLayoutListener;
    }

    /**
     * Either method may return null to keep that view's default layout, independently of the
     * other.
     */
    public interface OnChangeItemViewLayoutListener {
        FrameLayout.LayoutParams getIconLayout();

        FrameLayout.LayoutParams getNameTvLayout();
    }
}
