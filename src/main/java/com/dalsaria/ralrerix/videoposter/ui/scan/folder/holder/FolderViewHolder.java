/*
 * Binds one row of the folder scan list and reacts to remote-control input on it. The bind step
 * stores the row's FolderBeanVm and list position in fields, which the click and key handlers
 * later read, and left-side clicks do nothing until a bind has stored a model. The left frame
 * toggles the model's select flag and reports it to the adapter's listener. The right side shows
 * either a folder entry that reports an enter click or a file entry with no listeners, chosen by
 * checking the path on disk. Focus and center-key events drive background swaps and a shared
 * animation helper.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.adapter.FolderListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.io.File;

public class FolderViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Supplies the row models and the optional item listener that receives check, enter and back
     * callbacks; each callback is skipped when that listener is null.
     */
    private FolderListAdapter adapter;
    private GonFrameLayout viewFolderLeftFl;
    private GonView viewFolderLeftBack;
    private GonImageView viewFolderLeftImg;
    private GonFrameLayout viewFolderRightFl;
    private GonImageView viewFolderRightIcon;
    private XTextView viewFolderRightTitle;
    private GonView viewFolderRightBack;
    private GonFrameLayout viewFileRightFl;
    private GonImageView viewFileRightIcon;
    private GonTextView viewFileRightTitle;
    private GonView viewFileRightBack;
    private FolderBeanVm folderBeanVm;
    /**
     * Set on the first center-key press and cleared on release, and shared by both frames, so
     * held-key repeats of ACTION_DOWN do not restart the press animation.
     */
    private boolean isKeyDown;
    /**
     * Row index from the last bind, read by onKey to decide whether the back key is consumed.
     */
    private int position;

    public FolderViewHolder(FolderListAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_folder_item, parent, false));
        this.adapter = adapter;
        viewFolderLeftFl = itemView.findViewById(R.id.view_folder_left_fl);
        viewFolderLeftBack = itemView.findViewById(R.id.view_folder_left_back);
        viewFolderLeftImg = itemView.findViewById(R.id.view_folder_left_img);
        viewFolderRightFl = itemView.findViewById(R.id.view_folder_right_fl);
        viewFolderRightIcon = itemView.findViewById(R.id.view_folder_right_icon);
        viewFolderRightTitle = itemView.findViewById(R.id.view_folder_right_title);
        viewFolderRightBack = itemView.findViewById(R.id.view_folder_right_back);
        viewFileRightFl = itemView.findViewById(R.id.view_file_right_fl);
        viewFileRightIcon = itemView.findViewById(R.id.view_file_right_icon);
        viewFileRightTitle = itemView.findViewById(R.id.view_file_right_title);
        viewFileRightBack = itemView.findViewById(R.id.view_file_right_back);

        // Only the left check frame and the right folder frame get listeners; the file frame has
        // none, so a file row cannot be entered from this holder.
        viewFolderLeftFl.setOnClickListener(this);
        viewFolderLeftFl.setOnFocusChangeListener(this);
        viewFolderLeftFl.setOnKeyListener(this);

        viewFolderRightFl.setOnClickListener(this);
        viewFolderRightFl.setOnFocusChangeListener(this);
        viewFolderRightFl.setOnKeyListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
        // The sub-source position is the index inside this FolderListAdapter, and it is stored
        // before the null check below.
        position = seizePosition.getSubSourcePosition();
        FolderBeanVm vm = adapter.getItem(seizePosition.getSubSourcePosition());
        if (vm == null) {
            return;
        }

        folderBeanVm = vm;
        FileManagerFileInfo bean = folderBeanVm.getModel();
        // A row counts as a folder only if the path exists and is a directory at bind time; a path
        // that no longer exists is drawn as a video file row.
        File file = new File(bean.getPath());
        if (file.exists() && file.isDirectory()) {
            setFlState(true);
            // onFocusChange sets the selected flag on the right background, so a rebound row that
            // still has focus keeps the focus drawable instead of the dim fill.
            boolean selected = viewFolderRightBack.isSelected();
            viewFolderRightBack.setBackgroundResource(selected ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
            viewFolderRightIcon.setBackgroundResource(R.drawable.icon_list_thumbnail_folder);
            viewFolderRightTitle.setText(bean.getFileName());
        } else {
            setFlState(false);
            viewFileRightBack.setBackgroundResource(R.color.transparent);
            viewFileRightIcon.setBackgroundResource(R.drawable.icon_list_thumbnail_video);
            viewFileRightTitle.setText(bean.getFileName());
        }
        // Runs for both row kinds so the check mark matches the model's select flag after the view
        // is recycled.
        viewFolderLeftImg.setSelected(folderBeanVm.isSelect());
    }

    private void setFlState(boolean isFolder) {
        if (isFolder) {
            ViewUtil.showView(viewFolderRightFl);
            ViewUtil.hideView(viewFileRightFl);
        } else {
            ViewUtil.hideView(viewFolderRightFl);
            ViewUtil.showView(viewFileRightFl);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == viewFolderLeftFl) {
            if (folderBeanVm == null) {
                return;
            }
            // The model is toggled first and then mirrored on the left image; because the state
            // lives in the FolderBeanVm, it survives rebinding.
            folderBeanVm.setSelect(!folderBeanVm.isSelect());
            viewFolderLeftImg.setSelected(folderBeanVm.isSelect());
            if (adapter.getOnFolderItemListener() != null) {
                // Reapplies the right background with the same focus-driven rule as in bind before
                // the listener hears of the check change.
                boolean selected = viewFolderRightBack.isSelected();
                viewFolderRightBack.setBackgroundResource(selected ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                adapter.getOnFolderItemListener().onFolderItemCheckClick(folderBeanVm);
            }
        } else if (v == viewFolderRightFl) {
            if (adapter.getOnFolderItemListener() != null) {
                // Entering a folder is left wholly to the listener; this holder changes no state
                // for it.
                adapter.getOnFolderItemListener().onFolderItemEnterClick(folderBeanVm);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == viewFolderLeftFl) {
            viewFolderLeftBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
            // Passing hasFocus makes gaining and losing focus call the helper with opposite flags.
            AnimationUtil.onFocusCommonAnimationXY(viewFolderLeftBack, 12, hasFocus);
        } else if (v == viewFolderRightFl) {
            viewFolderRightBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
            AnimationUtil.onFocusCommonAnimationXY(viewFolderRightBack, 12, hasFocus);
            // Records focus on the right background, and both bind and the check click read this
            // flag to pick the drawable.
            viewFolderRightBack.setSelected(hasFocus);
            if (hasFocus) {
                viewFolderRightTitle.startMarquee();
            } else {
                viewFolderRightTitle.stopMarquee();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is checked first for either frame. It is consumed only on ACTION_DOWN, at position
        // 7 or later, and only when a listener exists. At position 3, for example, it falls
        // through and onKey returns false, so other handlers still get the back key.
        if ((KeyCodeUtil.isBack(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (position > 6) {
                if (adapter.getOnFolderItemListener() != null) {
                    adapter.getOnFolderItemListener().onFolderItemBackClick();
                    return true;
                }
            }
        }
        if (v == viewFolderLeftFl) {
            // A center ACTION_DOWN calls the animation with false and sets isKeyDown, and repeats
            // are ignored until ACTION_UP calls it with true and clears the flag.
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(viewFolderLeftBack, 12, false);
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(viewFolderLeftBack, 12, true);
                isKeyDown = false;
            }
        } else if (v == viewFolderRightFl) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(viewFolderRightBack, 12, false);
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(viewFolderRightBack, 12, true);
                isKeyDown = false;
            }

        }
        // Returning false leaves every key to the view's default handling, so a center press still
        // produces the click.
        return false;
    }
}
