/*
 * Shows a popup option menu anchored to a target view. It holds a vertical list of icon-and-name
 * rows sized by the item count, plus a pointer view whose image shows whether the first row is
 * selected. onCreate finds the recycler view, and initData builds a single-type adapter whose rows
 * come from OptionViewHolderOwner. That owner receives the click listener and layout listener held
 * at that moment, so both must be set before onCreate runs to reach the rows. Sizes are kept in
 * design units: the view's layout params are scaled through GonScreenAdapter, while getContentSize
 * reports the unscaled values.
 */
package com.ralrerix.ralrerix_base_viewer.base.option;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.ralrerix_base_viewer.R;
import com.dalsaria.palaemon.axis.Axis;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.ralrerix.ralrerix_base_viewer.base.BaseAutoLocationOptionDialog;
import com.ralrerix.ralrerix_base_viewer.base.animator.AnimationUtil;
import com.ralrerix.ralrerix_base_viewer.base.option.adapter.OptionViewHolderOwner;
import com.dalsaria.ralrerix.videoposter.control.shape.ShapeHelper;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.wangjie.seizerecyclerview.lazy.BaseLazyRecyclerAdapter;

import java.util.List;

/**
 * 基础的操作菜单
 */

public class AutoLocationListOptionDialog extends BaseAutoLocationOptionDialog {
    /**
     * Design-unit sizes: the width defaults to 420 unless a constructor overrides it, and each row
     * is always 80 tall.
     */
    private int itemMenuWidth = 420;
    private int itemMenuHeight = 80;

    /**
     * Stored as passed in; a null or empty list makes the menu zero height and stops show from
     * displaying it.
     */
    protected final List<OptionItem> data;
    private DBVerticalRecyclerView recyclerView;

    private MultiSeizeAdapter<OptionItem> seizeAdapter;
    private OnAutoLocationListOptionDialogListener listOptionDialogListener;

    private OptionViewHolderOwner.OnChangeItemViewLayoutListener onChangeItemViewLayoutListener;

    public void setOnChangeItemViewLayoutListener(OptionViewHolderOwner.OnChangeItemViewLayoutListener onChangeItemViewLayoutListener) {
        this.onChangeItemViewLayoutListener = onChangeItemViewLayoutListener;
    }

    /**
     * Uses the default width of 420 and no click listener, so clicks do nothing unless a listener
     * is set before onCreate.
     */
    public AutoLocationListOptionDialog(Context context, List<OptionItem> list) {
        this(context, list, 420, null);
    }

    public AutoLocationListOptionDialog(Context context, List<OptionItem> data, OnAutoLocationListOptionDialogListener listOptionDialogListener) {
        this(context, data, 420, listOptionDialogListener);
    }

    public AutoLocationListOptionDialog(Context context, List<OptionItem> data, int itemMenuWidth, OnAutoLocationListOptionDialogListener listOptionDialogListener) {
        super(context);
        this.data = data;
        this.itemMenuWidth = itemMenuWidth;
        this.listOptionDialogListener = listOptionDialogListener;
    }

    @Override
    public int onCreateLayoutResource() {
        return R.layout.base_viewer_dialog_auto_location_list_option;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (DBVerticalRecyclerView) this.contentView.findViewById(R.id.dialog_auto_location_list_option_rv);

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        seizeAdapter = new MultiSeizeAdapter<>();
        // Every item maps to type 0, which matches the single owner registered under that type
        // below.
        seizeAdapter.setGetItemType(optionItem -> 0);

        // The owner captures the current click and layout listeners here. Calling
        // setListOptionDialogListener or setOnChangeItemViewLayoutListener after this point
        // changes only the dialog's field, not the rows.
        OptionViewHolderOwner optionViewHolderOwner = new OptionViewHolderOwner(getContext(), seizeAdapter, listOptionDialogListener);
        optionViewHolderOwner.setOnChangeItemViewLayoutListener(onChangeItemViewLayoutListener);
        seizeAdapter.addSupportViewHolder(0, optionViewHolderOwner);

        seizeAdapter.setList(data);
        recyclerView.setAdapter(BaseLazyRecyclerAdapter.single(seizeAdapter));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.width = GonScreenAdapter.getInstance().scaleX(this.itemMenuWidth);
        // Height is rows times 80 before scaling. For example, 3 items give 240 design units, then
        // scaleY(240); a null or empty list gives 0.
        layoutParams.height = GonScreenAdapter.getInstance().scaleY(isEmptyCollection(data)?0:itemMenuHeight*data.size());
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // The pointer is highlighted only while the first row is selected, and turns white
                // for any other row.
                if(position == 0){
                    updatePointView(true);
                }else {
                    updatePointView(false);
                }
            }
        });

        ShapeHelper.clipView(recyclerView);
    }

    @Override
    public void show(@NonNull View targetView) {
        // A null or empty list is never shown, so no zero-height popup appears.
        if (isEmptyCollection(data)) {
            return;
        }
        super.show(targetView);
    }

    @Override
    public int onCreatePointLayoutResource() {
        return R.layout.base_viewer_dialog_auto_location_pointer;
    }

    private void updatePointView(boolean state) {
        // Only an ImageView pointer is updated; any other pointer view is left as it is. A
        // selected first row shows green when the show type is SHOW_TYPE_LEFT and blue otherwise.
        if (pointView instanceof ImageView) {
            if (state) {
                if(this.getEmShowType() == EmAutoLocationOptionDialogShowType.SHOW_TYPE_LEFT){
                    ((ImageView) pointView).setImageResource(R.mipmap.icon_option_triangle_green);
                }else {
                    ((ImageView) pointView).setImageResource(R.mipmap.icon_option_triangle_blue);
                }
            } else {
                ((ImageView) pointView).setImageResource(R.mipmap.icon_option_triangle_white);
            }
        }
    }

    @Override
    public int[] getContentSize() {
        // Returns the same width and height formula as initData but unscaled. For example, 420
        // wide with 4 items gives {420, 320}.
        return new int[]{itemMenuWidth, isEmptyCollection(data)?0:itemMenuHeight*data.size()};
    }

    @Override
    public void onContentViewCreated(View contentView) {
    }

    /**
     * Descendant focus is blocked first so no row can take focus while the menu shrinks. The
     * content then scales from 1 to 0 around a pivot at scaled x 54 on the top edge. Only the
     * content view is animated here; the dialog itself is not dismissed by this method.
     */
    public void dismissContentView() {
        if (contentView != null) {
            if(contentView instanceof ViewGroup){
                ((ViewGroup) contentView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            contentView.setPivotX(Axis.scaleX(54));
            contentView.setPivotY(0);
            AnimationUtil.scale(contentView, 1f, 0);
        }
    }

    public void setListOptionDialogListener(OnAutoLocationListOptionDialogListener listOptionDialogListener) {
        this.listOptionDialogListener = listOptionDialogListener;
    }

    /**
     * Treats null and a size of 0 the same way.
     */
    private boolean isEmptyCollection(List collection){
        return collection == null || collection.size() <= 0;
    }

    /**
     * Holds one row's name and two icon resource ids, one for the focused state and one for the
     * unfocused state. optionType defaults to 0 and can only be changed through its setter.
     */
    public static class OptionItem {
        private int iconResourceFocused;
        private int iconResourceUnFocused;
        private String name;

        private int optionType;

        public int getOptionType() {
            return optionType;
        }

        public void setOptionType(int optionType) {
            this.optionType = optionType;
        }

        public OptionItem(int iconResourceFocused, int iconResourceUnFocused, String name) {
            this.iconResourceFocused = iconResourceFocused;
            this.iconResourceUnFocused = iconResourceUnFocused;
            this.name = name;
        }

        public int getIconResourceFocused() {
            return iconResourceFocused;
        }

        public void setIconResourceFocused(int iconResourceFocused) {
            this.iconResourceFocused = iconResourceFocused;
        }

        public int getIconResourceUnFocused() {
            return iconResourceUnFocused;
        }

        public void setIconResourceUnFocused(int iconResourceUnFocused) {
            this.iconResourceUnFocused = iconResourceUnFocused;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "OptionItem{" +
                    "iconResourceFocused=" + iconResourceFocused +
                    ", iconResourceUnFocused=" + iconResourceUnFocused +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * The position is the item's index in the data list, taken from the row's sub source position
     * when it is clicked.
     */
    public interface OnAutoLocationListOptionDialogListener {
        void onItemClick(int position);
    }
}
