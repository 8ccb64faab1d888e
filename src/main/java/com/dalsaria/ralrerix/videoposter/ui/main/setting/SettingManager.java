/*
 * Keeps the settings feed list (groups of selectable items) in one shared instance, stores it as
 * JSON in preferences, and keeps the player's play, decode and online-subtitle modes in step with
 * the selected items. The constructor registers for UpdateSettingEvent and loads or migrates the
 * stored JSON, falling back to built-in defaults. It then pushes each selected item into
 * preference ints and PlayerSetting. Selections enter through requestSelectedSettingsData or
 * requestSaveSettingSync, which flip the item flags, apply the change through notifyPlayData and
 * re-save the JSON. Setting item ids and player values differ, so small mapping methods convert
 * between them in both directions.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.gson.GsonHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.SettingChangeEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateSettingEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingFeed;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.SettingResponse;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.language.LocalManageUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public class SettingManager {

    /**
     * Name of the preference file that holds both the JSON feed list and the per-feed
     * selected-item ints below.
     */
    private static final String SETTING_FILE_NAME = "main_home_setting";

    /**
     * Key of the JSON copy of the whole SettingResponse. Removing it, as the language branch of
     * requestSaveSettingSync does, sends the next constructor down its default branch whenever the
     * lookup then yields null.
     */
    private static final String SETTING_DATA = "main_home_setting_response_new_registration_154";

    /**
     * Each key stores the id of the selected item of one feed: play mode (feed 1), decode (feed
     * 2), secret (feed 4) and online subtitles (feed 7). The item-list builders read them back as
     * the initial selection.
     */
    private static final String SETTING_PLAY_MODE_INT = "setting_play_mode_int";
    private static final String SETTING_DECODE_MODE_INT = "setting_decode_mode_int";
    private static final String SETTING_SECRET_MODE_INT = "setting_secret_mode_int";
    private static final String SETTING_SUBTITLES_MODE_INT = "setting_subtitles_mode_int";


    /**
     * Lazily creates the shared instance on first use. The constructor both registers the event
     * subscription and loads the settings, so the first call does that work on the calling thread.
     */
    public static SettingManager getSettingManager() {
        if (settingManager == null) {
            settingManager = new SettingManager();
        }
        return settingManager;
    }

    /**
     * Shared instance, replaced as a whole by resetSettingFeeds.
     */
    private static SettingManager settingManager;

    private OnSettingSyncLister onSettingSyncLister;

    private PrefsHelper prefsHelper;

    /**
     * Unregisters the old instance's UpdateSettingEvent subscription before replacing it, so the
     * replaced instance no longer reacts. The new instance reloads everything from preferences;
     * after a language change removed the stored JSON, for example, the rebuilt language feed
     * reflects the new locale.
     */
    public static void resetSettingFeeds() {
        if (settingManager != null) {
            RxBus2.get().unregister(UpdateSettingEvent.class, settingManager.updateSettingEventRxBusSubscription);
        }
        settingManager = new SettingManager();
    }

    /**
     * Returns the loaded feeds in display order (default 1, 2, 7, 4, 8, 5, 6, 9) as
     * settingResponse.getData() gives them, or a fresh empty list when nothing is loaded.
     */
    public List<SettingFeed> getSettingFeeds() {
        if (settingResponse == null) {
            return new ArrayList<>();
        }
        return settingResponse.getData();
    }

    private SettingResponse settingResponse;

    /**
     * Kept so that resetSettingFeeds can unregister it.
     */
    private RxBusSubscription<UpdateSettingEvent> updateSettingEventRxBusSubscription;


    /**
     * On each UpdateSettingEvent, copies the player's current decode, play and subtitle state back
     * into feeds 2, 1 and 7 on the db scheduler. It then posts SettingChangeEvent on the main
     * thread.
     */
    private void registerEvent() {
        updateSettingEventRxBusSubscription = RxBus2.get().register(UpdateSettingEvent.class);
        updateSettingEventRxBusSubscription.getProcessor()
                .observeOn(RxCompat.getSchedulerOnDb())
                .doOnNext(new Consumer<UpdateSettingEvent>() {
                    @Override
                    public void accept(UpdateSettingEvent updateSettingEvent) throws Exception {
                        // Calls go through getSettingManager() rather than this, so they reach
                        // whichever instance is current. Player decode value 0 maps to setting id
                        // 1, 1 maps to 2, and anything else maps to 3. requestSaveSettingSync then
                        // selects that item and re-applies it to PlayerSetting through
                        // notifyPlayData.
                        SettingManager.getSettingManager().requestSaveSettingSync(2, SettingManager.getSettingManager().getDecodeModeInSetting(PlayerSetting.getDecodeMode()));

                        // Player play modes 1, 2 and 3 map to setting ids 2, 3 and 4; any other
                        // value, such as 0, maps to id 1.
                        SettingManager.getSettingManager().requestSaveSettingSync(1, SettingManager.getSettingManager().getPlayModeInSetting(PlayerSetting.getPlayMode()));

                        // In feed 7, item 1 means enabled and item 2 means disabled, matching
                        // getOnlineSubtitles.
                        SettingManager.getSettingManager().requestSaveSettingSync(7, PlayerSetting.isOnlineSubtitleEnable() ? 1 : 2);

                    }
                })
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(Objects.requireNonNull(updateSettingEventRxBusSubscription).new RestrictedSubscriber<UpdateSettingEvent>() {
                    @Override
                    public void onNextCompat(UpdateSettingEvent updateSettingEvent) {
                        // Runs only after the doOnNext block has finished, so receivers see the
                        // updated feeds.
                        RxBus2.get().post(new SettingChangeEvent());

                    }
                });
    }

    /**
     * Registration comes first. Loading then chooses between the stored JSON and the defaults, and
     * the trailing loop applies the chosen selections to preferences and PlayerSetting.
     */
    private SettingManager() {
        registerEvent();

        // Must exist before createDefaultSettingData runs, because the item-list builders read the
        // stored selection ints through it.
        prefsHelper = new PrefsHelper(SETTING_FILE_NAME, 4);
        String settingsString = prefsHelper.getString(SETTING_DATA);

        // With no stored JSON, defaults are built, and their selections come from the preference
        // ints.
        if (settingsString == null) {
            settingResponse = createDefaultSettingData();
        } else {
            // Migrates the stored JSON: drops every feed with id 3 and inserts feeds 7 and 8 if
            // they are absent. Any exception here falls back to defaults; causes include malformed
            // JSON, a null parse result, or an insertion index past the end of the list.
            try {
                SettingResponse tmp = GsonHelper.getGson().fromJson(settingsString, SettingResponse.class);

                final List<SettingFeed> tmpData = tmp.getData();
                Iterator<SettingFeed> iterator = tmpData.iterator();
                List<Integer> idList = new ArrayList<>();
                while (iterator.hasNext()) {
                    SettingFeed feed = iterator.next();
                    if (feed.getId() == 3) {
                        iterator.remove();
                    } else {
                        idList.add(feed.getId());
                    }
                }
                // Insertion is skipped when no feeds remain. Feed 7 goes in first, so feed 8's
                // index counts it: stored 1, 2, 4, 5, 6, 9 becomes 1, 2, 7, 4, 5, 6, 9 and then 1,
                // 2, 7, 4, 8, 5, 6, 9, which is the default order.
                if (!CollectionUtil.isEmpty(idList)) {
                    if (!idList.contains(7)) {
                        tmpData.add(2, getOnlineSubtitlesFeed());
                    }
                    if (!idList.contains(8)) {
                        tmpData.add(4, getMultiLanguageFeed());
                    }
                }
                // The migrated form is written back so the next load reads it directly.
                settingResponse = tmp;
                prefsHelper.putString(SETTING_DATA, GsonHelper.getGson().toJson(settingResponse)).commit();

            } catch (Exception e) {
                // Defaults are not written to SETTING_DATA here; they are saved by the next
                // requestSaveSettingSync.
                e.printStackTrace();
                settingResponse = createDefaultSettingData();

            }
        }
        // init data
        for (SettingFeed tmp : settingResponse.getData()) {
            // For feeds 1, 2 and 7, the first selected item is stored and converted into
            // PlayerSetting; feed 4 is only stored. A feed with no selected item leaves both
            // untouched.
            if (tmp.getId() == 1) {
                for (SettingItem tmpitem : tmp.getSettingItems()) {
                    if (tmpitem.isSelected()) {
                        prefsHelper.putInt(SETTING_PLAY_MODE_INT, tmpitem.getId());
                        PlayerSetting.setPlayMode(getPlayModeInPlay(tmpitem.getId()));
                        break;
                    }
                }
            } else if (tmp.getId() == 2) {
                for (SettingItem tmpitem : tmp.getSettingItems()) {
                    if (tmpitem.isSelected()) {
                        prefsHelper.putInt(SETTING_DECODE_MODE_INT, tmpitem.getId());
                        PlayerSetting.setDecodeMode(getDecodeModeInPlay(tmpitem.getId()));
                        break;
                    }
                }
            } else if (tmp.getId() == 7) {
                for (SettingItem tmpitem : tmp.getSettingItems()) {
                    if (tmpitem.isSelected()) {
                        prefsHelper.putInt(SETTING_SUBTITLES_MODE_INT, tmpitem.getId());
                        PlayerSetting.setOnlineSubtitleEnable(getOnlineSubtitles(tmpitem.getId()));
                        break;
                    }
                }
            } else if (tmp.getId() == 4) {
                for (SettingItem tmpitem : tmp.getSettingItems()) {
                    if (tmpitem.isSelected()) {
                        prefsHelper.putInt(SETTING_SECRET_MODE_INT, tmpitem.getId()).commit();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null disables the callback.
     */
    public void setOnSettingSyncLister(OnSettingSyncLister onSettingSyncLister) {
        this.onSettingSyncLister = onSettingSyncLister;
    }

    /**
     * Called on the main thread after requestSelectedSettingsData has saved item id under feed
     * pid.
     */
    interface OnSettingSyncLister {
        void afterSync(int pid, int id);
    }

    /**
     * Defers requestSaveSettingSync so it runs on the db scheduler at subscription time, then
     * reports to the listener on the main thread. The mapped boolean signals only completion. The
     * listener field is read at delivery, so whichever listener is set at that moment is called.
     */
    public void requestSelectedSettingsData(final int pid, final int id) {
        Observable
                .defer(new Callable<ObservableSource<List<SettingFeed>>>() {
                    @Override
                    public ObservableSource<List<SettingFeed>> call() throws Exception {
                        return Observable.just(requestSaveSettingSync(pid, id));
                    }
                })
                .compose(RxCompat.<List<SettingFeed>>subscribeOnDb())
                .map(new Function<List<SettingFeed>, Boolean>() {
                    @Override
                    public Boolean apply(List<SettingFeed> settingFeeds) {
                        return true;
                    }
                })
                .compose(RxCompat.<Boolean>observableOnMain())
                .subscribe(new RxCompatObserver<Boolean>() {
                    @Override
                    public void onNextCompat(Boolean aBoolean) {
                        if (null != onSettingSyncLister) {
                            onSettingSyncLister.afterSync(pid, id);
                        }
                    }

                    @Override
                    public void onSubscribeCompat(Disposable disposable) {
                    }
                });
    }

    // run off the main thread
    public List<SettingFeed> requestSaveSettingSync(int pid, int id) {
        // Selects item id in the first feed whose id is pid and deselects its siblings. Items of
        // type 2, the action rows of feeds 5, 6 and 9, are never changed. If no item matches,
        // every selectable item of that feed ends up deselected. An unknown pid changes nothing
        // but still re-saves. Returns the list taken from settingResponse.
        List<SettingFeed> settingFeeds = settingResponse.getData();

        for (SettingFeed tmp : settingFeeds) {
            if (tmp.getId() == pid) {
                for (SettingItem tmpitem : tmp.getSettingItems()) {
                    // Only the matching item triggers notifyPlayData, so preferences,
                    // PlayerSetting and analytics change at most once per call.
                    if (tmpitem.getType() != 2) {
                        if (tmpitem.getId() == id) {
                            tmpitem.setSelected(true);
                            notifyPlayData(tmp, tmpitem);
                        } else {
                            tmpitem.setSelected(false);
                        }
                    }
                }
                // Only the first feed with this id is handled.
                break;
            }
        }
        // a language change drops the stored settings instead of saving them
        if (pid == 8) {
            prefsHelper.remove(SETTING_DATA).commit();
        } else {
            String settingsString = GsonHelper.getGson().toJson(settingResponse);
            prefsHelper.putString(SETTING_DATA, settingsString).commit();
        }
        return settingFeeds;
    }

    /**
     * Returns the selected item id of feed 4: 1 for the open item, 2 for the close item, or 0 when
     * the feed or a selection is missing.
     */
    public int getSecretMode() {
        return getSelectedId(4);
    }

    /**
     * Scans every feed with id pid and returns the first selected item's id. A result of 0 means
     * none was found, since no built item uses 0 as an id.
     */
    private int getSelectedId(int pid) {
        List<SettingFeed> settingFeeds = getSettingFeeds();

        for (SettingFeed tmp : settingFeeds) {
            if (tmp.getId() == pid) {
                for (SettingItem tmpitem : tmp.getSettingItems()) {
                    if (tmpitem.isSelected()) {
                        return tmpitem.getId();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Applies one selection by feed id. Feeds 1 and 2 store the item id and convert it for
     * PlayerSetting. Feed 4 only stores it. Feed 7 stores it and sets subtitle enablement. Feeds
     * 1, 2 and 4 also log an analytics event with the item title. Every feed, including 8, is
     * recorded through AlpsHelper.
     */
    private void notifyPlayData(SettingFeed settingFeed, SettingItem settingItem) {
        if (settingFeed.getId() == 1) {
            prefsHelper.putInt(SETTING_PLAY_MODE_INT, settingItem.getId()).commit();
            PlayerSetting.setPlayMode(getPlayModeInPlay(settingItem.getId()));

            DataAnalyzeHelper.onMobClickEvents("change_play_type", settingItem.getTitle());
        } else if (settingFeed.getId() == 2) {
            prefsHelper.putInt(SETTING_DECODE_MODE_INT, settingItem.getId()).commit();

            PlayerSetting.setDecodeMode(getDecodeModeInPlay(settingItem.getId()));

            DataAnalyzeHelper.onMobClickEvents("change_decode_type", settingItem.getTitle());
        } else if (settingFeed.getId() == 4) {
            prefsHelper.putInt(SETTING_SECRET_MODE_INT, settingItem.getId()).commit();
            DataAnalyzeHelper.onMobClickEvents("change_privacy_type", settingItem.getTitle());
        } else if (settingFeed.getId() == 7) {
            prefsHelper.putInt(SETTING_SUBTITLES_MODE_INT, settingItem.getId());

            PlayerSetting.setOnlineSubtitleEnable(getOnlineSubtitles(settingItem.getId()));
        }

        AlpsHelper.recordSettingEvent(settingFeed.getId(), settingItem.getTitle());
    }

    /**
     * Converts a player decode value to a setting item id: 0 to 1, 1 to 2, anything else to 3.
     */
    private int getDecodeModeInSetting(int decodeMode) {
        return decodeMode == 0 ? 1 : decodeMode == 1 ? 2 : 3;
    }

    /**
     * Inverse of getDecodeModeInSetting: 1 to 0, 2 to 1, anything else such as 3 to 2. Setting 3
     * and player 2 therefore round-trip.
     */
    private int getDecodeModeInPlay(int decodeMode) {
        return decodeMode == 1 ? 0 : decodeMode == 2 ? 1 : 2;
    }

    /**
     * In feed 7, item 1 is the enabled item; any other id disables.
     */
    private boolean getOnlineSubtitles(int id) {
        return id == 1;
    }

    /**
     * Converts a setting play item id to a player value: 2, 3 and 4 become 1, 2 and 3, and
     * anything else (item 1) becomes 0. For example, item 3 gives player 2, which
     * getPlayModeInSetting maps back to 3.
     */
    private int getPlayModeInPlay(int playMode) {
        return playMode == 2 ? 1 : playMode == 3 ? 2 : playMode == 4 ? 3 : 0;
    }

    /**
     * Converts a player value back to an item: 1, 2 and 3 become items 2, 3 and 4; anything else
     * becomes item 1.
     */
    public int getPlayModeInSetting(int playMode) {
        return playMode == 1 ? 2 : playMode == 2 ? 3 : playMode == 3 ? 4 : 1;
    }

    /**
     * Builds the default feeds in display order 1, 2, 7, 4, 8, 5, 6, 9. Feeds 1, 2, 4 and 7 take
     * their selection from the preference ints, and feed 8 from the current locale. Feeds 5, 6 and
     * 9 hold only type 2 action items.
     */
    private SettingResponse createDefaultSettingData() {
        SettingResponse response = new SettingResponse();
        List<SettingFeed> settingFeeds = new ArrayList<>();
        response.setData(settingFeeds);
        SettingFeed tmp = new SettingFeed();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_play_mode));
        tmp.setSettingItems(getPlayModeItemList());
        settingFeeds.add(tmp);

        tmp = new SettingFeed();
        tmp.setId(2);
        tmp.setTitle(ResUtil.getString(R.string.setting_decode_mode));
        tmp.setSettingItems(getDecodeModeItemList());
        settingFeeds.add(tmp);

        // Feed 7 comes from the same builder the migration uses, so both paths create it the same
        // way.
        settingFeeds.add(getOnlineSubtitlesFeed());

        tmp = new SettingFeed();
        tmp.setId(4);
        tmp.setTitle(ResUtil.getString(R.string.setting_secret_mode));
        tmp.setSettingItems(getSecretModeItemList());
        settingFeeds.add(tmp);

        settingFeeds.add(getMultiLanguageFeed());

        tmp = new SettingFeed();
        tmp.setId(5);
        tmp.setTitle(ResUtil.getString(R.string.setting_clear_record));
        tmp.setSettingItems(getPlayRecordItemList());
        settingFeeds.add(tmp);

        tmp = new SettingFeed();
        tmp.setId(6);
        tmp.setTitle(ResUtil.getString(R.string.setting_system_info));
        tmp.setSettingItems(getSystemItemList());
        settingFeeds.add(tmp);

        // Feed 9 uses the same title resource as feed 6.
        tmp = new SettingFeed();
        tmp.setId(9);
        tmp.setTitle(ResUtil.getString(R.string.setting_system_info));
        tmp.setSettingItems(getSystemInfoList());
        settingFeeds.add(tmp);

        return response;
    }

    /**
     * Shared by the defaults and by the constructor's migration of the stored JSON.
     */
    private SettingFeed getOnlineSubtitlesFeed() {
        SettingFeed tmp;
        tmp = new SettingFeed();
        tmp.setId(7);
        tmp.setTitle(ResUtil.getString(R.string.setting_subtitles_online));
        tmp.setSettingItems(getSubtitlesOnlineItemList());
        return tmp;
    }

    /**
     * Also shared by both paths; its selection follows the locale, not a preference int.
     */
    private SettingFeed getMultiLanguageFeed() {
        SettingFeed tmp;
        tmp = new SettingFeed();
        tmp.setId(8);
        tmp.setTitle(ResUtil.getString(R.string.setting_multi_language));
        tmp.setSettingItems(getMultiLanguageItemList());
        return tmp;
    }

    /**
     * Four type 1 items with ids 1 to 4 under feed 1. The stored id (default 1) marks one as
     * selected; a stored id outside 1 to 4 leaves none selected.
     */
    private List<SettingItem> getPlayModeItemList() {
        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_one_play));
        tmp.setPid(1);
        tmp.setType(1);
        settingItemList.add(tmp);

        tmp = new SettingItem();
        tmp.setId(2);
        tmp.setTitle(ResUtil.getString(R.string.setting_list_play));
        tmp.setPid(1);
        tmp.setType(1);
        settingItemList.add(tmp);

        tmp = new SettingItem();
        tmp.setId(3);
        tmp.setTitle(ResUtil.getString(R.string.setting_list_loop));
        tmp.setPid(1);
        tmp.setType(1);
        settingItemList.add(tmp);

        tmp = new SettingItem();
        tmp.setId(4);
        tmp.setTitle(ResUtil.getString(R.string.setting_one_loop));
        tmp.setPid(1);
        tmp.setType(1);
        settingItemList.add(tmp);

        int selectedId = prefsHelper.getInt(SETTING_PLAY_MODE_INT, 1);
        for (SettingItem tmpitem : settingItemList) {
            if (selectedId == tmpitem.getId()) {
                tmpitem.setSelected(true);
                break;
            }
        }

        return settingItemList;
    }

    /**
     * Two items with ids 1 and 3. No item has id 2, so a stored 2 selects nothing.
     */
    private List<SettingItem> getDecodeModeItemList() {
        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_hard_decode));
        tmp.setPid(2);
        tmp.setType(1);
        settingItemList.add(tmp);

        tmp = new SettingItem();
        tmp.setId(3);
        tmp.setTitle(ResUtil.getString(R.string.setting_system_decode));
        tmp.setPid(2);
        tmp.setType(1);
        settingItemList.add(tmp);


        // Player decode value 2 corresponds to setting id 3, per getDecodeModeInPlay.
        boolean isHardCheckInPlay = false;
        if (PlayerSetting.getDecodeMode() == 2) {
            isHardCheckInPlay = true;
        }
        boolean isSystemCheckInSetting = false;
        // Here tmp is the id 3 item. The default stored id is 3 when
        // ChannelUtil.mediaPlayerFirst() is true, otherwise 1.
        if (tmp.getId() == prefsHelper.getInt(SETTING_DECODE_MODE_INT,
                !ChannelUtil.mediaPlayerFirst() ? 1 : 3)) {
            isSystemCheckInSetting = true;
        }

        // When the player already uses decode value 2 but the stored id is not 3, the stored id is
        // forced to 3 so the list matches the player. For example, player 2 with stored 1 stores 3
        // and selects the id 3 item.
        if (isHardCheckInPlay && !isSystemCheckInSetting) {
            prefsHelper.putInt(SETTING_DECODE_MODE_INT, 3).commit();
        }
        int selectedId = prefsHelper.getInt(SETTING_DECODE_MODE_INT,
                !ChannelUtil.mediaPlayerFirst() ? 1 : 3);
        for (SettingItem tmpitem : settingItemList) {
            if (selectedId == tmpitem.getId()) {
                tmpitem.setSelected(true);
                break;
            }
        }

        return settingItemList;
    }

    /**
     * Exactly one of the two items is selected: a stored 1 selects the open item, and any other
     * value, including the default 2, selects the close item.
     */
    private List<SettingItem> getSecretModeItemList() {
        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_lock_open));
        tmp.setPid(4);
        tmp.setType(1);
        tmp.setTip(ResUtil.getString(R.string.setting_secret_tips));
        settingItemList.add(tmp);

        SettingItem tmpclose = new SettingItem();
        tmpclose.setId(2);
        tmpclose.setPid(4);
        tmpclose.setType(1);
        tmpclose.setTitle(ResUtil.getString(R.string.setting_lock_close));
        settingItemList.add(tmpclose);

        int selectedId = prefsHelper.getInt(SETTING_SECRET_MODE_INT, 2);
        if (selectedId == 1) {
            tmp.setSelected(true);
            tmpclose.setSelected(false);
        } else {
            tmp.setSelected(false);
            tmpclose.setSelected(true);
        }
        return settingItemList;
    }

    /**
     * Same two-item shape as feed 4 but with the opposite default: only a stored 2 selects the
     * close item, and anything else, including the default 1, selects the open item.
     */
    private List<SettingItem> getSubtitlesOnlineItemList() {
        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_lock_open));
        tmp.setPid(7);
        tmp.setType(1);
        settingItemList.add(tmp);

        SettingItem tmpclose = new SettingItem();
        tmpclose.setId(2);
        tmpclose.setPid(7);
        tmpclose.setType(1);
        tmpclose.setTitle(ResUtil.getString(R.string.setting_lock_close));
        settingItemList.add(tmpclose);

        int selectedId = prefsHelper.getInt(SETTING_SUBTITLES_MODE_INT, 1);
        if (selectedId == 2) {
            tmp.setSelected(false);
            tmpclose.setSelected(true);
        } else {
            tmp.setSelected(true);
            tmpclose.setSelected(false);
        }
        return settingItemList;
    }

    /**
     * Static and reads no preference; the selection follows the locale returned for the
     * application context.
     */
    private static List<SettingItem> getMultiLanguageItemList() {
        Locale locale = LocalManageUtil.getSetLanguageLocale(VideoPosterApplication.instance.getApplicationContext());
        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_language_chinese));
        tmp.setPid(8);
        tmp.setType(1);
        // Compared by reference, so an item is selected only when the returned object is the
        // Locale.CHINA or Locale.ENGLISH constant itself. Any other locale leaves both items
        // unselected.
        if (Locale.CHINA == locale) {
            tmp.setSelected(true);

        }
        settingItemList.add(tmp);

        SettingItem tmpclose = new SettingItem();
        tmpclose.setId(2);
        tmpclose.setPid(8);
        tmpclose.setType(1);
        if (Locale.ENGLISH == locale) {
            tmpclose.setSelected(true);

        }
        tmpclose.setTitle(ResUtil.getString(R.string.setting_language_english));
        settingItemList.add(tmpclose);
        return settingItemList;
    }

    /**
     * Type 2 action items, which requestSaveSettingSync never selects or deselects.
     */
    private List<SettingItem> getPlayRecordItemList() {

        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_clear_watch_record));
        tmp.setPid(5);
        tmp.setType(2);
        settingItemList.add(tmp);

        tmp = new SettingItem();
        tmp.setId(2);
        tmp.setTitle(ResUtil.getString(R.string.setting_clear_video_lib));
        tmp.setPid(5);
        tmp.setType(2);
        settingItemList.add(tmp);

        return settingItemList;
    }

    /**
     * Type 2 action items with ids 1, 2 and 4; no item has id 3.
     */
    private List<SettingItem> getSystemItemList() {
        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.setting_check_update));
        tmp.setPid(6);
        tmp.setType(2);
        settingItemList.add(tmp);

        tmp = new SettingItem();
        tmp.setId(2);
        tmp.setTitle(ResUtil.getString(R.string.setting_feedback));
        tmp.setPid(6);
        tmp.setType(2);
        settingItemList.add(tmp);

        tmp = new SettingItem();
        tmp.setId(4);
        tmp.setTitle(ResUtil.getString(R.string.setting_user_agreement));
        tmp.setPid(6);
        tmp.setType(2);
        settingItemList.add(tmp);


        return settingItemList;
    }

    /**
     * Feed 9's items, also type 2 and so never toggled.
     */
    private List<SettingItem> getSystemInfoList() {
        List<SettingItem> settingItemList = new ArrayList<>();

        SettingItem tmp = new SettingItem();
        tmp.setId(1);
        tmp.setTitle(ResUtil.getString(R.string.permission_setting));
        tmp.setPid(9);
        tmp.setType(2);
        settingItemList.add(tmp);
        // Item 2 exists only when ChannelUtil.isDalsariaMarket(), so the list may hold one item or
        // two.
        if (ChannelUtil.isDalsariaMarket()) {
            tmp = new SettingItem();
            tmp.setId(2);
            tmp.setTitle(ResUtil.getString(R.string.registration_setting));
            tmp.setPid(9);
            tmp.setType(2);
            settingItemList.add(tmp);
        }

        return settingItemList;
    }
}
