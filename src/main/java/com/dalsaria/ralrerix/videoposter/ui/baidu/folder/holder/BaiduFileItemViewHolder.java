/*
 * Binds one file-listing row and handles its input. onBindViewHolder reads the item at the
 * sub-source position from the shared adapter, picks an icon by folder or file category, and shows
 * the name plus a readable size for files. Only baiduFileBack takes clicks, focus and keys. A
 * click passes the bound view model to the adapter's listener to enter it, and a back key press on
 * rows past index 5 asks the listener to go back. Focus changes toggle the selected state,
 * background, focus animation and title marquee, and binding reuses that selected state.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.CView;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFileInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFileThumbs;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.adapter.BaiduFilesListAdapter;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BaiduFileItemViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private GonFrameLayout baiduFileFl;
    private CView baiduFileBack;
    private GonImageView baiduFileIcon;
    private XTextView baiduFileTitle;
    private XTextView baiduFileSize;

    private BaiduFileInfoVm baiduFileInfoVm;
    private BaiduFilesListAdapter adapter;
    /**
     * Gives one decimal place for KB and larger, so 1536 bytes shows as 1.5KB.
     */
    private NumberFormat nf = new DecimalFormat("0.0");
    private int position;

    public BaiduFileItemViewHolder(BaiduFilesListAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_baidu_file_item, parent, false));
        this.adapter = adapter;
        baiduFileFl = (GonFrameLayout) itemView.findViewById(R.id.baidu_file_fl);
        baiduFileBack = (CView) itemView.findViewById(R.id.baidu_file_back);
        baiduFileIcon = (GonImageView) itemView.findViewById(R.id.baidu_file_icon);
        baiduFileTitle = (XTextView) itemView.findViewById(R.id.baidu_file_title);
        baiduFileSize = (XTextView) itemView.findViewById(R.id.baidu_file_size);
        baiduFileBack.setOnClickListener(this);
        baiduFileBack.setOnFocusChangeListener(this);
        baiduFileBack.setOnKeyListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        // The position is stored before the null check, so onKey's back-key threshold sees this
        // index even when the item is missing.
        this.position = seizePosition.getSubSourcePosition();
        BaiduFileInfoVm baiduFileInfoVm = adapter.getItem(seizePosition.getSubSourcePosition());
        // A missing item leaves the views showing whatever the previous binding set.
        if (baiduFileInfoVm == null) {
            return;
        }
        // Kept so onClick reports the item this row last bound.
        this.baiduFileInfoVm = baiduFileInfoVm;
        BaiduFileInfo model = this.baiduFileInfoVm.getModel();
        model.getIsdir();
        // Folders always get the folder icon, while files choose by category.
        if (model.isFile()) {
            int category = model.getCategory();
            // Category 1 uses the remote thumbnail when its first URL is present, with the video
            // icon shown while loading and on error.
            if (1 == category) {
                BaiduFileThumbs thumbs = model.getThumbs();
                if (thumbs == null || TextUtil.isEmpty(thumbs.getUrl1())) {
                    GlideApp
                            .with(itemView.getContext())
                            .load(R.drawable.icon_list_thumbnail_video)
                            .centerCrop()
                            .into(baiduFileIcon);
                } else {
                    GlideApp.with(itemView.getContext())
                            .load(thumbs.getUrl1())
                            .placeholder(R.drawable.icon_list_thumbnail_video)
                            .error(R.drawable.icon_list_thumbnail_video)
                            .centerCrop()
                            .into(baiduFileIcon);
                }
            } else if (2 == category) {
                // Category 2 always shows the music icon.
                GlideApp.with(itemView.getContext())
                        .load(R.drawable.icon_list_thumbnail_music)
                        .centerCrop()
                        .into(baiduFileIcon);
            } else {
                // Other categories cancel any pending load into this recycled view and blank it,
                // so an earlier row's image cannot stay visible.
                GlideApp.with(itemView.getContext()).clear(baiduFileIcon);
                baiduFileIcon.setImageDrawable(null);
            }
        } else {
            GlideApp.with(itemView.getContext())
                    .load(R.drawable.icon_list_thumbnail_folder)
                    .centerCrop()
                    .into(baiduFileIcon);
        }
        boolean selected = baiduFileBack.isSelected();
        // Follows the selected flag set in onFocusChange, so rebinding a focused row keeps the
        // focus background.
        baiduFileBack.setBackgroundResource(selected ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
        baiduFileTitle.setText(model.getServerFilename());
        if (model.isFile()) {
            long size = model.getSize();
            String sizeText = null;
            // Uses binary units, each 1024 times the last: 3,500,000 bytes falls in the MB range
            // and shows 3.3MB. Negative sizes and sizes of 1125899906842624 bytes or more match no
            // branch, so sizeText stays null.
            if (size >= 0 && size < 1024) {
                sizeText = size + "B";
            } else if (size >= 1024 && size < 1048576) {
                sizeText = nf.format(size / 1024f) + "KB";
            } else if (size >= 1048576 && size < 1073741824) {
                sizeText = nf.format(size / 1024f / 1024f) + "MB";
            } else if (size >= 1073741824 && size < 1099511627776L) {
                sizeText = nf.format(size / 1024f / 1024f / 1024f) + "GB";
            } else if (size >= 1099511627776L && size < 1125899906842624L) {
                sizeText = nf.format(size / 1024f / 1024f / 1024f / 1024f) + "TB";
            }
            baiduFileSize.setText(sizeText);
        } else {
            // Folders show no size.
            baiduFileSize.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clickable area is registered, and nothing is sent until a bind has stored a
        // view model.
        if (v == baiduFileBack) {
            if (baiduFileInfoVm == null) {
                return;
            }

            if (adapter.getOnBaiduFileItemListener() != null) {
                adapter.getOnBaiduFileItemListener().onBaiduFileEnterClick(baiduFileInfoVm);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == baiduFileBack) {
            // The selected flag is what onBindViewHolder reads to pick the background.
            baiduFileBack.setSelected(hasFocus);
            baiduFileBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
            AnimationUtil.onFocusCommonAnimationXY(baiduFileBack, 12, hasFocus);
            if (hasFocus) {
                baiduFileTitle.startMarquee();
            } else {
                baiduFileTitle.stopMarquee();
            }
        }
    }

    public void requestFocus(int position) {
        // Focusable is forced on first so the focus request can take effect.
        baiduFileBack.setFocusable(true);
        baiduFileBack.requestFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back only navigates up for rows whose index is above 5, and only on key-down. Returning
        // true consumes the event, while other rows return false and let the back key go on.
        if (
                KeyCodeUtil.isBack(keyCode) &&
                event.getAction() == KeyEvent.ACTION_DOWN &&
                position > 5 &&
                adapter.getOnBaiduFileItemListener() != null
                ) {
            adapter.getOnBaiduFileItemListener().onBaiduFileBackClick();
            return true;
        }
        return false;
    }

}
