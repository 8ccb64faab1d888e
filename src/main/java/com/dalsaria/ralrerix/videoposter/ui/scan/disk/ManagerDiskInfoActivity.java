/*
 * Shows storage disks as a selectable list for D-pad navigation and starts media scraping for the
 * checked disk paths. Once the storage permission is granted, the presenter is asked for disks.
 * Results come back through the IDiskInfoView callbacks and are loaded into the list view. Disk
 * broadcasts and UpdateDiskEvent bus events re-run that request. selectList is the shared state:
 * item checks, the select-all toggle, list reloads and onPause all change it, and it feeds the
 * count text, the select-all state and the import bundle.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.util.ext.PermissionUtils;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.SettingManager;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.adapter.DiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.ImportVideoDialog;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.UpdateDiskEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.view.DiskBlockListView;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.ManagerFolderInfoActivity;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.FontUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.NetworkUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.xfunc.usage.Usage;
import com.ralrerix.ralrerix_base_support.rxbus.RestrictedSubscriber;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.interfaces.XFunc1;
import com.zenderex.godzilla.load.RequestFactory;
import com.zenderex.godzilla.target.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the view for ManagerDiskInfoPresenter, as the list adapter's item listener and as the
 * import dialog's click callback, and also handles click, focus and key events for the select-all
 * and import buttons.
 */
public class ManagerDiskInfoActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ManagerDiskInfoContract.IDiskInfoView, DiskBlockAdapter.onDiskBlockItemListener ,ImportVideoDialog.IClickCall{
    private static final String TAG = "DiskInfo";

    private ShadowLayout diskImportShadow;
    private GonView diskImportBack;
    private GonTextView diskImportTv;
    private DiskBlockListView diskBlockRecycle;
    private GonFrameLayout diskSelectAllFl;
    private GonView diskSelectAllBack;
    private GonImageView diskSelectAllImg;
    private GonTextView diskSelectDescTv;
    /**
     * Paths of the checked disks, in the order they were checked; setDiskItemCheckStates keeps
     * each path at most once, and this same list object is what goes into the scraper bundle.
     */
    private List<String> selectList = new ArrayList<>();

    /**
     * Shared by both buttons: set on the first center ACTION_DOWN and cleared on ACTION_UP, so key
     * repeats don't replay the press animation.
     */
    private boolean isKeyDown;
    /**
     * Mirrors the selected state of diskSelectAllImg.
     */
    private boolean isAllSelect;

    private ManagerDiskInfoPresenter presenter;
    private RxBusSubscription<UpdateDiskEvent> updateDiskEventRxBusSubscription;

    private ImportVideoDialog importVideoDialog;
    private RxBusSubscription<String> hideEventRxBusSubscription;
    private boolean isSecretOpen;

    private View mRootView;

    /**
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static void startDiskInfoActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ManagerDiskInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_manager_disk, null);
        setContentView(mRootView);
        // initView must run first, because setListener uses the views and the presenter it
        // creates, and loadData's permission callback calls that presenter.
        initView();
        setListener();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the disk broadcast target is set up again each time the screen
        // becomes visible.
        registerDiskBroadCast();
    }

    private void initView() {
        diskImportShadow = findViewById(R.id.disk_sure_import_shadow);
        diskImportBack = findViewById(R.id.disk_sure_import_back);
        diskImportTv = findViewById(R.id.disk_sure_import_tv);
        diskBlockRecycle = findViewById(R.id.disk_info_block_list);
        diskSelectDescTv = findViewById(R.id.disk_select_desc_tv);
        diskSelectAllFl = findViewById(R.id.disk_select_all_fl);
        diskSelectAllBack = findViewById(R.id.disk_select_all_back);
        diskSelectAllImg = findViewById(R.id.disk_select_all_img);
        // Focus wiring: up from the list goes to select-all, down from select-all goes to the
        // list, and down from the import button goes to select-all.
        diskBlockRecycle.setFocusUpView(diskSelectAllFl);
        presenter = new ManagerDiskInfoPresenter(this);
        presenter.bind(this);
        diskImportShadow.setRect(true);
        diskSelectAllFl.setNextFocusDownId(R.id.disk_info_block_list);
        diskImportBack.setNextFocusDownId(R.id.disk_select_all_fl);
    }

    private void setListener() {
        diskBlockRecycle.getDiskBlockAdapter().setOnDiskBlockItemListener(this);
        diskImportBack.setOnClickListener(this);
        diskImportBack.setOnFocusChangeListener(this);
        diskImportBack.setOnKeyListener(this);
        diskSelectAllFl.setOnClickListener(this);
        diskSelectAllFl.setOnFocusChangeListener(this);
        diskSelectAllFl.setOnKeyListener(this);
        updateDiskEventRxBusSubscription = RxBus2.get().register(UpdateDiskEvent.class);
        updateDiskEventRxBusSubscription
                .getProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateDiskEventRxBusSubscription.new RestrictedSubscriber<UpdateDiskEvent>() {
                    @Override
                    public void onNextCompat(UpdateDiskEvent updateDiskEvent) {
                        // An event without a path list is ignored; otherwise the presenter gets
                        // those paths together with the items already shown, and the work runs on
                        // the main thread.
                        if (updateDiskEvent != null && updateDiskEvent.getDiskPaths() != null) {
                            List<String> diskPaths = updateDiskEvent.getDiskPaths();
                            presenter.requestDiskInfo(ManagerDiskInfoActivity.this, updateDiskEvent.getDiskPaths(), diskBlockRecycle.getDiskList());
                        }
                    }
                });

        // Any String posted on the bus is treated as a hide signal and calls setVisible(false) on
        // the main thread.
        hideEventRxBusSubscription = RxBus2.get().register(String.class);
        hideEventRxBusSubscription.getProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RestrictedSubscriber<String>() {
                    @Override
                    public void onNextCompat(String s) {
                        setVisible(false);
                    }
                });
    }

    private void loadData() {
        requestPermission(loadDataRequester);
    }

    /**
     * Requests the storage permission group and reports the outcome to the given function as true
     * when granted and false when denied.
     */
    private void requestPermission(XFunc1<Boolean> booleanXFunc1) {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        booleanXFunc1.call(true);
                    }

                    @Override
                    public void onDenied() {
                        booleanXFunc1.call(false);
                    }
                }).request();
    }

    /**
     * Handles the permission result for the first load: granted asks the presenter for disks,
     * denied goes to showErrorView.
     */
    XFunc1<Boolean> loadDataRequester = new XFunc1<Boolean>() {
        @Override
        public void call(Boolean agreed) {
            if (agreed) {
                presenter.requestDiskInfo(ManagerDiskInfoActivity.this);
            } else {
                showErrorView();
            }
        }
    };

    private void showErrorView() {
    }

    private void registerDiskBroadCast() {
        FileManager.with(ManagerDiskInfoActivity.this)
                .transform(RequestFactory.REGISTRATION_BROADCAST)
                .into((Target.RequestBroadcastReceiverDiskTargetImpl) collection -> {
                    requestPermission(new XFunc1<Boolean>() {
                        @Override
                        public void call(Boolean agreed) {
                            if (agreed) {
                                final ArrayList<DiskBeanVm> vmArrayList = new ArrayList<>(diskBlockRecycle.getDiskList());
                                presenter.requestDiskChange(collection, vmArrayList);
                            } else {
                                showErrorView();
                            }
                        }
                    });
                });
    }

    @Override
    public void onRequestDiskPath(List<String> pathList) {
        List<DiskBeanVm> diskList = diskBlockRecycle.getDiskList();
        presenter.requestDiskInfo(this, pathList, diskList);
    }

    @Override
    public void onRequestDiskInfo(List<DiskBeanVm> vmList) {
        // Shows the new items, then changeImportTv drops selected paths that no longer appear
        // among them.
        diskBlockRecycle.loadData(vmList);
        changeImportTv(vmList);
    }

    @Override
    public void onRequestDiskNull() {
    }

    /**
     * Lets changeImportTv skip the first list delivered; every later delivery prunes the
     * selection.
     */
    private boolean isFirst = true;

    private void changeImportTv(List<DiskBeanVm> vmList) {
        // On the first call nothing is pruned, and with an empty selection the text and the
        // select-all state are left as they are.
        if(!isFirst){
            if(selectList.size()>0){
                // Pruning runs whenever something is selected, so only paths still listed are
                // kept. For example, 3 selected with 2 disks left keeps only paths still listed.
                // drop selected paths whose disk is no longer present
                List<String> stringList = new ArrayList<>();
                for(int i=0;i<vmList.size();i++){
                    stringList.add(vmList.get(i).getModel().path);
                }
                Iterator<String> iterator = selectList.iterator();
                while(iterator.hasNext()) {
                    String s = iterator.next();
                    if (!stringList.contains(s)) {
                        iterator.remove();
                    }
                }
                setDiskSelectText();
                // Compares what is left with the new disk count. For example, A and C kept out of
                // 2 listed disks marks select-all and moves focus to the import button, and 0 kept
                // out of 0 disks also counts as all selected.
                setSelectAllCheckStatus(vmList.size());
            }
        }
        isFirst = false;
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears all checks: every item is unselected, which removes its path
        // and refreshes the text. The list is then reloaded and the hint text restored.
        diskSelectAllImg.setSelected(false);
        isAllSelect = false;
        List<DiskBeanVm> diskList = diskBlockRecycle.getDiskList();
        Iterator<DiskBeanVm> iterator = diskList.iterator();

        while(iterator.hasNext()) {
            DiskBeanVm vm = iterator.next();
            vm.setSelect(isAllSelect);
            setDiskItemCheckStates(vm);
        }
        diskBlockRecycle.loadData(diskList);
        selectList.clear();
        diskSelectDescTv.setText(ResUtil.getString(R.string.disk_import_desc_tips));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v == diskImportBack) {
            // Import needs at least one checked disk.
            if (selectList.size() == 0) {
                ToastUtil.show(this, ResUtil.getString(R.string.disk_import_tips));
                return;
            }
            int secretMode = SettingManager.getSettingManager().getSecretMode();
            // The network is only required while secret mode is closed; in any other mode the
            // import goes ahead without it.
            if(ISecretType.SECRET_CLOSE == secretMode){
                if(!NetworkUtil.isNetworkAvailable()){
                    ToastUtil.show(this,ResUtil.getString(R.string.the_network_disconnected));
                    return;
                }
            }
            isSecretOpen = ISecretType.SECRET_OPEN == secretMode;
            sureImportVideos(false);
        } else if (v == diskSelectAllFl) {
            // Toggles select-all and applies the new state to every item. Each
            // setDiskItemCheckStates call adds or removes that item's path, so selectList ends up
            // holding either all listed paths or none of them.
            diskSelectAllImg.setSelected(!isAllSelect);
            isAllSelect = !isAllSelect;
            List<DiskBeanVm> diskList = diskBlockRecycle.getDiskList();
            for (DiskBeanVm vm : diskList) {
                vm.setSelect(isAllSelect);
                setDiskItemCheckStates(vm);
            }
            diskBlockRecycle.loadData(diskList);
            // After selecting everything, focus jumps to the import button.
            if (isAllSelect) {
                importButtonRequestFocus();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on select-all shows a background and scales its back view; focus on the import
        // button toggles its shadow and scales it by 1.1.
        if (v == diskSelectAllFl) {
            diskSelectAllBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
            AnimationUtil.onFocusCommonAnimationXY(diskSelectAllBack, 12, hasFocus);
        } else if (v == diskImportBack) {
            diskImportShadow.toggleShow(hasFocus);
            AnimationUtil.onFocusCommonAnimation(diskImportBack, 1.1f, hasFocus);
        }
    }

    /**
     * Syncs selectList with the item's select flag: the path is added once if the item is selected
     * and removed otherwise, then the count text is refreshed.
     */
    private void setDiskItemCheckStates(DiskBeanVm vm) {
        if (vm.isSelect()) {
            if (!selectList.contains(vm.getModel().path)) {
                selectList.add(vm.getModel().path);
            }
        } else {
            selectList.remove(vm.getModel().path);
        }
        setDiskSelectText();
    }

    @Override
    public void onDiskItemCheckClick(DiskBeanVm vm) {
        // After syncing this item, select-all is recomputed against the size of the whole list.
        setDiskItemCheckStates(vm);
        setSelectAllCheckStatus(diskBlockRecycle.getDiskList().size());
    }

    private void setDiskSelectText() {
        // With nothing checked, the hint text is shown instead of a count.
        if (selectList.size() == 0) {
            diskSelectDescTv.setText(ResUtil.getString(R.string.disk_import_desc_tips));
            return;
        }
        String selectCount = String.valueOf(selectList.size());
        String text = String.format(ResUtil.getString(R.string.disk_select_desc),selectCount);
        SpannableString spannableString = new SpannableString(text);
        // The count is found at its first occurrence in the formatted text, so a count of 3 styles
        // the first "3". If the count is absent, the text is shown without styling.
        int start = text.indexOf(selectCount);
        if (start >= 0) {
            spannableString.setSpan(FontUtil.getInstance().getDINProMediumFont(), start, start + selectCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The font, the scaled size of 36 and the color cover exactly the count's digits, from
            // start up to start plus its length.
            spannableString.setSpan(new AbsoluteSizeSpan((int) AxisUtil.scaleTxtSize(36), true), start,start + selectCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_CCFFFFFF)), start,start + selectCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        diskSelectDescTv.setText(spannableString);
    }

    private void setSelectAllCheckStatus(int size) {
        // Equal counts mean every listed disk is checked, and in that case focus also moves to the
        // import button.
        if (selectList.size() == size) {
            isAllSelect = true;
            diskSelectAllImg.setSelected(true);
            importButtonRequestFocus();
        } else {
            isAllSelect = false;
            diskSelectAllImg.setSelected(false);
        }
    }

    @Override
    public void onDiskItemEnterClick(DiskBeanVm vm) {
        // Opens the folder screen for this disk, passing its path as both the first and the third
        // argument.
        ManagerFolderInfoActivity.startActivity(this,vm.getModel().path,vm.getModel().name,vm.getModel().path);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == diskSelectAllFl) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A center press shrinks the back view once until the release restores it; up from
                // select-all is consumed and moves focus to the import button.
                if (KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                    //按下处理
                    AnimationUtil.onFocusCommonAnimationXY(diskSelectAllBack, 12, false);
                    isKeyDown = true;
                } else if (KeyCodeUtil.isUp(keyCode)) {
                    importButtonRequestFocus();
                    return true;
                }
                // Returning false lets the view's default key handling still run.
                return false;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (KeyCodeUtil.isCenter(keyCode)) {
                    //抬起处理
                    AnimationUtil.onFocusCommonAnimationXY(diskSelectAllBack, 12, true);
                    isKeyDown = false;
                }
            }
        } else if (v == diskImportBack) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The import button gets the same press and release animation, at a scale of 1.1.
                if (KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                    //按下处理
                    AnimationUtil.onFocusCommonAnimation(diskImportBack, 1.1f, false);
                    isKeyDown = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (KeyCodeUtil.isCenter(keyCode)) {
                    //抬起处理
                    AnimationUtil.onFocusCommonAnimation(diskImportBack, 1.1f, true);
                    isKeyDown = false;
                }
            }
        }
        return false;
    }

    private void importButtonRequestFocus() {
        // Makes the button focusable before asking for focus so that the request can succeed.
        diskImportBack.setFocusable(true);
        diskImportBack.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Dismisses an open dialog and drops both bus subscriptions before the activity is torn
        // down.
        closeVideoDialog();
        Usage._callIfNotNull(updateDiskEventRxBusSubscription,
                subscription -> RxBus2.get().unregister(UpdateDiskEvent.class, subscription));
        Usage._callIfNotNull(hideEventRxBusSubscription,
                subscription -> RxBus2.get().unregister(String.class,subscription));
        super.onDestroy();
    }

    private void showImportVideoDialog(Context context){
        // A new dialog is only built when none exists or the last one is not showing, so repeated
        // calls don't stack dialogs.
        if(importVideoDialog == null || !importVideoDialog.isShowing()){
            importVideoDialog = new ImportVideoDialog(context);
            importVideoDialog.setIClickCall(this);
            importVideoDialog.setPositiveShow(false);
            importVideoDialog.show();
        }
    }

    private void closeVideoDialog(){
        if(importVideoDialog!=null && importVideoDialog.isShowing()){
            importVideoDialog.dismiss();
        }
    }

    @Override
    public void onImportAll() {
        sureImportVideos(true);
    }

    @Override
    public void onImportAdd() {
        sureImportVideos(false);
    }

    @Override
    public void onDismiss() {
        // Closing the import dialog opens the main screen through the overridden startActivity.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    //入库前
    private void sureImportVideos(boolean selectAll){
        Bundle bundle = new Bundle();
        // The cast holds because selectList is created as an ArrayList and never reassigned; the
        // bundle gets this same list under scan_path_list, with scan_type set to 0.
        ArrayList<String> importScraperList = (ArrayList<String>) selectList;

        bundle.putStringArrayList("scan_path_list", importScraperList);
        bundle.putInt("scan_type", 0);

        MediaScraperActivity.start(this, bundle);
    }

    //关闭视频导入对话框
    private void transAndDismissImportDialog(){
        if(importVideoDialog!=null && importVideoDialog.isShowing()){
            importVideoDialog.dismissWithTrans();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Adds the scale transition to starts made through this method; overridePendingTransition
        // has to come right after the start call.
        overridePendingTransition(R.anim.activity_scale_enter, R.anim.activity_scale_exit);
    }

    @Override
    public void finish() {
        super.finish();
        //转场动画
        overridePendingTransition(R.anim.activity_resume_in,R.anim.activity_resume_out);
    }
}
