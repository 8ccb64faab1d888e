/*
 * Keeps the decode mode from player settings in currentUserSetting and records which URLs have had
 * their mode switched automatically. The constructor subscribes to UpdateSettingEvent on RxBus2,
 * so each settings update re-reads PlayerSetting.getDecodeMode(), and updateDecodeMode does the
 * same read on demand. Call destroy when done to cancel and unregister that subscription.
 */
package com.dalsaria.leradplayer.activity.autochange;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateSettingEvent;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 自动切换解码模式，记录解码
 */
public class DecodeModeAutoChangeHelper {

    /**
     * Keyed by URL. A repeated put for the same URL replaces the stored mode, and hasAutoChanged
     * looks only at the keys.
     */
    private final Map<String, Integer> autoChangedModeByUrl;
    /**
     * Stays 0 until the first UpdateSettingEvent arrives or updateDecodeMode is called.
     */
    private int currentUserSetting;
    private RxBusSubscription<UpdateSettingEvent> updateSettingEventRxBusSubscription;

    public DecodeModeAutoChangeHelper() {
        this.autoChangedModeByUrl = new HashMap<>();
        updateSettingEventRxBusSubscription = RxBus2.get().register(UpdateSettingEvent.class);
        updateSettingEventRxBusSubscription
                .getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnMain())
                .doOnNext(object -> {
                    // The refresh happens here, in doOnNext, because the subscriber's onNextCompat
                    // body is empty.
                    currentUserSetting = PlayerSetting.getDecodeMode();
                })
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(
                        Objects.requireNonNull(updateSettingEventRxBusSubscription).new RestrictedSubscriber<UpdateSettingEvent>() {
                            @Override
                            public void onNextCompat(UpdateSettingEvent event) {
                            }
                        });

    }

    public void putAutoChangeUrl(String url,int mode) {
        autoChangedModeByUrl.put(url,mode);
    }

    public boolean hasAutoChanged(String url) {
        return  autoChangedModeByUrl.containsKey(url);
    }

    public int getCurrentUserSetting() {
        return currentUserSetting;
    }

    public void destroy() {
        // The field is null after a first destroy, so later calls do nothing.
        if (updateSettingEventRxBusSubscription != null) {
            updateSettingEventRxBusSubscription.cancel();
            RxBus2.get().unregister(UpdateSettingEvent.class, updateSettingEventRxBusSubscription);
            updateSettingEventRxBusSubscription = null;
        }
    }

    public void updateDecodeMode() {
        currentUserSetting = PlayerSetting.getDecodeMode();
    }
}
