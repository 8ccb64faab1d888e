/*
 * Shows the network-storage entries of the main screen in a MainDiskListView and sends each click
 * to the right client, cloud-disk or folder screen. onViewCreated finds the views, creates and
 * binds a NetworkFilePresenter, hooks up the item listener and a Baidu login event subscription,
 * and then asks the presenter for the list; the NetDisk viewer methods take the results back into
 * the view. A menu tip is visible exactly when at least one of the Baidu, Tianyi, Ali and 115
 * accounts is logged in, and it is recomputed on resume, on each list load, on a Baidu login event
 * and after every logout. Before a cloud disk opens, a notice dialog may appear. Logout goes from
 * a menu key press to an option menu to a confirm dialog, and this fragment is that dialog's
 * listener. The focus hooks hand focus back and forth with the MainActivity tabs.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.networkfile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.BaiduLoginSuccessEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.file.AliNetDiskFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.login.AliNetDiskLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.BaiduFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.baidu.login.HtmlActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.ftp.FTPClientActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.FolderDetailActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.view.MainDiskListView;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.LogoutAliNetDiskDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.LogoutBaiduDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.LogoutOneOneFiveNetDiskDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.LogoutTianyiDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.NetDiskNotifyDialog;
import com.dalsaria.ralrerix.videoposter.ui.nfs.NFSClientActivity;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.file.OneOneFiveNetDiskFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.login.OneOneFiveDiskLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.file.TianyiFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.login.TianyiLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginData;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiUtil;
import com.dalsaria.ralrerix.videoposter.ui.webdav.WebDavClientActivity;
import com.dalsaria.ralrerix.videoposter.util.NetworkUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveDiskUtil;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskLoginData;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.ralrerix.ralrerix_base_viewer.base.option.adapter.OptionViewHolderOwner;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;

import java.util.List;

public class NetworkFileFragment extends BaseFragment
        implements MainFragmentControl,MainDiskBlockAdapter.onDiskBlockItemListener, NetworkFileContract.INetDiskViewer, LogoutAliNetDiskDialog.OnAliNetDiskLogoutListener, LogoutBaiduDialog.OnBaiduLogoutListener, LogoutOneOneFiveNetDiskDialog.OnOneOneFiveNetDiskLogoutListener, LogoutTianyiDialog.OnTianyiLogoutListener {
    private static final String TAG = NetworkFileFragment.class.getSimpleName();
    /**
     * Container that onExpand shifts sideways and resetPosition moves back to zero.
     */
    private GonFrameLayout fragmentNetDiskFl;
    private MainDiskListView netDiskRecycler;
    /**
     * Created in initViewState, so it is null until onViewCreated has run; onFirstUserVisible
     * checks for that.
     */
    private NetworkFilePresenter networkFilePresenter;
    /**
     * Held so setListener can drop an earlier registration before it registers again, and so
     * onDestroy can unregister it.
     */
    private RxBusSubscription<BaiduLoginSuccessEvent> baiduLoginSubscription;
    /**
     * Kept so a menu that is still open can be dismissed before a new one replaces it.
     */
    private AutoLocationListOptionDialog autoLocationListOptionDialog;
    /**
     * Tip text whose visibility tracks whether any cloud account is logged in.
     */
    private GonTextView fragmentNetDiskMenuTips;
    /**
     * Reused while showing; see showNetDiskNotifyDialog for when it is recreated.
     */
    private NetDiskNotifyDialog netDiskNotifyDialog;
    /**
     * Each logout dialog is recreated only when none is showing, so repeated requests never stack
     * two dialogs.
     */
    private LogoutBaiduDialog logoutBaiduDialog;
    private LogoutTianyiDialog logoutTianyiDialog;
    private LogoutAliNetDiskDialog logoutAliNetDiskDialog;
    private LogoutOneOneFiveNetDiskDialog logoutOneOneFiveNetDiskDialog;

    /**
     * 创建默认实例
     *
     * @return 当前fragment实例
     */
    public static NetworkFileFragment newInstance() {
        // The arguments Bundle is empty; it is attached so that getArguments returns a non-null
        // Bundle.
        Bundle args = new Bundle();
        NetworkFileFragment fragment = new NetworkFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_disk, container, false);
    }

    /**
     * Order matters: the views must exist before the presenter and listeners use them, and
     * loadData needs both the presenter and the adapter listener in place.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewState();
        setListener();
        loadData();
    }

    /**
     * Login state can change inside the activities launched from this screen, so the tip's
     * visibility is worked out again every time the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean baiduLogin = BaiduUserHelper.getInstance().isBaiduUserLogin();
        boolean tianyiLogin = TianyiUtil.isLogin(getContext());
        boolean aliNetDiskLogin = AliNetDiskUtil.isLogin(getContext());
        boolean isLogin115 = OneOneFiveDiskUtil.isLogin(getContext());
        if (baiduLogin || tianyiLogin || aliNetDiskLogin || isLogin115) {
            ViewUtil.showView(fragmentNetDiskMenuTips);
        } else {
            ViewUtil.hideView(fragmentNetDiskMenuTips);
        }
    }

    /**
     * On the first time the user sees the fragment, asks the presenter to show its abandon list if
     * needed; the null check covers a call that comes before onViewCreated has built the
     * presenter.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (networkFilePresenter != null) {
            networkFilePresenter.showAbandonListIfNeed(getContext());
        }
    }

    private void initView(View view) {
        fragmentNetDiskFl = (GonFrameLayout) view.findViewById(R.id.fragment_net_disk_fl);
        fragmentNetDiskMenuTips = (GonTextView) view.findViewById(R.id.fragment_net_disk_menu_tips);
        netDiskRecycler = (MainDiskListView) view.findViewById(R.id.fragment_net_disk_recycler);
    }

    private void initViewState() {
        networkFilePresenter = new NetworkFilePresenter(this);
        networkFilePresenter.bind(this);
    }

    /**
     * The adapter's item callbacks (enter and menu) come back to this fragment.
     */
    private void setListener() {
        netDiskRecycler.getMainDiskBlockAdapter().setOnDiskBlockItemListener(this);

        //register百度回调
        if (baiduLoginSubscription != null) {
            // Unregistering the earlier subscription first means that running this again, for
            // example after the view is recreated, does not leave two subscribers that both react
            // to one event.
            RxBus2.get().unregister(BaiduLoginSuccessEvent.class, baiduLoginSubscription);
        }
        baiduLoginSubscription = RxBus2.get().register(BaiduLoginSuccessEvent.class);
        // Subscription work is scheduled on the network scheduler, but the results are observed on
        // the main scheduler, because the callback touches a view.
        baiduLoginSubscription.getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(baiduLoginSubscription.new RestrictedSubscriber<BaiduLoginSuccessEvent>() {
                    @Override
                    public void onNextCompat(BaiduLoginSuccessEvent baiduLoginSuccessEvent) {
                        // A null event is ignored; any non-null login event shows the tip without
                        // asking the other disks.
                        if (baiduLoginSuccessEvent != null) {
                            ViewUtil.showView(fragmentNetDiskMenuTips);
                        }
                    }
                });
    }

    private void loadData() {
        networkFilePresenter.requestNetworkFile(getContext());
    }

    /**
     * When hosted in MainActivity, turns off tab focus so that key focus can stay in this
     * fragment; it returns true in every case.
     */
    @Override
    public boolean requestFocus() {
        if (getContext() != null && getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setTabFocusable(false);
        }
        return true;
    }

    @Override
    public void onExpand(int extraX) {
        // Moves the container left by the scaled width minus extraX. For example, if px2GonX(300)
        // returned 400 and extraX were 100, translationX would become -300.
        fragmentNetDiskFl.setTranslationX(-(ResUtil.px2GonX(300) - extraX));
    }

    /**
     * Only writes the translation when it is not already zero, which undoes onExpand.
     */
    public void resetPosition(){
        if (fragmentNetDiskFl != null && fragmentNetDiskFl.getTranslationX() != 0){
            fragmentNetDiskFl.setTranslationX(0);
        }
    }

    @Override
    public void onAnimationStart(boolean itemAnim) {
        // For a page animation, focus goes to the list and selects row 0, but only once a first
        // child is attached and has a view holder. For an item animation, the list is made
        // unfocusable instead.
        if (!itemAnim) {
            View child = netDiskRecycler.getChildAt(0);
            if (child != null && child.getParent() != null) {
                if (netDiskRecycler.getChildViewHolder(child) != null) {
                    netDiskRecycler.setFocusable(true);
                    netDiskRecycler.requestFocus();
                    netDiskRecycler.setSelectedPosition(0);
                }
            }

        } else {
            netDiskRecycler.setFocusable(false);
        }
    }

    @Override
    public void onRequestNetworkFile(List<DiskBeanVm> networkDiskList) {
        // The list is loaded before the tip is updated, so the tip reflects the same moment as the
        // new data.
        netDiskRecycler.loadData(networkDiskList);

        String s = ResUtil.getString(R.string.file_manager_menu_tip);
        SpannableString spannableString = new SpannableString(s);

        // Colours characters 1 to 5 of the tip string (the end index 6 is exclusive). setSpan
        // throws if the localized string is shorter than 6 characters.
        spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_FF2FA0E3)), 1, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        fragmentNetDiskMenuTips.setText(spannableString);
        //列表数据有变刷新提示
        boolean baiduLogin = BaiduUserHelper.getInstance().isBaiduUserLogin();
        boolean tianyiLogin = TianyiUtil.isLogin(getContext());
        boolean aliNetDiskLogin = AliNetDiskUtil.isLogin(getContext());
        boolean isLogin115 = OneOneFiveDiskUtil.isLogin(getContext());
        if (baiduLogin || tianyiLogin || aliNetDiskLogin || isLogin115) {
            ViewUtil.showView(fragmentNetDiskMenuTips);
        } else {
            ViewUtil.hideView(fragmentNetDiskMenuTips);
        }
    }

    @Override
    public void onRequestOptionsItem(List<AutoLocationListOptionDialog.OptionItem> options, View anchor, final String diskType) {
        // Only one option menu is kept: a menu that is still showing is dismissed, and its
        // reference is then overwritten.
        if (autoLocationListOptionDialog != null && autoLocationListOptionDialog.isShowing()) {
            autoLocationListOptionDialog.dismiss();
        }
        autoLocationListOptionDialog = new AutoLocationListOptionDialog(getContext(), options, 300, null);
        autoLocationListOptionDialog.setOnChangeItemViewLayoutListener(new OptionViewHolderOwner.OnChangeItemViewLayoutListener() {
            // The icon is 45 by 45 scaled units with a left margin of 30 scaled units, so it ends
            // at 75. The name's margin of 86 leaves a gap of 11 units after the icon.
            @Override
            public FrameLayout.LayoutParams getIconLayout() {
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(GonScreenAdapter.getInstance().scaleX(45), GonScreenAdapter.getInstance().scaleY(45));
                layout.setMargins(GonScreenAdapter.getInstance().scaleX(30), 0, 0, 0);
                layout.gravity = Gravity.CENTER_VERTICAL;
                return layout;
            }

            @Override
            public FrameLayout.LayoutParams getNameTvLayout() {
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layout.setMargins(GonScreenAdapter.getInstance().scaleX(86), 0, 0, 0);
                layout.gravity = Gravity.CENTER_VERTICAL;
                return layout;
            }
        });

        // The chosen position is not used, so any menu item dismisses the menu and opens the
        // logout dialog for the diskType captured from this call.
        autoLocationListOptionDialog.setListOptionDialogListener(position -> {
            autoLocationListOptionDialog.dismiss();
            if ("baidu_net_disk" == diskType) {
                showLogoutBaiduDialog(getContext());
            } else if ("tianyi_cloud_disk" == diskType) {
                showLogoutTianyiDialog(getContext());
            } else if ("ali_net_disk" == diskType) {
                showLogoutAliNetDiskDialog(getContext());
            } else if ("115_disk" == diskType) {
                showLogoutOneOneFiveNetDiskDialog(getContext());
            }
        });
        autoLocationListOptionDialog.show(anchor);
    }

    /**
     * An empty or null URL is ignored. Otherwise the login page opens in HtmlActivity, and
     * setListener's subscription shows the tip when a BaiduLoginSuccessEvent later arrives.
     */
    @Override
    public void onRequestBaiduLoginUrl(String loginUrl) {
        if (!TextUtil.isEmpty(loginUrl)) {
            long startTimemillis = System.currentTimeMillis();
            HtmlActivity.launcherHtmlActivity(getContext(), loginUrl);
        }
    }

    /**
     * FTP, Samba, NFS and WebDAV open their clients directly, while the four cloud disks go
     * through showNetDiskNotifyDialog. getType() is called on every branch, so a null type throws
     * a NullPointerException at the first check.
     */
    @Override
    public void onDiskItemEnterClick(DiskBeanVm diskBeanVm) {
        if(diskBeanVm.getType().equals("ftp")){
            FTPClientActivity.launcher(getActivity());
        }else if (diskBeanVm.getType().equals("samba")){
            SambaClientActivity.launcher(getActivity());
        }else if(diskBeanVm.getType().equals("nfs")){
            NFSClientActivity.launcher(getActivity());
        }else if (diskBeanVm.getType().equals("baidu_net_disk")) {

            // Login state is read at click time, before the notice dialog appears, so the runnable
            // acts on that snapshot even if the state changes while the dialog is open.
            boolean baiduLogin = BaiduUserHelper.getInstance().isBaiduUserLogin();
            Runnable runnable = () -> {
                if (baiduLogin) {
                    BaiduFileActivity.startBaiduFolderActivity(getContext(), ResUtil.getString(R.string.baidu_net_disk_title));
                } else {
                    // Without a network connection, a toast is shown instead of asking the
                    // presenter for the login URL, which would need the network.
                    if (NetworkUtil.isNetworkAvailable()) {
                        long startTimemillis = System.currentTimeMillis();
                        networkFilePresenter.requestBaiduLoginUrl();
                    } else {
                        ToastUtil.show(getContext(), ResUtil.getString(R.string.the_network_disconnected));
                    }
                }
            };
            showNetDiskNotifyDialog(diskBeanVm.getType(), runnable);
        } else if (diskBeanVm.getType().equals("tianyi_cloud_disk")) {
            // Any non-null stored login data counts as logged in and opens the file screen; null
            // opens the login screen. The Ali and 115 branches below follow the same pattern.
            TianyiLoginData tianyiLoginData = TianyiUtil.getTianyiLoginData(getContext());
            Runnable runnable = () -> {
                if (tianyiLoginData != null) {
                    TianyiFileActivity.launch(getActivity());
                } else {
                    TianyiLoginActivity.launch(getActivity());
                }
            };
            showNetDiskNotifyDialog(diskBeanVm.getType(), runnable);
        } else if (TextUtils.equals(diskBeanVm.getType(), "ali_net_disk")) {
            AliNetDiskLoginData aliNetDiskLoginData = AliNetDiskUtil.getAliNetDiskLoginData(getContext());
            Runnable runnable = () -> {
                if (aliNetDiskLoginData != null) {
                    AliNetDiskFileActivity.launch(getActivity());
                } else {
                    AliNetDiskLoginActivity.launch(getActivity());
                }
            };
            showNetDiskNotifyDialog(diskBeanVm.getType(), runnable);
        } else if (TextUtils.equals(diskBeanVm.getType(), "webdav_disk")) {
            WebDavClientActivity.launcher(getActivity());
        } else if (TextUtils.equals(diskBeanVm.getType(), "115_disk")) {
            OneOneFiveNetDiskLoginData oneOneFiveNetDiskLoginData = OneOneFiveDiskUtil.getOneOneFiveNetDiskLoginData(getContext());
            Runnable runnable = () -> {
                if (oneOneFiveNetDiskLoginData != null) {
                    // The file screen is opened with three null arguments.
                    OneOneFiveNetDiskFileActivity.launch(getActivity(), null,null,null);
                } else {
                    OneOneFiveDiskLoginActivity.launch(getActivity());
                }
            };
            showNetDiskNotifyDialog(diskBeanVm.getType(), runnable);
        } else {

            // Every other type is treated as a local folder: the model is cast to
            // FileManagerDiskInfo, which throws ClassCastException for any other model, and its
            // path is passed both as the first and as the third argument.
            if (getActivity() != null) {
                FolderDetailActivity.startFolderDetailActivity(getActivity(), ((FileManagerDiskInfo) diskBeanVm.getModel()).path,
                        ((FileManagerDiskInfo) diskBeanVm.getModel()).name, ((FileManagerDiskInfo) diskBeanVm.getModel()).path);
            }
        }
    }

    /**
     * Runs the runnable at once when the disk's hasNotify check is true. Otherwise it shows a
     * notice dialog whose sure button runs the runnable and then dismisses the dialog. An unknown
     * type leaves hasNotify false, so the notice is shown.
     */
    private void showNetDiskNotifyDialog(final String diskType, Runnable runnable) {
        boolean hasNotify = false;
        switch (diskType) {
            case "baidu_net_disk":
                hasNotify = BaiduUserHelper.getInstance().hasNotify(getContext());
                break;
            case "tianyi_cloud_disk":
                hasNotify = TianyiUtil.hasNotify(getContext());
                break;
            case "ali_net_disk":
                hasNotify = AliNetDiskUtil.hasNotify(getContext());
                break;
            case "115_disk":
                hasNotify = OneOneFiveDiskUtil.hasNotify(getContext());
                break;
        }
        if (!hasNotify) {
            // If the dialog is still showing, it is dismissed here, and the same instance is then
            // set up and shown again below. In that case its existing dismiss listener is kept,
            // and no new dialog is built.
            if (netDiskNotifyDialog != null && netDiskNotifyDialog.isShowing()) {
                netDiskNotifyDialog.dismiss();
            } else {
                netDiskNotifyDialog = new NetDiskNotifyDialog(getActivity(), diskType);
                // Dismissing the notice, whether by the sure button or by cancelling, calls the
                // disk's notifyComplete.
                netDiskNotifyDialog.setOnDismissListener(dialog -> {
                    switch (diskType) {
                        case "baidu_net_disk":
                            BaiduUserHelper.getInstance().notifyComplete(getContext());
                            break;
                        case "tianyi_cloud_disk":
                            TianyiUtil.notifyComplete(getContext());
                            break;
                        case "ali_net_disk":
                            AliNetDiskUtil.notifyComplete(getContext());
                            break;
                        case "115_disk":
                            OneOneFiveDiskUtil.notifyComplete(getContext());
                            break;
                    }
                });
            }
            netDiskNotifyDialog.setCancelable(true);
            // The runnable runs before dismiss, so the target screen is launched before the
            // dismiss listener calls notifyComplete.
            netDiskNotifyDialog.setOnSureBtnClickListener(v -> {
                        runnable.run();
                        netDiskNotifyDialog.dismiss();
                    }
            );
            netDiskNotifyDialog.show();
        } else {
            runnable.run();
        }
    }

    /**
     * When the list is left at its left edge, it gives up focus and MainActivity puts focus back
     * on the tabs; onEdgeBack below does the same for the back key.
     */
    @Override
    public void onEdgeLeft() {
        if (getContext() != null && getContext() instanceof MainActivity) {
            netDiskRecycler.setFocusable(false);
            ((MainActivity) getContext()).resetTabFocus();
        }
    }

    @Override
    public void onEdgeBack() {
        if (getContext() != null && getContext() instanceof MainActivity) {
            netDiskRecycler.setFocusable(false);
            ((MainActivity) getContext()).resetTabFocus();
        }
    }

    /**
     * The option menu is requested only when that disk is logged in; pressing the menu key on a
     * logged-out disk or a non-cloud entry does nothing. The diskType strings passed here are the
     * ones that onRequestOptionsItem compares against.
     */
    @Override
    public void onDiskItemMenuClick(View view, DiskBeanVm diskBeanVm) {
        if (diskBeanVm.getType().equals("baidu_net_disk")) {
            boolean hasLogin = BaiduUserHelper.getInstance().isBaiduUserLogin();
            if (hasLogin) {
                //baidu已登录,弹出菜单退出用户
                networkFilePresenter.requestNetworkFileOptionsItem(view, "baidu_net_disk");
            }
        } else if (diskBeanVm.getType().equals("tianyi_cloud_disk")) {
            boolean hasLogin = TianyiUtil.isLogin(getContext());
            if (hasLogin) {
                //tianyi已登录,弹出菜单退出用户
                networkFilePresenter.requestNetworkFileOptionsItem(view, "tianyi_cloud_disk");
            }
        } else if (diskBeanVm.getType().equals("ali_net_disk")) {
            boolean hasLogin = AliNetDiskUtil.isLogin(getContext());
            if (hasLogin) {
                //aliNetDisk已登录,弹出菜单退出用户
                networkFilePresenter.requestNetworkFileOptionsItem(view, "ali_net_disk");
            }
        } else if (diskBeanVm.getType().equals("115_disk")) {
            boolean hasLogin = OneOneFiveDiskUtil.isLogin(getContext());
            if (hasLogin) {
                //115已登录,弹出菜单退出用户
                networkFilePresenter.requestNetworkFileOptionsItem(view, "115_disk");
            }
        }
    }

    private void showLogoutBaiduDialog(Context context) {
        // Builds a new dialog when none exists or the last one has closed; while one is showing,
        // the call does nothing. The three methods below use the same guard.
        if (logoutBaiduDialog == null || !logoutBaiduDialog.isShowing()) {
            logoutBaiduDialog = new LogoutBaiduDialog(context);
            logoutBaiduDialog.setOnBaiduLogoutListener(this);
            logoutBaiduDialog.setPositiveShow(false);
            logoutBaiduDialog.show();
        }
    }

    private void showLogoutTianyiDialog(Context context) {
        if (logoutTianyiDialog == null || !logoutTianyiDialog.isShowing()) {
            logoutTianyiDialog = new LogoutTianyiDialog(context);
            logoutTianyiDialog.setOnTianyiLogoutListener(this);
            logoutTianyiDialog.setPositiveShow(false);
            logoutTianyiDialog.show();
        }
    }

    private void showLogoutAliNetDiskDialog(Context context) {
        if (logoutAliNetDiskDialog == null || !logoutAliNetDiskDialog.isShowing()) {
            logoutAliNetDiskDialog = new LogoutAliNetDiskDialog(context);
            logoutAliNetDiskDialog.setOnAliLogoutListener(this);
            logoutAliNetDiskDialog.setPositiveShow(false);
            logoutAliNetDiskDialog.show();
        }
    }

    private void showLogoutOneOneFiveNetDiskDialog(Context context) {
        if (logoutOneOneFiveNetDiskDialog == null || !logoutOneOneFiveNetDiskDialog.isShowing()) {
            logoutOneOneFiveNetDiskDialog = new LogoutOneOneFiveNetDiskDialog(context);
            logoutOneOneFiveNetDiskDialog.setOnOneOneFiveLogoutListener(this);
            logoutOneOneFiveNetDiskDialog.setPositiveShow(false);
            logoutOneOneFiveNetDiskDialog.show();
        }
    }

    /**
     * Runs after the Baidu logout is confirmed in LogoutBaiduDialog.
     */
    @Override
    public void onBiaduSureLogout() {
        ToastUtil.show(getContext(), ResUtil.getString(R.string.baidu_has_logout));
        // The user is cleared before the tip check below. The tip stays visible while another
        // cloud disk login remains.
        BaiduUserHelper.getInstance().clearCurrentBaiduUser();

        //列表数据有变刷新提示
        boolean tianyiLogin = TianyiUtil.isLogin(getContext())
                || AliNetDiskUtil.isLogin(getContext()) || OneOneFiveDiskUtil.isLogin(getContext());
        // Only Tianyi, Ali and 115 are checked, because the Baidu user was just cleared. The tip
        // is hidden only when none of those three is logged in.
        if (!tianyiLogin) {
            ViewUtil.hideView(fragmentNetDiskMenuTips);
        }
        // Records the logout as a click event under the Baidu disk key.
        AlpsHelper.recordClickEvent("baidu_net_disk", "logout");
    }

    @Override
    public void onAliNetDiskSureLogout() {
        ToastUtil.show(getContext(), ResUtil.getString(R.string.alinetdisk_has_logout));
        // Logout happens before the check, so the Ali term in the condition below reflects the
        // state after logout, and the tip is hidden only when no account is left.
        AliNetDiskUtil.logout(getContext());

        //列表数据有变刷新提示
        boolean lAliNetDiskLogin = AliNetDiskUtil.isLogin(getContext())
                || BaiduUserHelper.getInstance().isBaiduUserLogin() || TianyiUtil.isLogin(getContext())
                || OneOneFiveDiskUtil.isLogin(getContext());
        if (!lAliNetDiskLogin) {
            ViewUtil.hideView(fragmentNetDiskMenuTips);
        }
        AlpsHelper.recordClickEvent("alinetdisk_cloud_disk", "logout");
    }

    @Override
    public void onOneOneFiveNetDiskSureLogout() {
        ToastUtil.show(getContext(), ResUtil.getString(R.string.alinetdisk_has_logout));
        // Same order as the Ali handler: log out first, then hide the tip only if none of the four
        // accounts is still logged in.
        OneOneFiveDiskUtil.logout(getContext());

        //列表数据有变刷新提示
        boolean lAliNetDiskLogin = OneOneFiveDiskUtil.isLogin(getContext())
                || BaiduUserHelper.getInstance().isBaiduUserLogin() || TianyiUtil.isLogin(getContext())
                || AliNetDiskUtil.isLogin(getContext());
        if (!lAliNetDiskLogin) {
            ViewUtil.hideView(fragmentNetDiskMenuTips);
        }
        AlpsHelper.recordClickEvent("oneonefivenetdisk_cloud_disk", "logout");
    }

    @Override
    public void onTianyiSureLogout() {
        ToastUtil.show(getContext(), ResUtil.getString(R.string.tianyi_has_logout));
        // Tianyi is logged out first, and only the other three accounts are checked afterwards,
        // using the local name baiduLogin.
        TianyiUtil.logout(getContext());

        //列表数据有变刷新提示
        boolean baiduLogin = BaiduUserHelper.getInstance().isBaiduUserLogin()
                || AliNetDiskUtil.isLogin(getContext()) || OneOneFiveDiskUtil.isLogin(getContext());
        // The tip stays visible while another cloud disk login remains.
        if (!baiduLogin) {
            ViewUtil.hideView(fragmentNetDiskMenuTips);
        }
        AlpsHelper.recordClickEvent("tianyi_cloud_disk", "logout");
    }

    /**
     * Unregisters the Baidu login subscription so that later events no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销登录百度回调
        if (baiduLoginSubscription != null) {
            RxBus2.get().unregister(BaiduLoginSuccessEvent.class, baiduLoginSubscription);
        }
    }


    /**
     * A fixed identifier, 3, that this fragment reports through MainFragmentControl.
     */
    @Override
    public int getFragmentId() {
        return 3;
    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }
}
