/*
 * Shows the disk list page and drives its loading through FileManagerPresenter. Once the view
 * exists, it binds the presenter, hooks up the adapter's item listener and a bus subscription for
 * receiver events, then asks for storage permission. On grant, the presenter returns the found
 * paths through onRequestDiskPath, which sends them back for a detail scan whose result reaches
 * onRequestDiskInfo. Bus events of type 1 trigger a rescan that merges against a copy of the
 * current list. The class also serves as a main-screen tab, shifting its container as the side
 * panel expands and passing focus between the list and the tab bar.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.ralrerix.util.ext.PermissionUtils;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.view.MainDiskListView;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.FolderDetailActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.ui.share.ShareActivity;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.zenderex.godzilla.interfaces.XFunc1;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FileManagerFragment extends BaseFragment implements MainFragmentControl, FileManagerContract.IFileManagerView, MainDiskBlockAdapter.onDiskBlockItemListener {
    private static final String TAG = "FileManagerFragment";
    private GonFrameLayout containerFl;
    private MainDiskListView diskListView;
    /**
     * Live bus subscription, or null when not registered, so unRegisterRxBus can run any number of
     * times.
     */
    private RxBusSubscription<ReceiverManagerEvent> receiverSubscription;
    private FileManagerPresenter presenter;
    private AutoLocationListOptionDialog autoLocationListOptionDialog;

    public static FileManagerFragment newInstance() {
        Bundle args = new Bundle();
        FileManagerFragment fragment = new FileManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewState();
        setListener();
        loadData();
    }

    private void initView(View mRoot) {
        containerFl = (GonFrameLayout) mRoot.findViewById(R.id.fragment_file_manager_fl);

        diskListView = (MainDiskListView) mRoot.findViewById(R.id.fragment_file_manager_recycler);
    }

    private void initViewState() {
        // 绑定视图元素
        presenter = new FileManagerPresenter(this);
        presenter.bind(this);

        registerEvent();

    }

    @Override
    public int getFragmentId() {
        return 2;
    }

    private void setListener() {
        diskListView.getMainDiskBlockAdapter().setOnDiskBlockItemListener(this);
        // Dropping any earlier subscription first means repeated setup never leaves two
        // subscribers handling the same event.
        unRegisterRxBus();

        receiverSubscription = RxBus2.get().register(ReceiverManagerEvent.class);
        // Events are received on the database scheduler but handled on the main thread, because
        // the handler reads the list view.
        receiverSubscription.subscribeOn(RxCompat.getSchedulerOnDb())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(Objects.requireNonNull(receiverSubscription).new RestrictedSubscriber<ReceiverManagerEvent>() {
                    @Override
                    public void onNextCompat(ReceiverManagerEvent event) {
                        switch (event.getType()) {
                            case 1:
                                Set<String> receiverDisks = (Set<String>) event.getObject();
                                // The current list is copied, so the rescan merges against a
                                // snapshot rather than the adapter's live list.
                                List<DiskBeanVm> oldDisks = new ArrayList<>(diskListView.getDiskList());
                                if (receiverDisks != null) {
                                    // requestReceiverDiskChange adds the local SD card path to
                                    // this set before it rescans.
                                    presenter.requestReceiverDiskChange(getContext(), receiverDisks, oldDisks);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 在此加载文件管理页面所需要的数据
     * 列表数据
     */
    private void loadData() {
        // Data loads only after the storage permission result arrives; see loadDataRequester.
        requestPermission(loadDataRequester);
    }

    /**
     * Turns the permission callback into one boolean call: true on grant, false on denial.
     */
    private void requestPermission(final XFunc1<Boolean> f) {
        PermissionUtils
                .permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        f.call(true);
                    }

                    @Override
                    public void onDenied() {
                        f.call(false);
                    }
                })
                .request();
    }

    /**
     * On grant, this starts the two-step load: the presenter first scans for disk paths, then
     * onRequestDiskPath requests details for them.
     */
    XFunc1<Boolean> loadDataRequester = new XFunc1<Boolean>() {
        @Override
        public void call(Boolean b) {
            if (b) {
                presenter.requestDiskInfo(getActivity());
            } else {
                showErrorView();
            }
        }
    };

    private void showErrorView() {

    }

// ===================  Fragment Action ===================

    /**
     * 收到焦点
     */
    @Override
    public boolean requestFocus() {
        // Turns off tab focus on the host activity, and reports true even when the host is not
        // MainActivity.
        if (getContext() != null && getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setTabFocusable(false);
        }
        return true;
    }

    /**
     * 改变状态
     */
    @Override
    public void onExpand(int dx) {
        // The offset follows the drag: with W the converted width of 300, dx = 0 shifts the
        // container left by W, and dx = W brings it back to 0.
        containerFl.setTranslationX(-(ResUtil.px2GonX(300) - dx));
    }

    @Override
    public void onAnimationStart(boolean isExpand) {
        // On collapse, the list takes focus on its first item, but only when a first child is
        // already attached; on expand, the list gives up focus.
        if (!isExpand) {
            View view = diskListView.getChildAt(0);
            if (view != null && view.getParent() != null && diskListView.getChildViewHolder(view) != null) {
                diskListView.setFocusable(true);
                diskListView.requestFocus();
                diskListView.setSelectedPosition(0);
            }
        } else {
            diskListView.setFocusable(false);
        }
    }

    public void resetPosition() {
        // Writes only when an offset exists, so with no shift applied this does nothing.
        if (containerFl != null && containerFl.getTranslationX() != 0) {
            containerFl.setTranslationX(0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription so events stop reaching a destroyed fragment.
        unRegisterRxBus();
    }

// ===================  IFileManagerView Impl ===================

    @Override
    public void onRequestDiskNull(List<DiskBeanVm> list) {
        // The list here holds only the default share entry built by the presenter.
        diskListView.loadData(list);
    }

    @Override
    public void onRequestDiskPath(List<String> pathList) {
        // Second step of the load: the found paths are scanned for details and merged with the
        // current list's entries.
        presenter.requestDiskInfo(getActivity(), pathList, diskListView.getDiskList());
    }

    @Override
    public void onRequestDiskInfo(List<DiskBeanVm> list) {
        diskListView.loadData(list);
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }

// ===================   ===================

    /**
     * item 的点击事件响应
     */
    @Override
    public void onDiskItemEnterClick(DiskBeanVm mDiskBean) {
        // Share-server entries open the share screen; every other entry opens its folder, but only
        // while the fragment is attached to an activity.
        if (mDiskBean.getType().equals("samba_server")) {
            ShareActivity.launcher(getActivity());
        } else if (getActivity() != null) {
            String mTitle = mDiskBean.getName();
            // Falls back to the model's name when the display name is null or empty; the disk path
            // is passed both as the start folder and as the root.
            if (mTitle == null || mTitle.length() == 0) {
                mTitle = mDiskBean.getModel().name;
            }
            FolderDetailActivity.startFolderDetailActivity(getActivity(),
                    mDiskBean.getModel().path,
                    mTitle,
                    mDiskBean.getModel().path);
        }
    }

    @Override
    public void onDiskItemMenuClick(View v, DiskBeanVm diskBeanVm) {

    }

    @Override
    public void onEdgeLeft() {
        // Reaching the list's left edge, or pressing back, hands focus back to the tab bar; both
        // need a MainActivity host.
        if (getContext() != null && getContext() instanceof MainActivity) {
            diskListView.setFocusable(false);
            ((MainActivity) getContext()).resetTabFocus();
        }
    }

    @Override
    public void onEdgeBack() {
        if (getContext() != null && getContext() instanceof MainActivity) {
            diskListView.setFocusable(false);
            ((MainActivity) getContext()).resetTabFocus();
        }
    }

    /**
     * 注销接收
     */
    private void unRegisterRxBus() {
        if (receiverSubscription != null) {
            RxBus2.get().unregister(ReceiverManagerEvent.class, receiverSubscription);
            receiverSubscription = null;
        }
    }

    private void registerEvent() {

    }
}
