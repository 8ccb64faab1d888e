/*
 * Binds one settings group (a SettingFeed) to a row made of a title header, a horizontal list of
 * the group's SettingItems and a tip line. The outer feed adapter supplies the group on bind, and
 * the item and position fields keep that bind for later click and key handling. Child item holders
 * report clicks back through onSettingItemClick. Selectable items become the group's single
 * selected entry and are reported to the listener. Other items are dispatched by parent id and
 * item id to clear-record dialogs, update checks, feedback, an agreement page, a permission
 * request flow or registration info. D-pad keys the inner list leaves unhandled at the row's left
 * or top edge are forwarded to the listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.ralrerix.util.ext.PermissionUtils;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XHorizontalRecyclerView;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.global.ScanWatcher;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.ClearRecordsEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingFeed;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.feedback.FeedbackActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.permission.PermissionDescriptionDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.privacy.WebViewActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.ClearPlayedRecordsDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.ContactUsDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.RegistrationInfoActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter.adapter.SettingItemViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter.adapter.SettingItemViewHolderOwner;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.PermissionEvent;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.PermissionUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.leanback.BaseGridView;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

import java.util.List;

/**
 * One object serves as the child holders' click listener, the clear-records dialog's listener and
 * the inner list's unhandled-key listener, so all three routes share the bound feed and position.
 */
public class SettingFeedViewHolder extends BaseViewHolder implements
        ClearPlayedRecordsDialog.IClearRecordsListener, SettingItemViewHolder.OnSettingItemViewHolderListener, BaseGridView.OnUnhandledKeyListener {
    private final TextView tipTv;
    private final XHorizontalRecyclerView recyclerView;
    private final MultiSeizeAdapter<SettingItem> seizeAdapter;
    private final XTextView titleTv;
    /**
     * Outer adapter from which onBindViewHolder reads this row's SettingFeed by position.
     */
    private final MultiSeizeAdapter<SettingFeed> adpter;
    private ContactUsDialog contactUsDialog;
    /**
     * Feed from the most recent bind; onSettingItemClick compares child parent ids against its id.
     */
    private SettingFeed item;
    private ClearPlayedRecordsDialog clearPlayedRecordsDialog;
    /**
     * Sub-source position from the most recent bind; position 0 marks the top row for up-key
     * forwarding.
     */
    private int position;
    private OnSettingFeedViewHolderListener listener;

    public SettingFeedViewHolder(ViewGroup parent, MultiSeizeAdapter<SettingFeed> adapter, OnSettingFeedViewHolderListener listener) {
        // Inflated with attachToRoot false because the RecyclerView adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_setting_feed, parent, false));
        this.listener = listener;
        tipTv = (TextView) itemView.findViewById(R.id.item_fragment_setting_feed_tip_tv);
        recyclerView = (XHorizontalRecyclerView) itemView.findViewById(R.id.item_fragment_setting_feed_hrv);
        recyclerView.setHorizontalSpacing(12);
        recyclerView.setFocusScrollStrategy(1);
        seizeAdapter = new MultiSeizeAdapter<>();
        // Every child reports the same type constant, so all items are built by the one owner
        // registered under that constant below.
        seizeAdapter.setGetItemType(o -> -214340);
        // 子列表的ViewHolder的owner
        seizeAdapter.addSupportViewHolder(-214340, new SettingItemViewHolderOwner(parent.getContext(), seizeAdapter, this));
        recyclerView.setAdapter(CommonRecyclerAdapter.single(seizeAdapter));
        recyclerView.setOnUnhandledKeyListener(this);

        // The title is set as the inner adapter's header, so it sits before the items, which is
        // why the left-edge check in onUnhandledKey tests selected position 1 rather than 0.
        titleTv = new XTextView(parent.getContext());
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(ResUtil.getColor(R.color.color_CCFFFFFF));
        titleTv.setGonTextSize(32);
        // Width is 248 converted through px2GonX; height fills the row.
        titleTv.setLayoutParams(new ViewGroup.LayoutParams(ResUtil.px2GonX(248), ViewGroup.LayoutParams.MATCH_PARENT));
        seizeAdapter.setHeader(titleTv);

        adapter.attachToRecyclerView(recyclerView);
        this.adpter = adapter;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, SeizePosition holder) {
        // Uses the position within the feed list rather than the raw adapter position, both for
        // the item lookup and for the top-row check.
        position = holder.getSubSourcePosition();
        item = adpter.getItem(position);
        // With no feed at this position, the list, title and tip keep whatever the previous bind
        // left.
        if (item == null) {
            return;
        }
        List<SettingItem> list = item.getSettingItems();
        seizeAdapter.setList(list);
        // A full refresh is needed because the whole child list is replaced, not patched.
        seizeAdapter.notifyDataSetChanged();
        titleTv.setText(item.getTitle());
        resetTipView();
    }

    /**
     * Shows the tip of the first selected item that has a non-null tip and hides the tip view
     * otherwise; for example, selected A with no tip and unselected B with a tip leaves the view
     * gone.
     */
    private void resetTipView() {
        List<SettingItem> list = seizeAdapter.getList();
        // A list that was never set leaves the tip view unchanged.
        if (list == null) {
            return;
        }
        String clickTip = null;
        for (SettingItem settingItem : list) {
            if (settingItem.isSelected() && settingItem.getTip() != null) {
                clickTip = settingItem.getTip();
                break;
            }
        }
        if (clickTip != null) {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(clickTip);
        } else {
            tipTv.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onSettingItemClick(SettingItem settingItem) {
        // Ignores clicks from items whose parent id differs from this row's feed id, so a row
        // reacts only to its own group's items.
        if (settingItem.getPid() != item.getId()) {
            return;
        }
        // Type 1 items behave like radio buttons within the group and are handled before any
        // id-based dispatch.
        if (settingItem.getType() == 1) {
            List<SettingItem> list = seizeAdapter.getList();
            for (SettingItem settingItemTemp : list) {
                // After this loop exactly the clicked id is selected; with ids 1, 2, 3 and a click
                // on 2, only 2 stays selected.
                if (settingItemTemp.getId() == settingItem.getId()) {
                    settingItemTemp.setSelected(true);
                } else {
                    settingItemTemp.setSelected(false);
                }
            }
            // Redraws the items before the tip is recomputed from the new selection flags, then
            // reports the group id and item id to the listener.
            seizeAdapter.notifyDataSetChanged();
            resetTipView();
            if (listener != null) {
                listener.onItemDataSelected(settingItem.getPid(), settingItem.getId());
            }
            return;
        }
        // Group 5 ids 1 and 2 open the same clear dialog, passing the item id as dataId so the
        // dialog and onSureClear know which records to clear.
        if (settingItem.getPid() == 5 && settingItem.getId() == 1) {
            showPlayedRecordsDialog(itemView.getContext(), settingItem.getId());
        } else if (settingItem.getPid() == 5 && settingItem.getId() == 2) {
            showPlayedRecordsDialog(itemView.getContext(), settingItem.getId());
        } else if (settingItem.getPid() == 6 && settingItem.getId() == 1) {
            if (listener != null) {
                listener.onCheckUpdate();
            }
        } else if (settingItem.getPid() == 6 && settingItem.getId() == 2) {
            showContactUsDialogDialog(itemView.getContext());
        } else if (settingItem.getPid() == 6 && settingItem.getId() == 4) {
            // The page base is read from a system property with a fixed fallback, and a fixed
            // agreement path is appended.
            WebViewActivity.launchActivity(itemView.getContext(), System.getProperty("videoposter.host.agreement", "http://agreement.example") + "/h5/agreement?index=0");
        } else if (settingItem.getId() == 1) {
            //请求权限
            String[] storagePermissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
            };
            // Storage and phone-state permissions are requested as two separate groups, one after
            // the other.
            String[] phoneStatePermissions = new String[]{
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_WIFI_STATE",
                    "android.permission.READ_PHONE_STATE",
            };
            boolean storagePermissionAllow = PermissionUtil.hasPermission(storagePermissions);
            boolean phoneStatePermissionAllow = PermissionUtil.hasPermission(phoneStatePermissions);
            // If both groups are already granted, only a toast appears; otherwise an explanation
            // dialog is shown first, and the system prompts start only when it is dismissed.
            if (storagePermissionAllow && phoneStatePermissionAllow) {
                ToastUtil.show(itemView.getContext(), itemView.getContext().getString(R.string.permission_got_all));
            } else {
                PermissionDescriptionDialog dialog = new PermissionDescriptionDialog(itemView.getContext());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestStoragePermission();
                    }

                    private void requestStoragePermission() {
                        // Whatever the storage result, both callbacks continue to the phone-state
                        // request, so the two prompts always come in that order.
                        PermissionUtils.permission(storagePermissions)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        // Records the storage grant under code 100 and posts a
                                        // PermissionEvent so bus subscribers learn of it.
                                        PermissionUtil.onPermissionAllow(100);
                                        RxBus2.get().post(new PermissionEvent());
                                        requestPhoneStatePermission();
                                    }

                                    @Override
                                    public void onDenied() {
                                        requestPhoneStatePermission();
                                    }
                                })
                                .request();
                    }

                    private void requestPhoneStatePermission() {
                        // Computed once, after the storage request has finished, and reused by
                        // both phone-state callbacks; true when some storage permission is still
                        // missing and the system reports no rationale to show.
                        boolean shouldShowStorageRequest = neverShowPermission(storagePermissions);
                        PermissionUtils.permission(phoneStatePermissions)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        PermissionUtil.onPermissionAllow(101);
                                        // Hints and the settings screen are offered only when the
                                        // item view's context is an Activity.
                                        if (itemView.getContext() instanceof Activity) {
                                            // Phone state granted: a blocked storage permission
                                            // gets a toast pointing to app settings; storage that
                                            // is merely missing asks the host to show its
                                            // permission settings, if it implements
                                            // ShowPermissionSetting.
                                            if (shouldShowStorageRequest) {
                                                ToastUtil.show(itemView.getContext(), itemView.getContext().getString
                                                        (R.string.permission_goto_app_setting_single,
                                                                itemView.getContext().getString(R.string.permission_storage_description)));
                                            } else if (!PermissionUtil.hasPermission(storagePermissions)) {
                                                if (itemView.getContext() instanceof PermissionUtil.ShowPermissionSetting) {
                                                    ((PermissionUtil.ShowPermissionSetting) itemView.getContext()).showPermissionSetting();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied() {
                                        if (itemView.getContext() instanceof Activity) {
                                            // Phone state denied: both groups blocked gives one
                                            // toast naming both, phone only blocked gives the
                                            // settings screen when storage is also missing or a
                                            // phone-only toast otherwise, and neither blocked
                                            // gives the settings screen.
                                            boolean shouldShowPhoneStateRequest = neverShowPermission(phoneStatePermissions);
                                            if (shouldShowPhoneStateRequest && shouldShowStorageRequest) {
                                                ToastUtil.show(itemView.getContext(), itemView.getContext().getString
                                                        (R.string.permission_goto_app_setting,
                                                                itemView.getContext().getString(R.string.permission_phone_state_description),
                                                                itemView.getContext().getString(R.string.permission_storage_description)));
                                            } else if (shouldShowPhoneStateRequest) {
                                                if (!PermissionUtil.hasPermission(storagePermissions)) {
                                                    if (itemView.getContext() instanceof PermissionUtil.ShowPermissionSetting) {
                                                        ((PermissionUtil.ShowPermissionSetting) itemView.getContext()).showPermissionSetting();
                                                    }
                                                } else {
                                                    ToastUtil.show(itemView.getContext(), itemView.getContext().getString
                                                            (R.string.permission_goto_app_setting_single,
                                                                    itemView.getContext().getString(R.string.permission_phone_state_description)));
                                                }
                                            } else {
                                                if (itemView.getContext() instanceof PermissionUtil.ShowPermissionSetting) {
                                                    ((PermissionUtil.ShowPermissionSetting) itemView.getContext()).showPermissionSetting();
                                                }
                                            }
                                        }
                                    }
                                })
                                .request();
                    }


                    // Returns true at the first permission that is missing and has no rationale to
                    // show; an empty argument list returns false.
                    private boolean neverShowPermission(String... permission) {
                        boolean neverShowPermission = false;
                        for (String p : permission) {
                            if (!PermissionUtil.hasPermission(p) &&
                                    !ActivityCompat.shouldShowRequestPermissionRationale((Activity) itemView.getContext(), p)) {
                                neverShowPermission = true;
                                break;
                            }
                        }
                        return neverShowPermission;
                    }
                });
                dialog.show();
            }

        } else if (settingItem.getId() == 2) {
            RegistrationInfoActivity.launch(itemView.getContext());
        }

    }

    @Override
    public boolean onUnhandledKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Position 1 is the first item after the header, so left from there leaves the row;
            // the listener's answer decides whether the key is consumed.
            if (recyclerView.getSelectedPosition() == 1) {
                return listener != null && listener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
            }
        } else if (KeyCodeUtil.isUp(event.getKeyCode()) && KeyCodeUtil.isActionDown(event)) {
            // Only the first feed row forwards the up key, since no row lies above it.
            if (position == 0) {
                return listener != null && listener.onEdgeKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
            }
        }
        // Returning false lets the grid handle the key as usual.
        return false;
    }

    /**
     * 清理观看记录
     */
    private void showPlayedRecordsDialog(Context context, int dataId) {
        // A running scan blocks only dataId 2, clearing video records; clearing played records
        // stays allowed during a scan.
        boolean scanning = ScanWatcher.isScanning();
        if (dataId == 2 && scanning) {
            ToastUtil.show(context, ResUtil.getString(R.string.setting_loading_video));
            return;

        }
        // A new dialog is created unless one is already showing, so repeated clicks do not stack
        // dialogs.
        if (clearPlayedRecordsDialog == null || !clearPlayedRecordsDialog.isShowing()) {
            clearPlayedRecordsDialog = new ClearPlayedRecordsDialog(context, dataId);
            clearPlayedRecordsDialog.setClearRecordListener(this);
            clearPlayedRecordsDialog.setPositiveShow(false);
            clearPlayedRecordsDialog.show();
        }
    }

    private void closePlayedRecordsDialog() {
        if (clearPlayedRecordsDialog != null && clearPlayedRecordsDialog.isShowing()) {
            clearPlayedRecordsDialog.dismiss();
        }
    }

    /**
     * 反馈
     */
    private void showContactUsDialogDialog(Context context) {
        // Feedback is opened as a separate activity started from the given context.
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    private void closeContactUsDialog() {
        // Does nothing when no contact dialog exists or it is not showing.
        if (contactUsDialog != null && contactUsDialog.isShowing()) {
            contactUsDialog.dismiss();
        }
    }

    @Override
    public void onSureClear(int dataId) {
        // dataId is the item id given in showPlayedRecordsDialog: 1 clears played records and 2
        // clears video records, each with a toast, a ClearRecordsEvent carrying the same id, an
        // analytics event and a settings event code (5 or 6).
        if (dataId == 1) {
            Toast.makeText(itemView.getContext(), ResUtil.getString(R.string.dialog_clear_played_toast), Toast.LENGTH_SHORT).show();
            closePlayedRecordsDialog();
            //通知清除观看记录
            ClearRecordsEvent.postClearRecords(1);
            DataAnalyzeHelper.onMobClickEvent(itemView.getContext(), "clear_play_record");
            AlpsHelper.recordSettingEvent(5, "");
        } else if (dataId == 2) {
            Toast.makeText(itemView.getContext(), ResUtil.getString(R.string.dialog_clear_videos_toast), Toast.LENGTH_SHORT).show();
            closePlayedRecordsDialog();
            //通知清除视频记录
            ClearRecordsEvent.postClearRecords(2);
            DataAnalyzeHelper.onMobClickEvent(itemView.getContext(), "clear_video_record");
            AlpsHelper.recordSettingEvent(6, "");
        }
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog; nothing is cleared or posted.
        closePlayedRecordsDialog();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Dismisses any showing contact dialog once the row leaves the window.
        closeContactUsDialog();
    }

    /**
     * Callbacks to the screen hosting the settings list: onEdgeKeyEvent returns whether the key
     * was consumed, and onItemDataSelected receives the group id and the newly selected item id.
     */
    public interface OnSettingFeedViewHolderListener {
        boolean onEdgeKeyEvent(int keyCode);

        void onCheckUpdate();

        void onItemDataSelected(int pid, int id);
    }
}
