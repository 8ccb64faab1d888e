package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.leradplayer.util.UiUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay listing the library's files of the playing movie (its versions or episodes) for a
 * movie of the video library. Up/down move the selection, OK plays the chosen file. It closes by
 * itself 5 s after the last key.
 */
public class MovieListView extends FrameLayout {

    private static final int VIEW_TYPE_SELECTED = 1;
    private static final int VIEW_TYPE_UNSELECTED = 2;
    private static final long AUTO_DISMISS_MS = 5000;

    private final List<VideoMatchItem> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;
    private RecyclerView listView;
    private TextView tvIndex;
    private MovieListAdapter adapter;
    private PlayerView playerView;
    private int selectedIndex;

    public MovieListView(Context context) {
        super(context);
        init();
    }

    public MovieListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_media_list, this);
        listView = findViewById(R.id.media_list);
        tvIndex = findViewById(R.id.tv_index);
        tvIndex.setTextColor(getResources().getColor(R.color.menu_item_unselected));
        adapter = new MovieListAdapter();
        listView.setAdapter(adapter);
    }

    public void setPlayerView(PlayerView view) {
        playerView = view;
    }

    public void removePlayerView() {
        playerView = null;
    }

    /**
     * Shows the given files; null keeps the files of the last show. Nothing shows without files.
     */
    public void show(List<VideoMatchItem> videoMatchItemList) {
        restartAutoDismiss();
        if (videoMatchItemList != null) {
            items.clear();
            for (VideoMatchItem item : videoMatchItemList) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty() || playerView == null) {
            return;
        }
        String url = playerView.getUrl();
        for (int i = 0; i < items.size(); i++) {
            if (url != null && url.equals(items.get(i).getFilePath())) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        if (getLayoutParams() != null) {
            getLayoutParams().height = UiUtil.getInstance().scaleY(Math.min(450 + items.size() * 50, 700));
        }
        updateIndex();
        adapter.notifyDataSetChanged();
        listView.scrollToPosition(selectedIndex);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in));
        setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (isShowing()) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out));
        }
        setVisibility(View.GONE);
    }

    /** Moves the selection one down (plus) or up, within the list. */
    public void changeSelectedIndex(boolean plus) {
        restartAutoDismiss();
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(items.size() - 1, selectedIndex + (plus ? 1 : -1)));
        updateIndex();
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(selectedIndex);
    }

    /** OK went down on the list: keeps it open while the key is held. */
    public void onStartFileCheck() {
        restartAutoDismiss();
    }

    /**
     * Plays the selected file (the playing one's break point is saved first) and answers the id
     * of the movie it belongs to, -1 when there is none.
     */
    public int onFileChecked() {
        restartAutoDismiss();
        if (playerView == null || items.isEmpty()) {
            return -1;
        }
        VideoMatchItem item = items.get(selectedIndex);
        if (!TextUtils.equals(item.getFilePath(), playerView.getUrl())) {
            playerView.saveBreakPoint(false);
            playerView.setFileName(item.getFilename());
            playerView.play(item.getFilePath(), false);
            adapter.notifyDataSetChanged();
        }
        return item.getMatch() != null ? item.getMatch().getId() : -1;
    }

    private void restartAutoDismiss() {
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, AUTO_DISMISS_MS);
    }

    private void updateIndex() {
        tvIndex.setText("(" + (selectedIndex + 1) + "/" + items.size() + ")");
    }

    class MovieListAdapter extends RecyclerView.Adapter<MovieViewHolder> {

        @Override
        public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == VIEW_TYPE_SELECTED ? R.layout.item_media_file_list_selected
                    : R.layout.item_media_file_list_unselected;
            return new MovieViewHolder(LayoutInflater.from(getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(MovieViewHolder holder, int position) {
            holder.update(items.get(position), position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == selectedIndex ? VIEW_TYPE_SELECTED : VIEW_TYPE_UNSELECTED;
        }
    }

    class MovieViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgVideo;
        private final ImageView imgPlaying;
        private final TextView tvFileName;

        MovieViewHolder(View itemView) {
            super(itemView);
            imgVideo = itemView.findViewById(R.id.img_video);
            imgPlaying = itemView.findViewById(R.id.img_playing);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
        }

        void update(VideoMatchItem item, boolean selected) {
            tvFileName.setText(item.getFilename());
            tvFileName.setSelected(selected);
            tvFileName.setTextColor(getResources().getColor(selected ? R.color.list_item_selected : R.color.menu_item_unselected));
            if (imgVideo != null) {
                String cover = item.getMatch() != null ? item.getMatch().getImgh() : null;
                if (TextUtils.isEmpty(cover)) {
                    imgVideo.setImageResource(R.drawable.ic_media_default);
                } else {
                    Glide.with(getContext()).load(cover).into(imgVideo);
                }
            }
            boolean playing = playerView != null && item.getFilePath() != null && item.getFilePath().equals(playerView.getUrl());
            imgPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }
}
