/*
 * Net disk page that lists disk entries in a MainDiskListView, opens them, and handles login and
 * logout for the disk of type baidu_net_disk. onViewCreated builds the presenter, registers
 * listeners and requests the disk list, which comes back through onRequestNetDisk. Item events
 * arrive through the adapter listener: entering opens a folder, or for a logged-out baidu_net_disk
 * entry fetches a login URL and opens it in HtmlActivity. The menu key on a logged-in entry shows
 * an options dialog whose first item leads to logout. The menu tip is shown on login, by
 * onRequestNetDisk and the login bus event, and hidden on logout.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.netdisk;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.BaiduFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.baidu.login.HtmlActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.dialog.LogoutBaiduDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.view.MainDiskListView;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.FolderDetailActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.NetworkUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.ralrerix.ralrerix_base_viewer.base.option.adapter.OptionViewHolderOwner;

import java.util.List;
import java.util.Objects;

public class NetDiskFragment extends BaseFragment implements
        MainFragmentControl,
        MainDiskBlockAdapter.onDiskBlockItemListener,
        LogoutBaiduDialog.OnBaiduLogoutListener,
        NetDiskContract.INetDiskViewer {

    private static final String TAG = "NetDiskFragment";
    private GonFrameLayout fragmentNetDiskFl;
    private GonTextView fragmentNetDiskMenuTips;
    private MainDiskListView netDiskRecycler;

    private NetDiskPresenter netDiskPresenter;
    /**
     * Kept so that a dialog still showing can be dismissed before a new one replaces it.
     */
    private AutoLocationListOptionDialog autoLocationListOptionDialog;

    private LogoutBaiduDialog logoutBaiduDialog;

    private RxBusSubscription<BaiduLoginSuccessEvent> baiduLoginSubscription;


    public static NetDiskFragment newInstance() {
        Bundle bundle = new Bundle();
        NetDiskFragment fragment = new NetDiskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_disk, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewState();
        setListener();
        loadData();
    }


    private void initView(View inflate) {
        fragmentNetDiskFl = inflate.findViewById(R.id.fragment_net_disk_fl);
        fragmentNetDiskMenuTips = inflate.findViewById(R.id.fragment_net_disk_menu_tips);
        netDiskRecycler = inflate.findViewById(R.id.fragment_net_disk_recycler);
    }

    private void initViewState() {
        netDiskPresenter = new NetDiskPresenter(this);
        netDiskPresenter.bind(this);
    }

    /**
     * Any earlier login subscription is unregistered before registering again, so recreating the
     * view leaves only one subscriber. A login success event shows the menu tip on the main
     * thread.
     */
    private void setListener() {
        netDiskRecycler.getMainDiskBlockAdapter().setOnDiskBlockItemListener(this);
        if (baiduLoginSubscription != null) {
            RxBus2.get().unregister(BaiduLoginSuccessEvent.class, baiduLoginSubscription);
        }
        baiduLoginSubscription = RxBus2.get().register(BaiduLoginSuccessEvent.class);
        baiduLoginSubscription
                .getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(Objects.requireNonNull(baiduLoginSubscription).new RestrictedSubscriber<BaiduLoginSuccessEvent>() {
                    @Override
                    public void onNextCompat(BaiduLoginSuccessEvent baiduLoginSuccessEvent) {
                        if (baiduLoginSuccessEvent != null) {
                            ViewUtil.showView(fragmentNetDiskMenuTips);
                        }
                    }
                });
    }

    private void loadData() {
        netDiskPresenter.requestNetDisk();
    }

    /**
     * Turns off tab focus in the host MainActivity and claims focus for this page; it returns true
     * even when the host is another activity.
     */
    @Override
    public boolean requestFocus() {
        if (getContext() != null && getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setTabFocusable(false);
        }
        return true;
    }

    @Override
    public void onExpand(int marginLeft) {
        fragmentNetDiskFl.setTranslationX(-(ResUtil.px2GonX(300) - marginLeft));
    }

    /**
     * When the expand animation ends and the first row is attached with a view holder, the list
     * takes focus and selects position 0. While the animation runs, the list is unfocusable.
     */
    @Override
    public void onAnimationStart(boolean isStart) {
        if (!isStart) {
            View childAtOne = netDiskRecycler.getChildAt(0);
            if (childAtOne != null && childAtOne.getParent() != null && netDiskRecycler.getChildViewHolder(childAtOne) != null) {
                netDiskRecycler.setFocusable(true);
                netDiskRecycler.requestFocus();
                netDiskRecycler.setSelectedPosition(0);
            }
        } else {
            netDiskRecycler.setFocusable(false);
        }
    }

    /**
     * Replaces the list, then colours the tip characters at indices 1 to 5 (span start 1, end 6),
     * so the tip string must be at least 6 characters long. The tip is shown only while a user is
     * logged in.
     */
    @Override
    public void onRequestNetDisk(List<DiskBeanVm> netDiskDiskBeanVmList) {
        netDiskRecycler.loadData(netDiskDiskBeanVmList);
        String tips = ResUtil.getString(R.string.file_manager_menu_tip);
        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_FF2FA0E3)), 1, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        fragmentNetDiskMenuTips.setText(spannableString);
        if (BaiduUserHelper.getInstance().isBaiduUserLogin()) {
            ViewUtil.showView(fragmentNetDiskMenuTips);
        } else {
            ViewUtil.hideView(fragmentNetDiskMenuTips);
        }
    }

    /**
     * Dismisses any dialog still showing, then builds a new option list anchored on the pressed
     * view. Icons are 45 by 45 scaled pixels with a left margin of 30, so they end at 75. The name
     * text starts at 86, which leaves a gap of 11 after the icon.
     */
    @Override
    public void onRequestOptionsItem(List<AutoLocationListOptionDialog.OptionItem> optionList, View anchor) {
        if (autoLocationListOptionDialog != null && autoLocationListOptionDialog.isShowing()) {
            autoLocationListOptionDialog.dismiss();
        }
        autoLocationListOptionDialog = new AutoLocationListOptionDialog(getContext(), optionList, 390, null);
        autoLocationListOptionDialog.setOnChangeItemViewLayoutListener(new OptionViewHolderOwner.OnChangeItemViewLayoutListener() {
            @Override
            public FrameLayout.LayoutParams getIconLayout() {
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(GonScreenAdapter.getInstance().scaleX(45), GonScreenAdapter.getInstance().scaleY(45));
                iconParams.setMargins(GonScreenAdapter.getInstance().scaleX(30), 0, 0, 0);
                iconParams.gravity = Gravity.CENTER_VERTICAL;
                return iconParams;
            }

            @Override
            public FrameLayout.LayoutParams getNameTvLayout() {
                FrameLayout.LayoutParams nameTvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameTvParams.setMargins(GonScreenAdapter.getInstance().scaleX(86), 0, 0, 0);
                nameTvParams.gravity = Gravity.CENTER_VERTICAL;
                return nameTvParams;
            }
        });
        // Every choice closes the dialog, but only position 0 has an action, which opens the
        // logout confirmation.
        autoLocationListOptionDialog.setListOptionDialogListener((position) -> {
            autoLocationListOptionDialog.dismiss();
            switch (position) {
                case 0:
                    showLogoutBaiduDialog(getContext());
                    break;
            }
        });
        autoLocationListOptionDialog.show(anchor);
    }

    @Override
    public void onRequestBaiduLoginUrl(String authorizationUrl) {
        if (!TextUtil.isEmpty(authorizationUrl)) {
            System.currentTimeMillis();
            HtmlActivity.launcherHtmlActivity(getContext(), authorizationUrl);
        }
    }

    @Override
    public void onDiskItemEnterClick(DiskBeanVm beanVm) {
        if (beanVm.getType().equals("baidu_net_disk")) {
            if (BaiduUserHelper.getInstance().isBaiduUserLogin()) {
                BaiduFileActivity.startBaiduFolderActivity(getContext(), ResUtil.getString(R.string.baidu_net_disk_title));
            } else {
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.show(getContext(), ResUtil.getString(R.string.the_network_disconnected));
                    return;
                }
                System.currentTimeMillis();
                netDiskPresenter.requestBaiduLoginUrl();
            }
        } else {
            if (getActivity() != null) {
                FolderDetailActivity.startFolderDetailActivity(getActivity(), beanVm.getModel().path, beanVm.getModel().name, beanVm.getModel().path);

            }
        }
    }

    /**
     * Leaving the list at its left edge makes it unfocusable and hands focus back to the
     * MainActivity tabs; onEdgeBack does the same for the back key.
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
     * The menu key acts only on a baidu_net_disk entry with a logged-in user; every other case
     * does nothing.
     */
    @Override
    public void onDiskItemMenuClick(View anchor, DiskBeanVm beanVm) {
        if (beanVm.getType().equals("baidu_net_disk")) {
            if (BaiduUserHelper.getInstance().isBaiduUserLogin()) {
                netDiskPresenter.requestDiskOptionsItem(anchor);
            }

        }
    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }

    /**
     * Returns early while a logout dialog is already showing, so repeated menu choices never stack
     * dialogs.
     */
    private void showLogoutBaiduDialog(Context context) {
        if (logoutBaiduDialog != null && logoutBaiduDialog.isShowing()) {
            return;
        }
        logoutBaiduDialog = new LogoutBaiduDialog(context);
        logoutBaiduDialog.setOnBaiduLogoutListener(this);
        logoutBaiduDialog.setPositiveShow(false);
        logoutBaiduDialog.show();
    }

    /**
     * Runs when logout is confirmed. It clears the stored user, hides the menu tip that is only
     * shown while logged in, and records a click event.
     */
    @Override
    public void onSureLogout() {
        ToastUtil.show(getContext(), ResUtil.getString(R.string.baidu_has_logout));
        BaiduUserHelper.getInstance().clearCurrentBaiduUser();
        ViewUtil.hideView(fragmentNetDiskMenuTips);
        AlpsHelper.recordClickEvent("baidu_net_disk", "logout");
    }

    /**
     * Releases the login bus subscription taken in setListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baiduLoginSubscription != null) {
            RxBus2.get().unregister(BaiduLoginSuccessEvent.class, baiduLoginSubscription);
        }
    }

    @Override
    public int getFragmentId() {
        return 7;
    }

}
