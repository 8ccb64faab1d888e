/*
 * Binds one video match item into a grid cell and turns remote keys into listener calls on the
 * adapter. Binding picks the poster source from the item type, then fills the title and a score
 * badge from the item's match data. Each focus change scales the inner layout and animates a
 * mask's alpha. The scale handler calls back into onAnimationEnd, which starts or stops the title
 * marquee. Key handling assumes five columns to find the left and top edges, and turns a center
 * press followed by a release into a click.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.imageloader.VideoIconModel;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.secondary.adapter.SecondaryVideoAdapter;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.StringFormatUtil;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;
import com.zenderex.pandora.define.OnPandoraListener;
import com.zenderex.pandora.impl.AlphaActionHandler;
import com.zenderex.pandora.impl.ScaleActionHandler;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class SecondaryVideoViewHolder extends BaseViewHolder implements View.OnFocusChangeListener, View.OnKeyListener, OnPandoraListener {


    /**
     * Sub-source position of the bound item. It drives the edge checks and is passed to every
     * listener call that takes a position.
     */
    private int position;
    /**
     * Stays null when the adapter returns no item for the position.
     */
    private VideoMatchItem videoMatchItem;
    private SecondaryVideoAdapter secondaryVideoAdapter;
    private GonFrameLayout viewSearchVideoAcwl;
    private DBRelativeLayout viewSearchVideoRecRl;
    private DBRelativeLayout viewSearchVideoOutsideRl;
    private GonImageView viewSearchVideoIv;
    private GonTextView viewSearchVideoScoreTv;

    private XTextView viewSearchVideoFocusTitleTv;
    private GonFrameLayout viewSearchVideoFocusTitleFl;
    private GonImageView viewSearchVideoMaskIv;

    /**
     * Whether the center key is currently held down on this item.
     */
    boolean isKeyDown;

    public SecondaryVideoViewHolder(ViewGroup parent, SecondaryVideoAdapter secondaryVideoAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_video_item, parent, false));
        this.secondaryVideoAdapter = secondaryVideoAdapter;
        viewSearchVideoAcwl = (GonFrameLayout) itemView.findViewById(R.id.view_search_video_acwl);
        viewSearchVideoRecRl = (DBRelativeLayout) itemView.findViewById(R.id.view_search_video_rec_rl);
        viewSearchVideoOutsideRl = (DBRelativeLayout) itemView.findViewById(R.id.view_search_video_outside_rl);
        viewSearchVideoIv = (GonImageView) itemView.findViewById(R.id.view_search_video_iv);
        viewSearchVideoScoreTv = (GonTextView) itemView.findViewById(R.id.view_search_video_score_tv);
        viewSearchVideoFocusTitleTv = (XTextView) itemView.findViewById(R.id.view_search_video_focus_title_tv);
        viewSearchVideoFocusTitleFl = (GonFrameLayout) itemView.findViewById(R.id.view_search_video_focus_title_fl);
        viewSearchVideoMaskIv = (GonImageView) itemView.findViewById(R.id.view_search_video_mask_iv);

        // The outer layout carries the listeners and so is the focus target. The inner layout is
        // the one that gets scaled.
        viewSearchVideoOutsideRl.setOnFocusChangeListener(this);
        viewSearchVideoOutsideRl.setOnKeyListener(this);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        this.position = seizePosition.getSubSourcePosition();
        videoMatchItem = secondaryVideoAdapter.getItem(position);
        // A null item returns early, so the views keep whatever they showed from an earlier bind.
        if (videoMatchItem == null) {
            return;
        }

        int type = videoMatchItem.getType();
        // Types 1, 3 and 4 load the match's image. Every other type loads a frame from the item's
        // file path.
        if (type == 1 || type == 3 || type == 4) {
            if (videoMatchItem.getMatch() != null) {
                GlideApp.with(itemView.getContext())
                        .load(videoMatchItem.getMatch().getImgv())
                        .placeholder(R.drawable.img_error)
                        .error(R.drawable.img_error)
                        .into(viewSearchVideoIv);
            } else {
                // Clearing the view's pending Glide request first stops an earlier load for this
                // recycled view from replacing the placeholder.
                GlideApp.with(itemView.getContext()).clear(viewSearchVideoIv);
                viewSearchVideoIv.setImageResource(R.drawable.img_error);
            }

        } else {
            // SMB paths get the error image straight away. Other paths load a VideoIconModel at
            // one tenth of the duration; for example, a duration of 6000 gives 600.
            boolean isSmbFile = SambaClientUtil.isSmbFile(videoMatchItem.getFilePath());

            GlideApp.with(itemView.getContext())
                    .load(isSmbFile ? R.drawable.img_error : new VideoIconModel(videoMatchItem.getFilePath(), videoMatchItem.getDuration() / 10))
                    .placeholder(R.drawable.img_error)
                    .error(R.drawable.img_error)
                    .centerCrop()
                    .into(viewSearchVideoIv);
        }


        // The title uses the match title, and falls back to the file name when there is no match
        // or its title is empty.
        VideoInfoData match = videoMatchItem.getMatch();

        if (match != null && !TextUtil.isEmpty(match.getTitle())) {
            viewSearchVideoFocusTitleTv.setText(match.getTitle());
        } else {
            viewSearchVideoFocusTitleTv.setText(videoMatchItem.getFilename());
        }

        // The score badge is hidden when there is no match, when the score is empty or exactly
        // "0", or when formatScore returns an empty string. Otherwise the formatted score is
        // shown.
        if (match != null && !TextUtil.isEmpty(match.getScore())) {
            if ("0".equals(match.getScore())) {
                ViewUtil.hideView(viewSearchVideoScoreTv);
            } else {
                String format = StringFormatUtil.formatScore(match.getScore());
                if (!TextUtil.isEmpty(format)) {

                    ViewUtil.showView(viewSearchVideoScoreTv);
                    viewSearchVideoScoreTv.setText(format);
                } else {
                    ViewUtil.hideView(viewSearchVideoScoreTv);
                }
            }
        } else {
            ViewUtil.hideView(viewSearchVideoScoreTv);
        }

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // New handlers are built on every focus change. The inner layout scales to 1.2 about its
        // centre over 150 ms and reports back to this holder. The mask's alpha animates between 0
        // and 1 over 300 ms.
        new ScaleActionHandler().setScaleType(ScaleActionHandler.SCALE_TYPE_CENTER).setDuration(150).setValue(1.2F).setOnListener(this).onViewActionOccur(viewSearchVideoRecRl, hasFocus);
        new AlphaActionHandler().setValue(0f, 1f).setDuration(300).onViewActionOccur(viewSearchVideoMaskIv, hasFocus);
        if (hasFocus) {
            viewSearchVideoOutsideRl.setBackgroundResource(R.color.alpha_20_white);
        } else {
            viewSearchVideoOutsideRl.setBackground(null);
        }
        viewSearchVideoFocusTitleFl.setBackgroundResource(hasFocus ? R.color.color_FFEEEEEE : R.color.color_14FFFFFF);
        viewSearchVideoFocusTitleTv.setTextColor(hasFocus ? ResUtil.getColor(R.color.color_000000) : ResUtil.getColor(R.color.color_FFEEEEEE));
    }


    @Override
    public boolean onKey(View v, int keycode, KeyEvent event) {
        if (KeyCodeUtil.isLeft(keycode) && KeyCodeUtil.isActionDown(event)) {
            // Five columns are assumed: positions 0, 5, 10 and so on form the left edge. For
            // example, 10 % 5 == 0, so left on position 10 is offered to onSecondaryEdgeLeft. Left
            // on position 7 is not.
            if (position % 5 == 0) {
                if (secondaryVideoAdapter.getOnSecondaryVideoItemListener() != null) {
                    return secondaryVideoAdapter.getOnSecondaryVideoItemListener().onSecondaryEdgeLeft();
                }
            }

        } else if (KeyCodeUtil.isUp(keycode) && KeyCodeUtil.isActionDown(event)) {
            // position / 5 is 0 for positions 0 to 4, the first row, so up there is offered to
            // onSecondaryEdgeUp.
            if (position / 5 <= 0) {
                if (secondaryVideoAdapter.getOnSecondaryVideoItemListener() != null) {
                    return secondaryVideoAdapter.getOnSecondaryVideoItemListener().onSecondaryEdgeUp();
                }
            }
        } else if (KeyCodeUtil.isBack(keycode) && KeyCodeUtil.isActionDown(event)) {

            // Back on any cell is forwarded with its position, whatever its row or column.
            if (secondaryVideoAdapter.getOnSecondaryVideoItemListener() != null) {
                return secondaryVideoAdapter.getOnSecondaryVideoItemListener().onSecondaryEdgeBack(position);
            }

        } else if (KeyCodeUtil.isMenu(keycode) && KeyCodeUtil.isActionDown(event)) {

            // The inner layout is passed as the anchor view. The key is not consumed, because
            // onKey still returns false.
            if (secondaryVideoAdapter.getOnSecondaryVideoItemListener() != null) {
                secondaryVideoAdapter.getOnSecondaryVideoItemListener().onSecondaryVideoItemMenu(viewSearchVideoRecRl, videoMatchItem, position);
            }

        } else if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keycode) && !isKeyDown) {
            // The isKeyDown check means repeated key-down events from a held center key set the
            // pressed background only once. The click waits for key-up.
            viewSearchVideoOutsideRl.setBackgroundResource(R.color.white);
            isKeyDown = true;
        } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keycode)) {
            // The release restores the focused background, resets the flag and reports the click
            // with the bound item and position.
            viewSearchVideoOutsideRl.setBackgroundResource(R.color.alpha_20_white);
            isKeyDown = false;
            if (secondaryVideoAdapter.getOnSecondaryVideoItemListener() != null) {
                secondaryVideoAdapter.getOnSecondaryVideoItemListener().onSecondaryVideoItemClick(videoMatchItem, position);
            }
        }


        // Only the edge and back branches return the listener's answer. Every other path returns
        // false, so those keys keep their default handling.
        return false;
    }

    @Override
    public void onAnimationStart(View view) {

    }


    @Override
    public void onAnimationEnd(View view) {
        // The marquee starts if the animated view has focus when the scale finishes, and stops
        // otherwise.
        if (view.hasFocus()) {
            viewSearchVideoFocusTitleTv.startMarquee();
        } else {
            viewSearchVideoFocusTitleTv.stopMarquee();
        }
    }
}
