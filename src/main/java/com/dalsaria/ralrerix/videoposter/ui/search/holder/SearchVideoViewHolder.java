/*
 * Renders one search result and turns remote-control keys into callbacks on the adapter's
 * listener. Binding picks the poster source by video type: matched types load a poster URL, and
 * the rest load a frame of the local file unless it is on an SMB share. It then shows the filename
 * and a score badge when a usable score exists. Focus scales the inner layout and recolors the
 * title, and the animation end starts or stops the title marquee. Confirm presses flash the
 * background and fire the click on key release.
 */
package com.dalsaria.ralrerix.videoposter.ui.search.holder;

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
import com.dalsaria.ralrerix.videoposter.ui.search.adapter.SearchVideoAdapter;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.StringFormatUtil;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;
import com.zenderex.pandora.define.OnPandoraListener;
import com.zenderex.pandora.impl.ScaleActionHandler;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class SearchVideoViewHolder extends BaseViewHolder implements View.OnFocusChangeListener, View.OnKeyListener, OnPandoraListener {


    /**
     * Supplies both the items and the listener, and is looked up again on every key event, so a
     * listener set after binding is still used.
     */
    private SearchVideoAdapter searchVideoAdapter;

    /**
     * The sub-source index from the last bind. It is used by the column check in onKey and
     * reported back through the callbacks.
     */
    private int position;
    private VideoMatchItem videoMatchItem;

    private GonFrameLayout viewSearchVideoAcwl;
    private DBRelativeLayout viewSearchVideoRecRl;
    private DBRelativeLayout viewSearchVideoOutsideRl;
    private GonImageView viewSearchVideoIv;
    private GonTextView viewSearchVideoScoreTv;
    private XTextView viewSearchVideoFocusTitleTv;
    private GonFrameLayout viewSearchVideoFocusTitleFl;


    public SearchVideoViewHolder(ViewGroup parent, SearchVideoAdapter searchVideoAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_video_item, parent, false));
        this.searchVideoAdapter = searchVideoAdapter;
        viewSearchVideoAcwl = itemView.findViewById(R.id.view_search_video_acwl);
        viewSearchVideoRecRl = itemView.findViewById(R.id.view_search_video_rec_rl);
        viewSearchVideoOutsideRl = itemView.findViewById(R.id.view_search_video_outside_rl);
        viewSearchVideoIv = itemView.findViewById(R.id.view_search_video_iv);
        viewSearchVideoScoreTv = itemView.findViewById(R.id.view_search_video_score_tv);
        viewSearchVideoFocusTitleTv = itemView.findViewById(R.id.view_search_video_focus_title_tv);
        viewSearchVideoFocusTitleFl = itemView.findViewById(R.id.view_search_video_focus_title_fl);
        viewSearchVideoOutsideRl.setOnFocusChangeListener(this);
        viewSearchVideoOutsideRl.setOnKeyListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        position = seizePosition.getSubSourcePosition();
        videoMatchItem = searchVideoAdapter.getItem(position);
        // A null item returns early, leaving the views as a previous bind left them.
        if (videoMatchItem == null) {
            return;
        }
        int type = videoMatchItem.getType();
        // Types 1, 3 and 4 show the matched poster; others show a frame from the file itself
        if (type == VideoType.VIDEO_FILM || type == VideoType.VIDEO_TV || type == VideoType.VIDEO_ANIME) {
            if (videoMatchItem.getMatch() != null) {
                GlideApp.with(itemView.getContext())
                        .load(videoMatchItem.getMatch().getImgv())
                        .placeholder(R.drawable.img_error)
                        .error(R.drawable.img_error)
                        .into(viewSearchVideoIv);
            } else {
                // Clearing cancels any pending load on this recycled view, so an earlier request
                // cannot overwrite the error image.
                GlideApp.with(itemView.getContext()).clear(viewSearchVideoIv);
                viewSearchVideoIv.setImageResource(R.drawable.img_error);
            }
        } else {
            // Files on SMB shares get only the error drawable. Other files load a VideoIconModel
            // built from the path and the duration divided by 10, so 600000 becomes 60000.
            boolean isSambaFile = SambaClientUtil.isSmbFile(videoMatchItem.getFilePath());
            GlideApp.with(itemView.getContext())
                    .load(isSambaFile ? (Object) Integer.valueOf(R.drawable.img_error) : (Object) new VideoIconModel(videoMatchItem.getFilePath(), videoMatchItem.getDuration() / 10L))
                    .placeholder(R.drawable.img_error)
                    .error(R.drawable.img_error)
                    .centerCrop()
                    .into(viewSearchVideoIv);
        }

        viewSearchVideoFocusTitleTv.setText(videoMatchItem.getFilename());
        VideoInfoData videoInfoData = videoMatchItem.getMatch();
        // The badge is hidden when there is no match, when the score is empty, when it is exactly
        // "0", or when formatting yields an empty string. Only the last branch shows it.
        if (videoInfoData == null || TextUtil.isEmpty(videoInfoData.getScore())) {
            ViewUtil.hideView(viewSearchVideoScoreTv);
        } else {
            if ("0".equals(videoInfoData.getScore())) {
                ViewUtil.hideView(viewSearchVideoScoreTv);
            } else {
                String s = StringFormatUtil.formatScore(videoInfoData.getScore());
                if (!TextUtil.isEmpty(s)) {
                    ViewUtil.showView(viewSearchVideoScoreTv);
                    viewSearchVideoScoreTv.setText(s);
                } else {
                    ViewUtil.hideView(viewSearchVideoScoreTv);
                }
            }
        }
    }

    /**
     * Marks that a confirm press is in progress, so repeated key-down events while the key is held
     * do not reapply the pressed background.
     */
    boolean isKeyDown;


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A new handler is created on each focus change. It scales the inner layout to 1.2 around
        // its center over 150 ms, and registering this holder as listener is what triggers the
        // marquee logic in onAnimationEnd.
        new ScaleActionHandler().setScaleType(ScaleActionHandler.SCALE_TYPE_CENTER).setDuration(150).setValue(1.2f).setOnListener(this).onViewActionOccur(viewSearchVideoRecRl, hasFocus);
        if (hasFocus) {
            viewSearchVideoOutsideRl.setBackgroundResource(R.color.alpha_20_white);
        } else {
            viewSearchVideoOutsideRl.setBackground(null);
        }
        viewSearchVideoFocusTitleFl.setBackgroundResource(hasFocus ? R.color.color_FFEEEEEE : R.color.color_14FFFFFF);
        viewSearchVideoFocusTitleTv.setTextColor(hasFocus ? ResUtil.getColor(R.color.color_000000) : ResUtil.getColor(R.color.color_FFEEEEEE));
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        // Checks focus on the reported view at the end of the animation instead of reusing the
        // hasFocus flag, so the marquee follows focus as it stands when the animation finishes.
        if (view.hasFocus()) {
            viewSearchVideoFocusTitleTv.startMarquee();
        } else {
            viewSearchVideoFocusTitleTv.stopMarquee();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyCodeUtil.isLeft(keyCode) && KeyCodeUtil.isActionDown(event)) {
            // Rows hold four items, so only positions 0, 4, 8 and so on are in the left column.
            // For example, 8 % 4 == 0 goes to onEdgeLeft, while 9 falls through to return false
            // and default focus movement.
            if (position % 4 == 0 && searchVideoAdapter.getOnSearchVideoItemListener() != null) {
                return searchVideoAdapter.getOnSearchVideoItemListener().onEdgeLeft();
            }
        } else if (KeyCodeUtil.isBack(keyCode) && KeyCodeUtil.isActionDown(event)) {
            // Back is sent to the listener from any column, with the position, and its result
            // decides whether the key is consumed.
            if (searchVideoAdapter.getOnSearchVideoItemListener() != null) {
                return searchVideoAdapter.getOnSearchVideoItemListener().onEdgeBack(position);
            }
        } else if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
            viewSearchVideoOutsideRl.setBackgroundResource(R.color.white);
            isKeyDown = true;
        } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {
            viewSearchVideoOutsideRl.setBackgroundResource(R.color.alpha_20_white);
            isKeyDown = false;
            if (searchVideoAdapter.getOnSearchVideoItemListener() != null) {
                searchVideoAdapter.getOnSearchVideoItemListener().onSearchVideoItemClick(videoMatchItem, position);
            }
        }
        // Confirm presses and unhandled keys return false, so the view's default key handling
        // still runs.
        return false;
    }
}
