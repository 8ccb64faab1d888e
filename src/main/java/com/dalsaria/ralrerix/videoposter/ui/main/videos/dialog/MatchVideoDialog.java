/*
 * Shows a search dialog that looks up matching titles for one local video and lets the user pick
 * one. onCreate builds the views, registers key, focus and click listeners and a home-key bus
 * subscription, then fills the search box from the file name and sends the first match request.
 * Each request's results go into matchList, which the nested adapter reads directly, and a
 * LoadService swaps between an empty layout and the list. Choosing a result writes its fields into
 * the item's VideoInfoData, dismisses the dialog and reports through IMatchVideoListener. dismiss
 * also removes the bus subscription.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.CView;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.HomeKeyEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.MD5Util;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.model.VideoMatchRequest;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.model.VideoMatchResponse;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.LayoutMatchEmpty;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyboardUtils;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.glideUtils.GlideUtils;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.delegate.PalaemonFocusRecyclerViewSystemDelegate;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.palaemon.view.DBEditText;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配
 */
public class MatchVideoDialog extends BaseScaleAlphaDialog implements View.OnClickListener, View.OnFocusChangeListener,View.OnKeyListener {
    //匹配超时时间
    private static final int HTTP_MATCH_TIMEOUT = 60;
    /**
     * Optional callback; while it is null, no choice is reported, and a click on the back button
     * closes the dialog instead of searching again.
     */
    private IMatchVideoListener matchVideoListener;
    private CView dialogMatchVideoBack;
    private CView dialogMatchVideoNotBack;
    private DBEditText dialogMatchVideoEdit;
    /**
     * Supplied by the constructor and used without null checks by onClick, matchVideo and the
     * select button, although initData does check it.
     */
    private VideoMatchItem videoMatchItem;
    /**
     * Replaced on each successful response and shared with the adapter, which re-reads it after
     * notifyDataSetChanged.
     */
    private List<VideoMatchResponse.Data.Match> matchList;
    private DBVerticalRecyclerView recyclerView;
    private VideoMatchResultAdapter adapter;
    private GonFrameLayout dialogMatchVideoRoot;
    /**
     * Wraps the RecyclerView so either LayoutMatchEmpty or the list itself is shown.
     */
    private LoadService loadService;
    /**
     * Stored so unRegisterHome can detach it on dismiss.
     */
    private RxBusSubscription<HomeKeyEvent> homeKeySubscription;

    public MatchVideoDialog(@NonNull Context context, VideoMatchItem videoMatchItem) {
        super(context);
        setBlurBgDisable(true);
        this.videoMatchItem = videoMatchItem;
    }

    /**
     * Order matters: initView creates loadService and the edit box, which setListener and initData
     * (and its matchVideo call) then use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_video);
        setBgBlur(false);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        dialogMatchVideoRoot = findViewById(R.id.dialog_match_video_frame);
        dialogMatchVideoBack = findViewById(R.id.dialog_match_video_sure_back);
        dialogMatchVideoNotBack = findViewById(R.id.dialog_match_not_back);
        dialogMatchVideoEdit = findViewById(R.id.dialog_match_video_edit);
        recyclerView = findViewById(R.id.video_match_result_view);
        setAnimationView(dialogMatchVideoRoot);
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
        adapter = new VideoMatchResultAdapter();
        recyclerView.setAdapter(adapter);
        // When D-pad UP reaches the list's top edge, focus moves to the back button; returning
        // false leaves the event for further handling.
        recyclerView.setOnRecyclerViewPalaomenListener(new PalaemonFocusRecyclerViewSystemDelegate.OnPalaemonFocusRecyclerViewSystemDelegateListener() {
            @Override
            public boolean onEdgeKeyEvent(int direction) {
                if (direction == KeyEvent.KEYCODE_DPAD_UP) {
                    dialogMatchVideoBack.requestFocus();
                }
                return false;
            }
        });
        loadService = Gamma.getDefault().register(recyclerView);
        // Sizes the window to 90% by 85% of the display, e.g. 1920x1080 gives 1728x918, centred; a
        // zero size from a missing WindowManager leaves that dimension unchanged.
        Window window = getWindow();
        if (window != null) {
            int widthScale = 0;
            int heightScale = 0;
            WindowManager wm = window.getWindowManager();
            if (wm != null) {
                Display defaultDisplay = wm.getDefaultDisplay();
                widthScale = (int) (defaultDisplay.getWidth() * 0.9);
                heightScale = (int) (defaultDisplay.getHeight() * 0.85);
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                if (widthScale != 0) {
                    layoutParams.width = widthScale;
                }
                if (heightScale != 0) {
                    layoutParams.height = heightScale;
                }
                layoutParams.gravity = Gravity.CENTER;
            }
        }
    }

    private void setListener() {
        dialogMatchVideoBack.setOnKeyListener(this);
        dialogMatchVideoBack.setOnFocusChangeListener(this);
        dialogMatchVideoBack.setOnClickListener(this);
        dialogMatchVideoNotBack.setOnClickListener(this);
        dialogMatchVideoEdit.setOnKeyListener(this);
        // Home-key events arrive on the main scheduler; only type 1 hides the soft keyboard.
        homeKeySubscription = RxBus2.get().register(HomeKeyEvent.class);
        homeKeySubscription.getProcessor()
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(homeKeySubscription.new RestrictedSubscriber<HomeKeyEvent>() {
                    @Override
                    public void onNextCompat(HomeKeyEvent homeKeyEvent) {
                        if (1 == homeKeyEvent.getType()) {
                            KeyboardUtils.hideSoftInput(dialogMatchVideoEdit);
                        }
                    }
                });
    }

    /**
     * Pre-fills the query with the file name minus its last extension, e.g. "film.part1.mkv"
     * becomes "film.part1"; a name with no dot stays whole, and one starting with a dot becomes
     * empty, so matchVideo only shows a toast.
     */
    private void initData() {
        if (videoMatchItem != null && !TextUtil.isEmpty(videoMatchItem.getFilename())) {
            String fileName = videoMatchItem.getFilename();
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                fileName = fileName.substring(0, index);
            }
            dialogMatchVideoEdit.setText(fileName);
            dialogMatchVideoEdit.setSelection(fileName.length());
        }
        matchVideo();
    }

    /**
     * The back button triggers a new search only when a listener is set; any other click,
     * including the back button without a listener, reports the item with matchType 0 (when a
     * listener is set) and closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == dialogMatchVideoBack && matchVideoListener != null) {
            matchVideo();
        } else {
            if (matchVideoListener != null) {
                matchVideoListener.onSureMatch(videoMatchItem, videoMatchItem.getType(), 0);
            }
            dismiss();
        }
    }

    /**
     * The empty layout is shown before the query is checked, so it stays visible during the
     * request and after an empty query, an error or a rejected response.
     */
    private void matchVideo() {
        loadService.showCallback(LayoutMatchEmpty.class);
        String query = dialogMatchVideoEdit.getText().toString().trim();
        if (TextUtil.isEmpty(query)) {
            ToastUtil.show(getContext(),ResUtil.getString(R.string.input_is_null));
            return;
        }
        VideoMatchRequest matchRequest = new VideoMatchRequest();
        List<VideoMatchRequest.VideoMatchFile> fileList = new ArrayList<>();
        VideoMatchRequest.VideoMatchFile matchFile = new VideoMatchRequest.VideoMatchFile();
        matchFile.filename = query;
        // The md5 field is the hash of the typed query text, not of the file's contents, and the
        // file path comes from the original item.
        matchFile.filePath = videoMatchItem.getFilePath();
        matchFile.md5 = MD5Util.md5(matchFile.filename);
        fileList.add(matchFile);
        matchRequest.setFileList(fileList);
        // Asks for up to 20 matches for the single file entry; HTTP_MATCH_TIMEOUT is passed with
        // the request.
        matchRequest.setNum(20);
        matchRequest.post(new HttpCallback<VideoMatchResponse>() {
            @Override
            public void onResponse(VideoMatchResponse response) {
                // A null response or any non-zero code is dropped silently, leaving the empty
                // layout shown.
                if (response == null || response.code != 0) {
                    return;
                }
                // Only the first data entry is read, since the request carries exactly one file.
                VideoMatchResponse.Data data = response.data.get(0);
                matchList = data.match;
                if (recyclerView != null) {
                    // Posting to the RecyclerView runs the status switch and adapter refresh on
                    // the view's message queue, after matchList has been replaced.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (matchList.size() == 0) {
                                loadService.showCallback(LayoutMatchEmpty.class);
                            } else {
                                loadService.showSuccess();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            // Errors only show a toast; previous results and the empty layout are left as they
            // were.
            @Override
            public void onError(Throwable e) {
                ToastUtil.show(getContext(),ResUtil.getString(R.string.match_nothing));
            }
        }, HTTP_MATCH_TIMEOUT);
    }

    /**
     * Posted so the lookup runs after the focus change settles; whichever child then holds focus,
     * normally the edit box, gets the soft keyboard.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            dialogMatchVideoRoot.post(() -> {
                View focusChild = dialogMatchVideoRoot.findFocus();
                if (focusChild == null) {
                    return;
                }
                KeyboardUtils.showSoftInput(focusChild);
            });
        }
    }

    /**
     * Only the back button animates on focus, scaling by 12 on gain and back on loss.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == dialogMatchVideoBack) {
            AnimationUtil.onFocusCommonAnimationXY(dialogMatchVideoBack, 12, hasFocus);
        }
    }

    /**
     * Every close path goes through here, so the home-key subscription is removed whenever the
     * dialog is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        unRegisterHome();
    }

    /**
     * Reads the dialog's matchList directly, so the count is zero until the first successful
     * response.
     */
    class VideoMatchResultAdapter extends RecyclerView.Adapter<VideoMatchResultViewHolder> {

        private VideoMatchResultAdapter() {
        }

        @Override
        @NonNull
        public VideoMatchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoMatchResultViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_match_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoMatchResultViewHolder holder, int position) {
            // Guards against a position beyond the current list after matchList has been replaced.
            if (matchList != null && matchList.size() > position) {
                holder.update(matchList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (matchList == null) {
                return 0;
            }
            return matchList.size();
        }
    }

    /**
     * Holds one result row; the select button closes over the bound match and the dialog's
     * videoMatchItem.
     */
    class VideoMatchResultViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgMatch;
        private TextView tvMatchName;
        private TextView tvMatchTag;
        private TextView tvMatchDesc;
        private Button btnSelect;

        public VideoMatchResultViewHolder(View itemView) {
            super(itemView);
            imgMatch = itemView.findViewById(R.id.img_match);
            tvMatchName = itemView.findViewById(R.id.tv_match_name);
            tvMatchTag = itemView.findViewById(R.id.tv_match_tag);
            tvMatchDesc = itemView.findViewById(R.id.tv_match_desc);
            btnSelect = itemView.findViewById(R.id.btn_select);
        }

        public void update(VideoMatchResponse.Data.Match match) {
            if (match == null) {
                return;
            }
            GlideUtils.loadDrawable(match.imgv,imgMatch, R.drawable.ic_movie_default);
            tvMatchName.setText(match.title);
            // Builds the tag line as kind, then area and year when present, e.g. type "movie",
            // area "CN", year "2010" gives "电影/CN/2010"; any type other than "movie" is labelled
            // 电视剧.
            StringBuilder sb = new StringBuilder();
            if (match.type.equals("movie")) {
                sb.append("电影");
            } else {
                sb.append("电视剧");
            }
            if (!TextUtils.isEmpty(match.area)) {
                sb.append("/" + match.area);
            }
            if (!TextUtils.isEmpty(match.year)) {
                sb.append("/" + match.year);
            }
            tvMatchTag.setText(sb.toString());
            tvMatchDesc.setText(match.desc);

            // Reassigned on every bind so the listener always refers to the match currently shown
            // in this row.
            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoInfoData videoInfoData = videoMatchItem.getMatch();
                    // Creates match info on first selection, with an id taken from the low 32 bits
                    // of the current time, and attaches it to the item so the fields below land
                    // there.
                    if (videoInfoData == null) {
                        videoInfoData = new VideoInfoData();
                        videoInfoData.setId((int) System.currentTimeMillis());
                        videoMatchItem.setMatch(videoInfoData);
                    }
                    //填充属性
                    videoInfoData.setDesc(match.desc);
                    videoInfoData.setImgh(match.imgh);
                    videoInfoData.setImgv(match.imgv);
                    videoInfoData.setScore("" + match.score);
                    videoInfoData.setTitle(match.title);
                    // The item's own type is reported unchanged; matchType maps "movie" to 1, "tv"
                    // to 3 and anything else to 0.
                    int type = videoMatchItem.getType();
                    int matchType = 0;
                    if ("movie".equals(match.type)) {
                        matchType = 1;
                    } else if ("tv".equals(match.type)) {
                        matchType = 3;
                    }
                    // The dialog is dismissed before the listener runs, so the callback can open
                    // other UI without this dialog on top.
                    dismiss();
                    if (matchVideoListener != null) {
                        //判断接口是否存在
                        matchVideoListener.onSureMatch(videoMatchItem, type, matchType);
                    }


                }
            });
        }
    }

    public IMatchVideoListener getMatchVideoListener() {
        return matchVideoListener;
    }

    public void setMatchVideoListener(IMatchVideoListener matchVideoListener) {
        this.matchVideoListener = matchVideoListener;
    }

    /**
     * Receives the item, its type and the matchType code described above; a direct close passes 0
     * for matchType.
     */
    public interface IMatchVideoListener {
        void onSureMatch(VideoMatchItem videoMatchItem, int type, int matchType);
    }
    /**
     * Safe to call before setListener has run, because it skips a null subscription.
     */
    private void unRegisterHome() {
        if (homeKeySubscription != null) {
            RxBus2.get().unregister(HomeKeyEvent.class, homeKeySubscription);
        }
    }

    /**
     * Registered on the back button and the edit box but never consumes a key, so default handling
     * always proceeds.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

       return false;
    }
}
