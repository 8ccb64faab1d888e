/*
 * Runs a TV-style search screen. An on-screen keyboard passes each input change to
 * SearchPresenter, which answers through the ISearchViewer callbacks; those callbacks switch the
 * content frame between the default, empty and result layouts. Results fill a four-column grid,
 * and its total-count label follows the scroll. Key and edge callbacks move focus between the
 * keyboard and the grid. A disk-change event on the RxBus reruns the current keyword, and clicking
 * a result plays it through the samba helper or the local player.
 */
package com.dalsaria.ralrerix.videoposter.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.layout.GonLinearLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.dalsaria.ralrerix.videoposter.ui.search.adapter.SearchVideoAdapter;
import com.dalsaria.ralrerix.videoposter.ui.search.view.SearchKeyboardView;
import com.dalsaria.ralrerix.videoposter.ui.search.view.SearchLayoutDefault;
import com.dalsaria.ralrerix.videoposter.ui.search.view.SearchLayoutEmpty;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.ralrerix.videoposter.application.receiver.USBBroadcastReceiver;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.zenderex.gamma.callback.SuccessCallback;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;

import java.util.List;

public class SearchActivity extends BaseActivity implements
        SearchContract.ISearchViewer, SearchVideoAdapter.OnSearchVideoItemListener,
        SearchKeyboardView.InputChangedListener {
    private static String TAG = "SearchActivity";
    private GonLinearLayout activitySearchInputLl;
    private GonTextView activitySearchInputTxt;
    private SearchKeyboardView activitySearchKeyboardSkv;
    private GonTextView activitySearchKeyboardTipsTv, activitySearchKeyboardFirstTv;
    private GonFrameLayout activitySearchContentFl;
    private GonTextView activitySearchTotalTv;
    private DBVerticalRecyclerView contentRv;
    private SearchVideoAdapter videoAdapter;
    private SearchPresenter searchPresenter;
    /**
     * Wraps the content frame so that exactly one of the default, empty or success layouts is
     * shown; the current one also decides whether focus may move into the grid.
     */
    private LoadService mLoadService;
    /**
     * Scroll distance built up since the last reset; the total-count label is moved up by this
     * many pixels.
     */
    private int transY = 0;
    /**
     * Key on the keyboard that last held focus, used to send focus back to the same key when
     * leaving the grid.
     */
    private View focusView;

    // 监听Receiver事件
    private RxBusSubscription<ReceiverManagerEvent> receiverSubscription;

    /**
     * Starts the screen from any context and records an "enter_search" click event after the
     * launch.
     */
    public static void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
        AlpsHelper.recordClickEvent("search", "enter_search");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of these calls matters. Views must be found before their state is set, and the
        // presenter must exist before listeners are attached, because input and disk events call
        // searchPresenter directly.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initView();
        initViewState();
        loadData();
        setListener();
    }

    private void initView() {
        activitySearchInputLl = findViewById(R.id.activity_search_input_ll);
        activitySearchInputTxt = findViewById(R.id.activity_search_input_txt);
        activitySearchKeyboardSkv = findViewById(R.id.activity_search_keyboard_skv);
        activitySearchKeyboardTipsTv = findViewById(R.id.activity_search_keyboard_tips_tv);
        activitySearchKeyboardFirstTv = findViewById(R.id.activity_search_keyboard_first_tv);
        activitySearchContentFl = findViewById(R.id.activity_search_content_fl);
        contentRv = findViewById(R.id.activity_search_content_rv);
        activitySearchTotalTv = findViewById(R.id.activity_search_total_tv);
    }

    private void initViewState() {
        activitySearchKeyboardSkv.requestDefaultFocus();

        // Registering hands control of the content frame to the load service; the default layout
        // is shown until the first search answers.
        mLoadService = Gamma.getDefault().register(activitySearchContentFl);
        mLoadService.showCallback(SearchLayoutDefault.class);
        setSearchTips();

        LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(this, R.anim.default_recyclerview_item_animation);
        contentRv.setLayoutAnimation(lac);
        contentRv.setNumColumns(4);
        contentRv.setVerticalSpacing(30);

        videoAdapter = new SearchVideoAdapter();
        videoAdapter.setOnSearchVideoItemListener(this);
        // The item adapter is wrapped by CommonRecyclerAdapter.single before it is set on the
        // grid; stable IDs are switched on for the wrapper.
        CommonRecyclerAdapter adapter = CommonRecyclerAdapter.single(videoAdapter);
        adapter.setHasStableIds(true);
        contentRv.setAdapter(adapter);
    }

    private void loadData() {
        searchPresenter = new SearchPresenter(this);
        // The presenter holds this activity only through a weak reference and reports results back
        // through the ISearchViewer methods.
        searchPresenter.bind(this);
    }

    private void setListener() {
        activitySearchKeyboardSkv.setInputChangedListener(this);

        // 监听Receiver操作事件
        receiverSubscription = RxBus2.get().register(ReceiverManagerEvent.class);
        // Events are delivered on the main thread, so the text view can be read and the presenter
        // called directly. Only disk-change events rerun the search, and only when the input text
        // is not empty.
        receiverSubscription.subscribeOn(RxCompat.getSchedulerOnDb()).observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(receiverSubscription.new RestrictedSubscriber<ReceiverManagerEvent>() {
                    @Override
                    public void onNextCompat(ReceiverManagerEvent event) {
                        if (USBBroadcastReceiver.TYPE_DISK_CHANGE == event.getType()) {
                            // 重新搜索当前关键词
                            String searchStr = (String) activitySearchInputTxt.getText();
                            if (!TextUtil.isEmpty(searchStr)) {
                                searchPresenter.requestKeyWord(searchStr);
                            }
                        }
                    }
                });

        // 滚动时让结果总数提示跟随移动
        contentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero dy resets the offset. Otherwise dy is added, so scrolling 120 and then 80
                // pixels gives transY 200 and moves the label to -200.
                if (dy == 0) {
                    transY = 0;
                } else {
                    transY = transY + dy;
                }
                activitySearchTotalTv.setTranslationY(-transY);
            }
        });
    }

    @Override
    public void onRequestKeyword(List<VideoMatchItem> list) {
        long start = System.currentTimeMillis();
        mLoadService.showSuccess();
        setSearchResultTotalDesc(list.size());
        transY = 0;
        activitySearchTotalTv.setTranslationY(transY);
        videoAdapter.setList(list);
        videoAdapter.notifyDataSetChanged();
        contentRv.setSelectedPosition(0);
        contentRv.startLayoutAnimation();
    }

    @Override
    public void onRequestEmpty() {
        mLoadService.showCallback(SearchLayoutEmpty.class);
    }

    @Override
    public void onRequestDefault() {
        mLoadService.showCallback(SearchLayoutDefault.class);
    }

    @Override
    public void onInputChanged(String input) {
        if (TextUtils.isEmpty(input)) {
            activitySearchInputTxt.setText("");
            onRequestDefault();
        } else {
            activitySearchInputTxt.setText(input);
            searchPresenter.requestKeyWord(input);
        }
    }

    /**
     * Moves focus into the grid only while results are shown. Returning false in the default or
     * empty layout leaves the right key to the keyboard.
     */
    @Override
    public boolean onKeyboardKeyRightDown(View view, int keyCode) {
        if (mLoadService.getCurrentCallback() == SuccessCallback.class) {
            contentRv.setFocusable(true);
            contentRv.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both strings get the same styling: everything after the first full-width colon is drawn in
     * the accent colour, and a string with no colon stays plain.
     */
    private void setSearchTips() {
        // 设置搜索提示
        int index;
        String keyboardTitleTips = ResUtil.getString(R.string.search_keyboard_title_tips);
        SpannableString tipsSp = new SpannableString(keyboardTitleTips);
        index = keyboardTitleTips.indexOf("：");
        if (index >= 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtil.getColor(R.color.color_FF2FA0E3));
            tipsSp.setSpan(foregroundColorSpan, index + 1, keyboardTitleTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activitySearchKeyboardTipsTv.setText(tipsSp);

        // 设置第一个热点词条
        String firstKeyword = ResUtil.getString(R.string.search_keyboard_first_keyword);
        SpannableString firstKeywordSp = new SpannableString(firstKeyword);
        index = firstKeyword.indexOf("：");
        if (index >= 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtil.getColor(R.color.color_FF2FA0E3));
            firstKeywordSp.setSpan(foregroundColorSpan, index + 1, firstKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activitySearchKeyboardFirstTv.setText(firstKeywordSp);
    }

    /**
     * Formats the count into the total string and colours the first place where the count's digits
     * appear; for num 12 the first "12" found is recoloured.
     */
    private void setSearchResultTotalDesc(int num) {
        int index;
        String totalText = String.format(ResUtil.getString(R.string.search_result_total), num);
        SpannableString tipsSp = new SpannableString(totalText);
        index = totalText.indexOf(String.valueOf(num));
        if (index >= 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtil.getColor(R.color.color_FFFFFF));
            tipsSp.setSpan(foregroundColorSpan, index, index + String.valueOf(num).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activitySearchTotalTv.setText(tipsSp);
    }

    @Override
    public void onSearchVideoItemClick(VideoMatchItem item, int position) {
        if (null == item) {
            return;
        }
        final String filePath = item.getFilePath();
        if (null == filePath) {
            return;
        }

        int matchId = -1;
        if (item.getMatch() != null) {
            matchId = item.getMatch().getId();
        }

        if (SambaClientUtil.isSmbFile(filePath)) {
            // Launch smb video file
            if (!SambaClientUtil.play(this, filePath, item.getType(), 100, matchId)) {
                // Remove the item from the result list.
                videoAdapter.getList().remove(item);
                videoAdapter.notifyDataSetChanged();
            }

        } else {
            PlayerActivity.launcher(this, item.getFilePath(), 100, item.getType(), matchId, true);
        }

        // 搜索视频点击事件
        AlpsHelper.recordSearchVideoClickEvent(item.getFilename(), item.getMd5(), String.valueOf(position));
    }

    @Override
    public boolean onEdgeLeft() {
        focusView = activitySearchKeyboardSkv.getFocusView();
        if (focusView != null) {
            focusView.requestFocus();
            activitySearchKeyboardSkv.requestFocus();
        } else {
            activitySearchKeyboardSkv.requestDefaultFocus();
        }
        return true;
    }

    @Override
    public boolean onEdgeBack(int position) {
        // Positions past 8 jump back to the first item and keep focus in the grid; positions 0 to
        // 8 return focus to the keyboard. For example, position 12 selects item 0.
        if (position > 8) {
            contentRv.setSelectedPosition(0);
            return true;
        }

        focusView = activitySearchKeyboardSkv.getFocusView();
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            activitySearchKeyboardSkv.requestDefaultFocus();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // The first back press clears typed input and stays on the screen; only a back press with
        // empty input leaves.
        if (!TextUtil.isEmpty(activitySearchKeyboardSkv.getInputString())) {
            activitySearchKeyboardSkv.clear();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消rxbus订阅
        if (receiverSubscription != null) {
            // Unregisters the disk-change subscription so events stop reaching this activity after
            // it is destroyed.
            RxBus2.get().unregister(ReceiverManagerEvent.class, receiverSubscription);
        }
    }

    /* 启动动画 */
    @Override
    public void startActivity(Intent intent) {
        // The scale transition is applied to every launch made through this activity, including
        // the player launches.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_scale_enter, R.anim.activity_scale_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_resume_in, R.anim.activity_resume_out);
    }
}
