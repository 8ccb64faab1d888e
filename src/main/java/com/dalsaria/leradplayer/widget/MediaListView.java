/*
 * Shows a playlist overlay that slides in from the bottom and builds its rows from one of two
 * sources: a supplied match list, or a scan of the folder that holds the file now playing. It
 * highlights the row that matches the player's current URL, lets the caller move that highlight,
 * and plays the chosen row. Public show and dismiss calls only post messages, and the real work
 * runs in handleShow and handleDismiss on the handler's thread. Each show, move or pick restarts a
 * 5-second auto-dismiss. setPlayerView must come before show, because handleShow and row binding
 * read the player's URL.
 */
package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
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
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.leradplayer.R;
import com.dalsaria.leradplayer.bean.MediaInfo;
import com.dalsaria.leradplayer.player.PlayerView;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.UiUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaListView extends FrameLayout {

    /**
     * Rows on screen. Each show rebuilds this list: either a list returned by the folder scan, or
     * an ArrayList that is cleared and refilled in place.
     */
    private List<MediaInfo> mediaInfoList;

    /**
     * Null after show(), which makes a local file fall back to a folder scan. show(list) sets it
     * to the caller's list, already sorted.
     */
    private List<VideoMatchItem> videoMatchItemList;

    private RecyclerView mediaListView;

    private static final int MSG_SHOW = 1;

    private static final int MSG_DISMISS = 2;

    private static final int MSG_GET_MEDIA_INFO = 3;

    private static final int VIEW_TYPE_SELECTED = 1;

    private static final int VIEW_TYPE_UNSELECTED = 2;

    private MediaListAdapter mediaListAdapter;

    /**
     * Runs media-info tasks one at a time. onDetachedFromWindow shuts it down and sets it to null,
     * and onAttachedToWindow creates a new one.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Position in mediaInfoList that drives three things: the selected view type, the "(n/total)"
     * counter and the blur edges. handleShow and changeSelectedIndex keep it within 0..size-1.
     */
    private int selectedMediaFileIndex = 0;

    /**
     * Set when the selected row is bound. handleGetMediaInfo reads it when its message runs, not
     * when the message was posted.
     */
    private String selectMediaFilePath;

    private PlayerView playerView;

    private BlurFrameLayout blurLayout;

    private TextView tvIndex;

    /**
     * Created with the default constructor, so messages run on the looper of the thread that built
     * this view.
     */
    private Handler handler = new MediaListHandler(this);

    /**
     * Rebinds every row after the player opens a new URL, so the playing indicator moves to the
     * matching row.
     */
    private PlayerView.OpenSuccessListener openSuccessListener = new PlayerView.OpenSuccessListener() {
        @Override
        public void openSuccess() {
            if (mediaListAdapter != null) {
                mediaListAdapter.notifyDataSetChanged();
            }
        }
    };

    public MediaListView(Context context) {
        super(context);
        init();
    }

    public MediaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_media_list, this);
        mediaListView = findViewById(R.id.media_list);
        blurLayout = findViewById(R.id.blur_layout);
        mediaListAdapter = new MediaListAdapter();
        mediaListView.setAdapter(mediaListAdapter);
        tvIndex = findViewById(R.id.tv_index);
        tvIndex.setTextColor(getResources().getColor(R.color.menu_item_unselected));
        // Runs after each layout of the list, so the blur edges follow the current selection.
        mediaListView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example: with 5 rows and index 0, the top blur is hidden and the bottom blur is
                // shown; at index 4 it is the reverse.
                boolean showTop = selectedMediaFileIndex != 0;
                boolean showBottom = selectedMediaFileIndex != mediaInfoList.size() - 1;
                blurLayout.blurTopBottom(showTop, showBottom);
            }
        });
    }

    /**
     * Registers the refresh listener on the player; removePlayerView unregisters it and drops the
     * reference.
     */
    public void setPlayerView(PlayerView view) {
        playerView = view;
        playerView.addOpenSuccessListener(openSuccessListener);
    }

    public void removePlayerView() {
        if (playerView != null) {
            playerView.removeOpenSuccessListener(openSuccessListener);
        }
        playerView = null;
    }

    public void show() {
        // Clearing the match list makes handleShow scan the playing file's folder when that file
        // is local.
        videoMatchItemList = null;
        handler.sendEmptyMessage(MSG_SHOW);
        handler.removeMessages(MSG_DISMISS);
        // The dismiss message is removed before a new one is posted, so only the latest 5-second
        // timer is pending.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);
    }

    public void show(List<VideoMatchItem> videoMatchItemList) {

        // Sorts the caller's list in place. Rows with an empty or null file name go first, and the
        // rest follow String.compareTo order, which is case-sensitive. Example: "b", "", "a"
        // becomes "", "a", "b".
        Collections.sort(videoMatchItemList, new Comparator<VideoMatchItem>() {
            @Override
            public int compare(VideoMatchItem o1, VideoMatchItem o2) {
                if (TextUtils.isEmpty(o1.getFilename())) {
                    return TextUtils.isEmpty(o2.getFilename()) ? 0 : -1;
                }
                if (TextUtils.isEmpty(o2.getFilename())) {
                    return 1;
                }
                return o1.getFilename().compareTo(o2.getFilename());
            }
        });

        this.videoMatchItemList = videoMatchItemList;
        handler.sendEmptyMessage(MSG_SHOW);
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);
    }

    /**
     * URL read from the player at the last handleShow.
     */
    private String url;

    private void handleShow() {
        // 刷新列表
        url = playerView.getUrl();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in));

        try {
            File file = new File(url);
            // Taken when the URL is not an existing file or has no parent. If no match list was
            // given, mediaInfoList keeps whatever the previous show left in it.
            if (!file.exists() || file.getParentFile() == null) {//播放非本地文件
                if (videoMatchItemList != null && videoMatchItemList.size() > 0) {
                    if (mediaInfoList != null) {
                        mediaInfoList.clear();
                    } else {
                        mediaInfoList = new ArrayList<>();
                    }
                    for (VideoMatchItem item : videoMatchItemList) {
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.title = item.getFilename();
                        mediaInfo.path = item.getFilePath();
                        if (item.getMatch() != null) {
                            mediaInfo.cover = item.getMatch().getImgh();
                        }
                        mediaInfoList.add(mediaInfo);
                    }
                }
            } else if (videoMatchItemList == null || videoMatchItemList.size() == 0) {//播放本地文件 自己扫描本地文件
                // Replaces the list with a scan of the playing file's folder.
                mediaInfoList = RalrerixMediaUtil.getMediaFileList(file.getParentFile().getAbsolutePath());
            } else {//播放本地文件 使用传入的文件列表
                if (mediaInfoList != null) {
                    mediaInfoList.clear();
                } else {
                    mediaInfoList = new ArrayList<>();
                }
                for (VideoMatchItem item : videoMatchItemList) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.title = item.getFilename();
                    mediaInfo.path = item.getFilePath();
                    if (item.getMatch() != null) {
                        mediaInfo.cover = item.getMatch().getImgh();
                    }
                    mediaInfoList.add(mediaInfo);
                }
            }

            // With no rows, the view is not made visible, but the slide-in animation has already
            // started and the dismiss timer is still pending.
            if (mediaInfoList == null || mediaInfoList.size() <= 0) {
                return;
            }

            // Example: 3 rows give 450 + 150 = 600; 6 rows give 750, which is capped at 700 before
            // being scaled to screen pixels.
            int baseHeight = 450 + mediaInfoList.size() * 50;
            if (baseHeight > 700) {
                baseHeight = 700;
            }

            // Assumes the view already has layout params, which means it has been added to a
            // parent.
            getLayoutParams().height = UiUtil.getInstance().scaleY(baseHeight);
            mediaListAdapter.notifyDataSetChanged();
            blurLayout.invalidate();
            setVisibility(View.VISIBLE);

            // Titles are matched against MediaInfo.title: the file name for local files, otherwise
            // the last segment of the URL-decoded path. With no match, the old index stays if it is
            // still in range, otherwise the last row is selected.
            String title = url;
            if (file.exists()) {
                title = file.getName();
            } else {
                try {
                    String[] splits = URLDecoder.decode(url, "UTF-8").split("/");
                    if (splits.length > 0) {
                        title = splits[splits.length - 1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < mediaInfoList.size(); i++) {
                if (title != null && title.equals(mediaInfoList.get(i).title)) {
                    selectedMediaFileIndex = i;
                    break;
                }
            }
            if (selectedMediaFileIndex >= mediaInfoList.size()) {
                selectedMediaFileIndex = mediaInfoList.size() - 1;
            }
            // Example: index 2 of 7 rows shows "(3/7)".
            tvIndex.setText("(" + (selectedMediaFileIndex + 1) + "/" + mediaInfoList.size() + ")");

            // The list itself never takes focus. The selection moves only through
            // changeSelectedIndex.
            mediaListView.setFocusable(false);
            mediaListView.scrollToPosition(selectedMediaFileIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        handler.sendEmptyMessage(MSG_DISMISS);
    }

    private void handleDismiss() {
        // Removes every pending message, including a queued show and a pending media-info fetch,
        // before hiding the view.
        handler.removeCallbacksAndMessages(null);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out));
        // GONE also frees the view's layout space.
        setVisibility(View.GONE);
    }

    private void handleGetMediaInfo(View view) {
        // Returns quietly while the view is detached, because the executor is null then.
        if (view == null || executorService == null) {
            return;
        }
        executorService.submit(new GetMediaInfoTask(selectMediaFilePath, view));
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * Restarts the dismiss timer even when there are no rows. Example: with 5 rows at index 4, a
     * plus step makes 5, which is clamped back to 4. A minus step from 0 stays at 0.
     */
    public void changeSelectedIndex(boolean plus) {
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);

        if (mediaInfoList == null || mediaInfoList.size() == 0) {
            return;
        }
        if (plus) {
            ++selectedMediaFileIndex;
        } else {
            --selectedMediaFileIndex;
        }
        if (selectedMediaFileIndex < 0) {
            selectedMediaFileIndex = 0;
        } else if (selectedMediaFileIndex >= mediaInfoList.size()) {
            selectedMediaFileIndex = mediaInfoList.size() - 1;
        }
        tvIndex.setText("(" + (selectedMediaFileIndex + 1) + "/" + mediaInfoList.size() + ")");
        // A full refresh is needed because the old and new rows change view type and must be
        // inflated with their own layouts again.
        mediaListAdapter.notifyDataSetChanged();
        mediaListView.smoothScrollToPosition(selectedMediaFileIndex);
    }

    public void onFileChecked() {
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 5000);

        // Checks only for null. The index is expected to be in range, which handleShow and
        // changeSelectedIndex ensure.
        if (playerView == null || mediaInfoList == null || mediaInfoList.get(selectedMediaFileIndex) == null) {
            return;
        }

        // Saves the current item's position before switching. The row title becomes the file name,
        // and its path is played.
        playerView.saveBreakPoint(false);
        MediaInfo mediaInfo = mediaInfoList.get(selectedMediaFileIndex);
        playerView.setFileName(mediaInfo.title);
        playerView.play(mediaInfo.path, false);
    }

    /**
     * Uses two layouts, chosen by comparing the position with selectedMediaFileIndex. Any change
     * of the index needs a rebind so the rows swap layouts.
     */
    class MediaListAdapter extends RecyclerView.Adapter<MediaListViewHolder> {

        private MediaListAdapter() {
        }

        @Override
        public MediaListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            switch (viewType) {
                case VIEW_TYPE_SELECTED:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_media_file_list_selected, parent, false);
                    break;
                case VIEW_TYPE_UNSELECTED:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_media_file_list_unselected, parent, false);
                    break;
                default:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_media_file_list_unselected, parent, false);
                    break;
            }
            return new MediaListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MediaListViewHolder holder, int position) {
            holder.update(mediaInfoList.get(position));
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the first show fills the list.
            return mediaInfoList == null ? 0 : mediaInfoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == selectedMediaFileIndex ? VIEW_TYPE_SELECTED : VIEW_TYPE_UNSELECTED;
        }
    }

    class MediaListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgVideo;

        private ImageView imgPlaying;

        private TextView tvFileName;

        private TextView tvDuration;

        public MediaListViewHolder(View itemView) {
            super(itemView);
            imgVideo = itemView.findViewById(R.id.img_video);
            imgPlaying = itemView.findViewById(R.id.img_playing);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }

        /**
         * Binds one row. The title is set only when it differs from the current text, so rebinding
         * the same row does not reset it.
         */
        public void update(MediaInfo mediaInfo) {
            if (mediaInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(tvFileName.getText()) || !tvFileName.getText().equals(mediaInfo.title)) {
                tvFileName.setText(mediaInfo.title);
                tvFileName.setSelected(true);
            }
            // Returns the view type this holder was created with, matching the layout it inflated.
            switch (getItemViewType()) {
                case VIEW_TYPE_SELECTED:

                    selectMediaFilePath = mediaInfo.path;
                    tvDuration.setTextColor(getResources().getColor(R.color.list_item_selected));
                    tvFileName.setTextColor(getResources().getColor(R.color.list_item_selected));
                    if (TextUtil.isEmpty(mediaInfo.cover)) {
                        imgVideo.setImageDrawable(getResources().getDrawable(R.drawable.ic_media_default));
                        tvDuration.setText("");
                        // Only the most recently bound selected row keeps a pending fetch. It
                        // fires after 300 ms unless another bind or a dismiss removes it.
                        handler.removeMessages(MSG_GET_MEDIA_INFO);
                        if (TextUtil.isBlank(mediaInfo.path) || !mediaInfo.path.startsWith("smb://")) {
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_GET_MEDIA_INFO, itemView), 300);
                        }
                    } else {
                        // Loads the cover with Glide and falls back to the default image on error.
                        Glide.with(getContext()).load(mediaInfo.cover)
                                .error(Glide.with(getContext()).load(R.drawable.ic_media_default))
                                .into(imgVideo);
                    }
                    // Compares the row's path with the player's URL. The cast expects the
                    // img_playing drawable to be an AnimationDrawable.
                    if (mediaInfo.path != null && mediaInfo.path.equals(playerView.getUrl())) {
                        imgPlaying.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) imgPlaying.getDrawable()).start();
                    } else {
                        imgPlaying.setVisibility(View.GONE);
                        ((AnimationDrawable) imgPlaying.getDrawable()).stop();
                    }
                    break;
                case VIEW_TYPE_UNSELECTED:
                    // Unselected rows change only the title colour and the playing indicator; the
                    // cover and the duration text are left as they were.
                    tvFileName.setTextColor(getResources().getColor(R.color.menu_item_unselected));
                    if (mediaInfo.path != null && mediaInfo.path.equals(playerView.getUrl())) {
                        imgPlaying.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) imgPlaying.getDrawable()).start();
                    } else {
                        imgPlaying.setVisibility(View.GONE);
                        ((AnimationDrawable) imgPlaying.getDrawable()).stop();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, and holds the view only weakly, so delayed messages do not keep the view alive.
     * Messages that arrive after it is collected are dropped.
     */
    static class MediaListHandler extends Handler {

        private WeakReference<MediaListView> mediaFileViewWeakReference;

        private MediaListHandler(MediaListView mediaFileView) {
            mediaFileViewWeakReference = new WeakReference<>(mediaFileView);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (mediaFileViewWeakReference == null) {
                    return;
                }
                MediaListView mediaFileView = mediaFileViewWeakReference.get();
                if (mediaFileView == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_SHOW:
                        mediaFileView.handleShow();
                        break;
                    case MSG_DISMISS:
                        mediaFileView.handleDismiss();
                        break;
                    case MSG_GET_MEDIA_INFO:
                        mediaFileView.handleGetMediaInfo((View) msg.obj);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carries the selected path and its row view to the executor thread.
     */
    class GetMediaInfoTask implements Runnable {

        private String path;

        private View itemView;

        public GetMediaInfoTask(String path, View itemView) {
            this.path = path;
            this.itemView = itemView;
        }

        @Override
        public void run() {
        }
    }
}
