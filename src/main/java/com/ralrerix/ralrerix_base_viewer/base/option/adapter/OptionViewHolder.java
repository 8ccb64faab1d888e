package com.ralrerix.ralrerix_base_viewer.base.option.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.ralrerix_base_viewer.R;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.wangjie.seizerecyclerview.lazy.BaseLazyViewHolder;

/**
 * Renders one option row and reports clicks and focus changes on it. The constructor inflates the
 * row, lays out the icon and name either from the optional layout listener or from fixed defaults,
 * and registers the holder as the row's click and focus listener. Binding sets the name and the
 * unfocused icon. A focus change swaps the icon and the text color, and a click passes the item's
 * data index to the dialog listener. Items are looked up through the shared adapter by sub source
 * position each time, rather than being stored in the holder.
 */
public class OptionViewHolder extends BaseLazyViewHolder
        implements
        View.OnClickListener,
        View.OnFocusChangeListener {

    private final DBImageView iconIv;
    private final DBTextView nameTv;
    private final MultiSeizeAdapter<AutoLocationListOptionDialog.OptionItem> seizeAdapter;
    private final AutoLocationListOptionDialog.OnAutoLocationListOptionDialogListener listOptionDialogListener;

    public OptionViewHolder(ViewGroup viewGroup, final MultiSeizeAdapter<AutoLocationListOptionDialog.OptionItem> seizeAdapter, AutoLocationListOptionDialog.OnAutoLocationListOptionDialogListener listOptionDialogListener, OptionViewHolderOwner.OnChangeItemViewLayoutListener onChangeItemViewLayoutListener) {
        // Inflated with attachToRoot false, so the parent is used only for layout params and the
        // recycler view attaches the row itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.base_viewer_item_auto_location_option, viewGroup, false));

        iconIv = (DBImageView) itemView.findViewById(R.id.item_auto_location_option_iv);
        nameTv = (DBTextView) itemView.findViewById(R.id.item_auto_location_option_tv);

        // Must run after iconIv and nameTv are assigned, because it changes their layout.
        initItemViewLayout(onChangeItemViewLayoutListener);

        itemView.setOnClickListener(this);
        itemView.setOnFocusChangeListener(this);

        this.seizeAdapter = seizeAdapter;
        this.listOptionDialogListener = listOptionDialogListener;
    }

    /**
     * With no listener, the defaults are an icon left margin of 10 and width of 80, and a name
     * left margin of 95. With a listener, each view falls back on its own: if getIconLayout
     * returns params but getNameTvLayout returns null, the icon uses the given params and the name
     * still gets margin 95.
     */
    private void initItemViewLayout(OptionViewHolderOwner.OnChangeItemViewLayoutListener onChangeItemViewLayoutListener) {
        if (null != onChangeItemViewLayoutListener) {
            FrameLayout.LayoutParams iconLayoutParam = onChangeItemViewLayoutListener.getIconLayout();

            if (null != iconLayoutParam) {
                iconIv.setLayoutParams(iconLayoutParam);
            } else {
                iconIv.setGonMarginLeft(10);
                iconIv.setGonWidth(80);
            }

            FrameLayout.LayoutParams nameTvLayoutParam = onChangeItemViewLayoutListener.getNameTvLayout();
            if (null != nameTvLayoutParam) {
                nameTv.setLayoutParams(nameTvLayoutParam);
            } else {
                nameTv.setGonMarginLeft(95);
            }
        } else {
            iconIv.setGonMarginLeft(10);
            iconIv.setGonWidth(80);
            nameTv.setGonMarginLeft(95);
        }
    }

    @Override
    public void onInstantBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
        // The sub source position indexes the data list. A null item leaves the row's previous
        // text and icon in place.
        AutoLocationListOptionDialog.OptionItem optionItem = seizeAdapter.getItem(seizePosition.getSubSourcePosition());
        if (optionItem == null) {
            return;
        }
        nameTv.setText(optionItem.getName());
        // A row always starts with its unfocused icon; onFocusChange switches it once the row
        // gains focus.
        iconIv.setImageResource(optionItem.getIconResourceUnFocused());
    }

    @Override
    public void onLazyBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are ignored; a null seize position also drops the click.
        if (listOptionDialogListener != null) {
            SeizePosition seizePosition = getSeizePosition();
            if (seizePosition == null) {
                return;
            }
            listOptionDialogListener.onItemClick(seizePosition.getSubSourcePosition());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        SeizePosition seizePosition = getSeizePosition();
        if (seizePosition == null) {
            return;
        }
        AutoLocationListOptionDialog.OptionItem optionItem = seizeAdapter.getItem(seizePosition.getSubSourcePosition());
        if (optionItem == null) {
            return;
        }
        // A focused row gets white text and its focused icon. A row losing focus returns to gray
        // 4D4D4D text and its unfocused icon, matching the bound state.
        if (hasFocus) {
            nameTv.setTextColor(view.getResources().getColor(R.color.color_white));
            iconIv.setImageResource(optionItem.getIconResourceFocused());
        } else {
            nameTv.setTextColor(view.getResources().getColor(R.color.color_4D4D4D));
            iconIv.setImageResource(optionItem.getIconResourceUnFocused());
        }
    }
}
