/*
 * Runs a remote-control screen that lists videos for one route type, with a search button, a left
 * menu, a horizontal sort bar and a five-column video grid. onCreate needs its order: the
 * presenter is built and bound in initViewState before loadData asks it for menu and sort data.
 * The presenter answers through the onRequest callbacks, and every video list that reaches the
 * grid goes through sortContentData, which sorts it in place using the presenter's current sort
 * mode. Key handlers move focus between the areas by switching focusable flags. A bus event of
 * type 1, or a confirmed rematch, reloads the menu.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.FileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.MatchVideoDialog;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.dalsaria.ralrerix.videoposter.ui.search.SearchActivity;
import com.dalsaria.ralrerix.videoposter.ui.secondary.adapter.SecondaryMenuAdapter;
import com.dalsaria.ralrerix.videoposter.ui.secondary.adapter.SecondaryVideoAdapter;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolderOwner;
import com.dalsaria.ralrerix.videoposter.ui.secondary.view.SecondaryMenuViews;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.ralrerix.ralrerix_base_viewer.base.option.adapter.OptionViewHolderOwner;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoSecondaryActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener, MatchVideoDialog.IMatchVideoListener,
        VideoSecondaryContact.IVideoSecondaryViewer, SecondaryMenuAdapter.OnMenuSeizeAdapterListener, SecondaryVideoAdapter.OnSecondaryVideoItemListener, SortItemViewHolder.OnSortItemViewHolderListener {

    private static final String TAG = "VideoSecondaryActivity";
    private GonFrameLayout fragmentContainer, activitySecondaryMenuFl, activitySecondaryContentFl;
    private ShadowLayout activitySecondarySearchShadow;
    private GonView activitySecondarySearchBack;
    private GonImageView activitySecondarySearchIv, activitySecondaryContentEmptyIv;
    private GonTextView activitySecondarySearchTv, activitySecondaryContentEmptyTv;
    private SecondaryMenuViews activitySecondaryMenuRecycler;
    private DBVerticalRecyclerView activitySecondaryContentRecycler;
    private DBHorizontalRecyclerView sortRecycler;

    private VideoSecondaryPresenter secondaryPresenter;
    private SecondaryVideoAdapter secondaryVideoAdapter;
    private MultiSeizeAdapter<SettingItem> sortAdapter;

    private AutoLocationListOptionDialog autoLocationListOptionDialog;
    private MatchVideoDialog matchVideoDialog;
    private RxBusSubscription<ReceiverManagerEvent> receiverSubscription;
    /**
     * Read from the "VideoType" extra in initViewState and passed to every menu request; stays 0
     * only if the activity has no intent.
     */
    private int routerType;//获取的二级页面路由类型

    /**
     * The extra key must match the one initViewState reads, or the screen falls back to route type
     * 1.
     */
    public static void startSecondaryActivity(Context context, int routerType) {
        Intent intent = new Intent(context, VideoSecondaryActivity.class);
        intent.putExtra("VideoType", routerType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_secondary);
        initView();
        initViewState();
        setListener();
        loadData();
    }

    private void initView() {
        fragmentContainer = findViewById(R.id.activity_secondary_container);
        activitySecondaryMenuFl = findViewById(R.id.activity_secondary_menu_fl);

        activitySecondarySearchShadow = findViewById(R.id.activity_secondary_search_shadow);
        activitySecondarySearchBack = findViewById(R.id.activity_secondary_search_back);
        activitySecondarySearchIv = findViewById(R.id.activity_secondary_search_iv);
        activitySecondarySearchTv = findViewById(R.id.activity_secondary_search_tv);
        activitySecondaryMenuRecycler = findViewById(R.id.activity_secondary_menu_recycler);
        sortRecycler = findViewById(R.id.activity_secondary_sort_recycler);

        activitySecondaryContentFl = findViewById(R.id.activity_secondary_content_fl);
        activitySecondaryContentRecycler = findViewById(R.id.activity_secondary_content_rv);
        activitySecondaryContentEmptyIv = findViewById(R.id.activity_secondary_content_null_iv);
        activitySecondaryContentEmptyTv = findViewById(R.id.activity_secondary_content_null_tv);

        //设置不同的recyclerview控件上焦点下焦点
        activitySecondaryContentRecycler.setFocusUpView(sortRecycler);
        sortRecycler.setFocusDownView(activitySecondaryContentRecycler);

        sortAdapter = new MultiSeizeAdapter<>();
        // Every sort item maps to the same view type, and that same constant is registered on the
        // next line; if the two values differ, no view holder is found for the items.
        sortAdapter.setGetItemType(t -> -214340);
        sortAdapter.addSupportViewHolder(-214340, new SortItemViewHolderOwner(this, sortAdapter, this));
        sortRecycler.setAdapter(CommonRecyclerAdapter.single(sortAdapter));
        sortRecycler.setHorizontalSpacing(10);

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.default_recyclerview_item_animation);
        activitySecondaryContentRecycler.setLayoutAnimation(animationController);
        activitySecondaryContentRecycler.setNumColumns(5);
        activitySecondaryContentRecycler.setVerticalSpacing(30);

        secondaryVideoAdapter = new SecondaryVideoAdapter();
        secondaryVideoAdapter.setOnSecondaryVideoItemListener(this);
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(secondaryVideoAdapter);
        // Stable ids only hold if the wrapped video adapter reports an id per item; grid refreshes
        // rely on notifyDataSetChanged.
        commonRecyclerAdapter.setHasStableIds(true);
        activitySecondaryContentRecycler.setAdapter(commonRecyclerAdapter);

    }

    private void initViewState() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to route type 1 when the caller left out the extra.
            routerType = intent.getIntExtra("VideoType", 1);
        }
        secondaryPresenter = new VideoSecondaryPresenter(this);
        // The presenter must exist before setListener's subscriber and loadData use it.
        secondaryPresenter.bind(this);

    }

    private void loadData() {
        secondaryPresenter.requestSecondaryMenuData(routerType);
        secondaryPresenter.requestSecondarySortData();
    }

    private void setListener() {
        activitySecondarySearchShadow.setOnKeyListener(this);
        activitySecondarySearchShadow.setOnFocusChangeListener(this);
        activitySecondarySearchShadow.setOnClickListener(this);

        activitySecondaryMenuRecycler.getSecondaryMenuSeizeAdapter().setOnMenuSeizeAdapterListener(this);

        //注册接收器事件监听，类型1时重新请求菜单数据
        receiverSubscription = RxBus2.get().register(ReceiverManagerEvent.class);
        // Events are delivered on the main thread, so the presenter call and any view updates it
        // triggers run there.
        receiverSubscription.subscribeOn(RxCompat.getSchedulerOnDb())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(receiverSubscription.new RestrictedSubscriber<ReceiverManagerEvent>() {
                    @Override
                    public void onNextCompat(ReceiverManagerEvent e) {
                        // Only type 1 events reload the menu; all other types are ignored.
                        if (1 == e.getType()) {
                            secondaryPresenter.requestSecondaryMenuData(routerType);
                        }
                    }
                });
    }

    @Override
    public void onRequestSecondaryMenuData(List<String> menuList, List<VideoMatchItem> videoList) {
        activitySecondaryMenuRecycler.setMenuData(menuList);
        activitySecondaryMenuRecycler.setFocusable(true);
        activitySecondaryMenuRecycler.requestFocus();
        sortContentData(videoList);
    }

    @Override
    public void onRequestSecondarySortData(List<SettingItem> sortItemList) {
        //无选中项时默认选中位置1
        int selectedPosition = 1;
        for (SettingItem sortItem : sortItemList) {
            if (sortItem.isSelected()) {
                // indexOf returns the first item equal to this one, which is the same index as
                // long as no earlier item compares equal to it.
                selectedPosition = sortItemList.indexOf(sortItem);
                break;
            }
        }
        sortAdapter.setList(sortItemList);
        sortAdapter.notifyDataSetChanged();
        sortRecycler.setSelectedPosition(selectedPosition);
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long l) {
            }
        });

    }

    @Override
    public void onRequestSecondaryContentData(List<VideoMatchItem> videoList) {
        sortContentData(videoList);
    }

    /**
     * The empty image's visibility set here is what onMenuKeyRight checks to block moving into a
     * hidden grid.
     */
    private void showOrHideEmptyView(boolean isNull) {
        if (isNull) {
            ViewUtil.showView(activitySecondaryContentEmptyIv);
            ViewUtil.showView(activitySecondaryContentEmptyTv);
            ViewUtil.hideView(activitySecondaryContentRecycler);
        } else {
            ViewUtil.hideView(activitySecondaryContentEmptyTv);
            ViewUtil.hideView(activitySecondaryContentEmptyIv);
            ViewUtil.showView(activitySecondaryContentRecycler);
        }
    }

    @Override
    public void onRequestChangeSortMode() {
        // Re-sorts the list the adapter already holds rather than asking for new data; a null or
        // empty list is left as it is.
        List<VideoMatchItem> currentVideoList = secondaryVideoAdapter.getList();
        if (CollectionUtil.isEmpty(currentVideoList)) {
            return;
        }
        sortContentData(currentVideoList);
    }

    @Override
    public void onRequestNull() {
        showOrHideEmptyView(true);
    }

    /**
     * 排序当前数据
     */
    private void sortContentData(List<VideoMatchItem> currentVideoList) {
        showOrHideEmptyView(false);
        int sortMode = secondaryPresenter.getSecondarySortMode();
        // The sort mode integer from the presenter picks the comparator, so a mode change only
        // shows once this runs again.
        Collections.sort(currentVideoList, FileSortHelper.getInstance().getSortBy(sortMode));
        secondaryVideoAdapter.setList(currentVideoList);
        secondaryVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == activitySecondarySearchShadow) {
            SearchActivity.startSearchActivity(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == activitySecondarySearchShadow) {
            activitySecondarySearchTv.setTextColor(ResUtil.getColor(hasFocus ? R.color.color_FFEEEEEE : R.color.color_80EEEEEE));
            activitySecondarySearchBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
            activitySecondarySearchIv.setBackgroundResource(hasFocus ? R.drawable.icon_nav_search_foc : R.drawable.icon_nav_search_nor);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == activitySecondarySearchShadow) {
            // Only key-down events move focus. Each move clears focusable on the area being left
            // before enabling and focusing the target, the same pattern every focus handler here
            // follows; returning true consumes the key.
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isRight(keyCode)) {//移向内容表格
                activitySecondarySearchShadow.setFocusable(false);
                activitySecondaryContentRecycler.setFocusable(true);
                activitySecondaryContentRecycler.requestFocus();
                return true;
            } else if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isDown(keyCode)) {//移向菜单
                activitySecondarySearchShadow.setFocusable(false);
                activitySecondaryMenuRecycler.setFocusable(true);
                activitySecondaryMenuRecycler.requestFocus();
                return true;
            }
        }
        // Keys on other views, and other keys on the search button, keep their default handling.
        return false;
    }

    @Override
    public void onMenuItemFocused(String menuItem) {
        // Content loads as soon as a menu item gains focus, not on click; the answer arrives as
        // onRequestSecondaryContentData or onRequestNull.
        secondaryPresenter.requestSecondaryContentData(menuItem);
    }

    @Override
    public void onMenuItemClick(int position) {

    }

    @Override
    public boolean onMenuKeyRight(int keyCode) {
        // While the empty view shows, right is consumed but focus stays on the menu, because the
        // grid is hidden.
        if (activitySecondaryContentEmptyIv.getVisibility() == View.VISIBLE) {
            return true;
        }
        activitySecondaryMenuRecycler.setFocusable(false);
        activitySecondaryContentRecycler.setFocusable(true);
        activitySecondaryContentRecycler.requestFocus();
        return true;
    }

    @Override
    public boolean onMenuKeyUp(int keyCode) {
        // Up from the menu always goes to the search button.
        activitySecondaryMenuRecycler.setFocusable(false);
        activitySecondarySearchShadow.setFocusable(true);
        activitySecondarySearchShadow.requestFocus();
        return true;
    }

    @Override
    public void onSortItemClick(SettingItem sortItem) {
        // The item's id is passed as the sort mode; the presenter's reply,
        // onRequestChangeSortMode, re-sorts the list already on screen.
        secondaryPresenter.requestChangeSortMode(sortItem.getId());
        //页面统计
        AlpsHelper.recordSettingEvent(3, sortItem.getTitle());
    }

    @Override
    public void onSecondaryVideoItemClick(VideoMatchItem videoMatchItem, int position) {
        if (videoMatchItem == null) {
            return;
        }
        String filePath = videoMatchItem.getFilePath();
        // -1 marks a video without a match record.
        int dbMatchId = videoMatchItem.getMatch() != null ? videoMatchItem.getMatch().getId() : -1;
        // Paths that SambaClientUtil recognises as network shares are played through it, all
        // others go to the local player; both receive the same route type and match id.
        if (SambaClientUtil.isSmbFile(filePath)) { //samba
            SambaClientUtil.play(this, filePath, videoMatchItem
                    .getType(), 103, dbMatchId);
        } else {//本地
            PlayerActivity.launcher(this, videoMatchItem
                    .getFilePath(), 103, videoMatchItem.getType(), dbMatchId, true);
        }
        //页面统计
        AlpsHelper.recordSecondaryVideoClickEvent(videoMatchItem.getFilename(), videoMatchItem.getType(), videoMatchItem.getMd5());
    }

    @Override
    public boolean onSecondaryEdgeLeft() {
        //左侧边缘 移向Menu
        activitySecondaryContentRecycler.setFocusable(false);
        activitySecondaryMenuRecycler.setFocusable(true);
        activitySecondaryMenuRecycler.requestFocus();
        return true;
    }

    @Override
    public boolean onSecondaryEdgeBack(int position) {
        //移向recyclerview第一个位置
        if (position > 3) {
            activitySecondaryContentRecycler.setSelectedPosition(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSecondaryEdgeUp() {
        // Up from the top edge of the grid moves focus to the sort bar; unlike the other edge
        // handlers this returns false.
        activitySecondaryContentRecycler.setFocusable(false);
        sortRecycler.setFocusable(true);
        sortRecycler.requestFocus();
        return false;
    }

    @Override
    public void onSecondaryVideoItemMenu(View view, VideoMatchItem videoMatchItem, int position) {
        // An option dialog still on screen is closed first, so only one is shown and the field
        // always holds the latest.
        if (autoLocationListOptionDialog != null && autoLocationListOptionDialog.isShowing()) {
            autoLocationListOptionDialog.dismiss();
        }
        List<AutoLocationListOptionDialog.OptionItem> optionList = new ArrayList<>();
        optionList.add(new AutoLocationListOptionDialog.OptionItem(R.drawable.icon_btn_matching_foc, R.drawable.icon_btn_matching_nor, ResUtil.getString(R.string.dialog_match_online)));
        autoLocationListOptionDialog = new AutoLocationListOptionDialog(this, optionList, 300, null);
        autoLocationListOptionDialog.setOnChangeItemViewLayoutListener(new OptionViewHolderOwner.OnChangeItemViewLayoutListener() {
            @Override
            public FrameLayout.LayoutParams getIconLayout() {
                // Icon is a scaled 45 by 45 square with a 30 left margin, so it ends at 75; the
                // label's margin of 85 below leaves a scaled gap of 10 after the icon.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(GonScreenAdapter.getInstance().scaleX(45), GonScreenAdapter.getInstance().scaleY(45));
                lp.setMargins(GonScreenAdapter.getInstance().scaleX(30), 0, 0, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                return lp;
            }

            @Override
            public FrameLayout.LayoutParams getNameTvLayout() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(GonScreenAdapter.getInstance().scaleX(85), 0, 0, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                return lp;
            }
        });
        // The list has a single option, so any click position closes this dialog and opens the
        // match dialog for the same item.
        autoLocationListOptionDialog.setListOptionDialogListener(clickPosition -> {
            autoLocationListOptionDialog.dismiss();
            showMatchVideoDialog(this, videoMatchItem);
        });
        autoLocationListOptionDialog.show(view);
    }

    /**
     * 显示在线匹配视频对话框
     */
    private void showMatchVideoDialog(Context context, VideoMatchItem videoMatchItem) {
        // A new match dialog is built only when none exists or the previous one is closed; a
        // request while one is showing is ignored.
        if (matchVideoDialog == null || !matchVideoDialog.isShowing()) {
            matchVideoDialog = new MatchVideoDialog(context, videoMatchItem);
            matchVideoDialog.setMatchVideoListener(this);
            matchVideoDialog.setPositiveShow(false);
            matchVideoDialog.show();
        }
    }

    @Override
    public void onSureMatch(VideoMatchItem videoMatchItem, int oldRoute, int newRoute) {
        //页面统计
        AlpsHelper.recordVideoRematchClickEvent("secondary", videoMatchItem.getFilename(), videoMatchItem.getChangeName(), videoMatchItem.getType());

        // When the route changes, the record under the old route is deleted first and the item's
        // type is then switched, so the saves below store it under the new route.
        if (oldRoute != newRoute) {
            //删除之前路由的匹配记录
            VideoMatchHelper.getInstance().deleteMatchItem(videoMatchItem, oldRoute);
            videoMatchItem.setType(newRoute);
        }
        // The match is saved to the match and recent records and pushed to the player settings for
        // that file path, then the menu is reloaded so the grid picks up the change.
        VideoMatchHelper.getInstance().insertOrUpdate(videoMatchItem);
        VideoMatchHelper.getInstance().insertOrUpdateRecently(videoMatchItem);
        PlayerSetting.updateVideoMatchItem(videoMatchItem.getFilePath(), videoMatchItem);
        secondaryPresenter.requestSecondaryMenuData(routerType);
        secondaryVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消rxbus订阅
        if (receiverSubscription != null) {
            RxBus2.get().unregister(ReceiverManagerEvent.class, receiverSubscription);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here, including search, uses the scale transition; it is set
        // after the super call so it applies to that launch.
        overridePendingTransition(R.anim.activity_scale_enter, R.anim.activity_scale_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing the screen uses its own resume transition, set after finish as the platform
        // requires.
        overridePendingTransition(R.anim.activity_resume_in, R.anim.activity_resume_out);
    }
}
