/*
 * Builds the main screen's left menu from a global config stored as JSON under PREFS_CORE_GLOBAL,
 * plus device and channel checks, then passes the list and a registration number to a weakly held
 * viewer. Each config reader parses that preference afresh and overwrites the shared
 * globalConfigEntity field, which getMediaStreamSwitch reads as it stands. requestCheckUpdate
 * starts the update helper after a five-second delay on the main thread. clearOldVideosData wipes
 * stored match data and play records before asking the viewer to show a notice.
 */
package com.dalsaria.ralrerix.videoposter.ui.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.ralrerix.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.DeviceUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.util.DalsariaUpdateUtil;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.google.gson.reflect.TypeToken;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainPresenter extends RxBasePresenter implements MainContract.IMainPresenter {

    private WeakReference<MainContract.IMainViewer> viewer;
    /**
     * Last config parsed from PREFS_CORE_GLOBAL; null until a reader finds non-empty JSON, and
     * replaced on every such read.
     */
    private GlobalConfigEntity globalConfigEntity;
    private PrefsHelper prefsHelper;

    public MainPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>(((MainContract.IMainViewer) viewer));
        this.prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public void requestCheckUpdate(Activity activity) {
        // timer emits a single 0 after five seconds and then completes, so the update helper is
        // initialised once, on the main scheduler, from onCompleteCompat.
        Observable
                .timer(5, TimeUnit.SECONDS)
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(new RxCompatObserver<Long>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onCompleteCompat() {
                        DalsariaUpdateUtil.init(activity);
                    }

                    @Override
                    public void onNextCompat(Long aLong) {

                    }
                });
    }

    //获取开关状态
    private boolean getMediaStreamSwitch() {
        // Uses the cached field, not the prefs, so it reflects the last parse; before any parse it
        // is true, afterwards only exactly "1" counts as on.
        return globalConfigEntity == null || "1".equals(globalConfigEntity.getMediaStreamingSwitch());
    }

    //获取lightSwitch开关状态
    private boolean getLightSwitch() {
        String json = prefsHelper.getString("PREFS_CORE_GLOBAL");
        // Defaults to on: missing JSON, a null parse result or an empty light_switch all leave
        // true, and only a non-empty value other than "1" turns it off, e.g. "0" gives false.
        boolean isAnalysis = true;
        if (!TextUtil.isEmpty(json)) {
            // No try/catch here, so malformed JSON throws out of this method instead of falling
            // back to the default.
            globalConfigEntity = DalGsonHelper.getOriginalGson().fromJson(json, GlobalConfigEntity.class);
            System.currentTimeMillis();
            if (globalConfigEntity == null) {
                isAnalysis = true;
            } else {
                String light_switch = globalConfigEntity.getLightSwitch();
                if (TextUtil.isEmpty(light_switch)) {
                    isAnalysis = true;
                } else {
                    isAnalysis = "1".equals(light_switch);
                }
            }
        }
        return isAnalysis;
    }

    @Override
    public void requestMenuData(Context context) {
        // Entries are appended in a fixed order, and each type number (1 video library, 2 local
        // file, 3 network file, 4 media stream, 5 settings) is what MainPageAdapter.createFragment
        // switches on to build the page.
        List<LeftMenuBean> leftMenuBeans = new ArrayList<>();
        //是否开启刮削
        if (scraperSwitch()) {
            leftMenuBeans.add(new LeftMenuBean(1, context.getString(R.string.menu_video_lib), R.drawable.icon_nav_video_nor));
        }

        //默认文件打开
        leftMenuBeans.add(new LeftMenuBean(2, context.getString(R.string.menu_local_file), R.drawable.icon_nav_set_nor));

        //网盘挂载是否可用
        if (!DeviceUtil.isSamsung()) {
            leftMenuBeans.add(new LeftMenuBean(3, context.getString(R.string.menu_network_file), R.drawable.icon_nav_yun_nor));
        }

        //媒体流是否可用
        if (!ChannelUtil.disableMediaStream()) {
            leftMenuBeans.add(new LeftMenuBean(4, context.getString(R.string.menu_media_stream), R.drawable.icon_nav_media_nor));
        }

        //默认设置选项
        leftMenuBeans.add(new LeftMenuBean(5, context.getString(R.string.menu_setting), R.drawable.icon_nav_set_nor));

        // With scraper_switch "1", the device check false and media stream not disabled, the
        // viewer gets types [1,2,3,4,5]; with the switch off it gets [2,3,4,5], so there are
        // always two to five entries.
        viewer.get().onRequestMenuData(leftMenuBeans);
        // getRegistrationNumber parses the prefs again after scraperSwitch already did.
        viewer.get().onGetRegistrationNumber(getRegistrationNumber());
    }

    public String getRegistrationNumber() {
        String registration_number = "";
        try {
            String json = prefsHelper.getString("PREFS_CORE_GLOBAL");
            if (!TextUtil.isEmpty(json)) {
                globalConfigEntity = DalGsonHelper.getOriginalGson().fromJson(json, GlobalConfigEntity.class);
                if (globalConfigEntity != null) {
                    registration_number = globalConfigEntity.getRegistration_number();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return registration_number;
    }

    @Override
    public boolean scraperSwitch() {
        // Off unless the stored scraper_switch equals "1"; TextUtils.equals tolerates a null
        // value, and any parse exception is caught, leaving false.
        boolean scraper_switch = false;
        try {
            String json = prefsHelper.getString("PREFS_CORE_GLOBAL");
            if (!TextUtil.isEmpty(json)) {
                globalConfigEntity = DalGsonHelper.getOriginalGson().fromJson(json, GlobalConfigEntity.class);
                if (globalConfigEntity != null) {
                    scraper_switch = TextUtils.equals(globalConfigEntity.getScraper_switch(), "1");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return scraper_switch;
    }

    /**
     * Package-private; acts only when PREFS_SAVE_MATCH_VIDEOS holds a non-empty list, so an absent
     * key or "[]" leaves everything untouched and shows no dialog.
     */
    void clearOldVideosData() {
        String json = prefsHelper.getString("PREFS_SAVE_MATCH_VIDEOS");
        if (!TextUtil.isEmpty(json)) {
            List<VideoLibItem> headerVideosList = DalGsonHelper.getOriginalGson().fromJson(json, new TypeToken<List<VideoLibItem>>() {
            }.getType());
            if (!CollectionUtil.isEmpty(headerVideosList)) {
                //移除原有视频信息
                prefsHelper.remove("PREFS_SAVE_MATCH_VIDEOS").commit();
                //移除原有视频播放记录
                PlayerSetting.clearVideoMatchItem();
                PlayerSetting.clearPlayHistory();
                PlayRecordHelper.getInstance(VideoPosterApplication.instance).clearRecord();
                // The dialog comes last, after the key, the match item, the play history and the
                // play records have all been cleared.
                viewer.get().showClearOldDataDialog();
            }
        }
    }

}
