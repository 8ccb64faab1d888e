/*
 * Vertical list of a TV show's episode matches. setList sorts the items and hands them to an inner
 * TVListAdapter, whose TVViewHolder rows show a numbered title. Each bound row reports focus
 * changes to the registered ItemFocusChangeListener and launches PlayerActivity for its file when
 * the center key is released. The constructor wraps the adapter in a CommonRecyclerAdapter, so
 * setList works any time after construction.
 */
package com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoSubMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TVListRecyclerView extends DBVerticalRecyclerView {

    private TVListAdapter tvListAdapter;
    private ItemFocusChangeListener itemFocusChangeListener;

    public TVListRecyclerView(Context context) {
        this(context, null);
    }

    public TVListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance gets the wrapped adapter with stable
     * ids.
     */
    public TVListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tvListAdapter = new TVListAdapter();
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(tvListAdapter);
        commonRecyclerAdapter.setHasStableIds(true);
        this.setAdapter(commonRecyclerAdapter);
    }

    public void setList(List<VideoSubMatchItem> tvList) {
        // Sorts the caller's list in place, so the caller's own list changes order too. Null items
        // and items without a match go first. The rest sort by episode ascending, then by subtitle
        // when both have one, and otherwise count as equal. Example: episodes 3 and 1 give 3 - 1 =
        // 2, so episode 1 ends up before 3.
        Collections.sort(tvList, new Comparator<VideoSubMatchItem>() {
            @Override
            public int compare(VideoSubMatchItem currentItem, VideoSubMatchItem otherItem) {
                if(currentItem == null || currentItem.match == null)
                    return (otherItem == null || otherItem.match == null) ? 0 : -1;

                if(otherItem == null || otherItem.match == null) {
                    return 1;
                }

                else {
                    if(currentItem.match.getEpisode() != otherItem.match.getEpisode())
                        return currentItem.match.getEpisode() - otherItem.match.getEpisode();

                    if(currentItem.match.getSubTitle() != null && otherItem.match.getSubTitle() != null)
                        return currentItem.match.getSubTitle().compareTo(otherItem.match.getSubTitle());
                    else
                        return 0;
                }
            }
        });
        // The whole list is redrawn after each call.
        this.tvListAdapter.setList(tvList);
        this.tvListAdapter.notifyDataSetChanged();
    }

    public void setItemFocusChangeListener(ItemFocusChangeListener itemFocusChangeListener) {
        this.itemFocusChangeListener = itemFocusChangeListener;
    }

    /**
     * Listeners are rebuilt on every bind because holders are reused for other rows. Each closure
     * captures the item bound at that time.
     */
    class TVViewHolder extends BaseViewHolder {

        private TextView titleText;

        public TVViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_item_title);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
            // Rows past the end of the list, null items and items without a match return early,
            // keeping any text and listeners from an earlier bind.
            if(seizePosition == null)
                return;


            if (seizePosition.getSubPosition() >= tvListAdapter.getList().size())
                return;

            final VideoSubMatchItem videoInfoData = tvListAdapter.getList().get(seizePosition.getSubPosition());
            if (videoInfoData == null || videoInfoData.match == null)
                return;

            final ViewGroup viewGroup = (ViewGroup) titleText.getParent();
            // The subtitle is preferred, with the title as fallback. The number is the row
            // position plus one, not the episode, so the first row after sorting reads "1. "
            // followed by its title.
            String title = TextUtils.isEmpty(videoInfoData.match.getSubTitle()) ? videoInfoData.match.getTitle() : videoInfoData.match.getSubTitle();
            titleText.setText((seizePosition.getSubPosition() + 1) + "." + " " + title);

            // Runs on both gaining and losing focus, so the listener is also called for the row
            // being left.
            titleText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewGroup.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewGroup, 12, hasFocus);
                    if (itemFocusChangeListener != null) {
                        itemFocusChangeListener.onFocusChange(videoInfoData);
                    }
                }
            });

            OnKeyListener listener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the release of the center key starts playback, so one press opens the
                    // player once instead of on both down and up.
                    if (KeyCodeUtil.isCenter(keyCode) && KeyCodeUtil.isActionUp(event)) {
                        PlayerActivity.launcher(getContext(), videoInfoData.filePath, 101, videoInfoData.type, videoInfoData.match.getId(), false);
                    }
                    // Returning false leaves the key event unconsumed, so other handling still
                    // runs after the player launch.
                    return false;
                }
            };
            titleText.setOnKeyListener(listener);
        }
    }

    class TVListAdapter extends CommonSeizeAdapter<VideoSubMatchItem> {

        /**
         * Only TVListRecyclerView creates the adapter, in its constructor.
         */
        private TVListAdapter() {}

        @Nullable
        @Override
        public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same row layout. attachToRoot is false because the
            // RecyclerView adds the row itself.
            return new TVViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.scraper_tv_item, parent, false));
        }
    }

    /**
     * Set through setItemFocusChangeListener and may stay unset. It receives the item of the row
     * whose focus changed.
     */
    public interface ItemFocusChangeListener{
        void onFocusChange(VideoSubMatchItem videoSubMatchItem);
    }
}
