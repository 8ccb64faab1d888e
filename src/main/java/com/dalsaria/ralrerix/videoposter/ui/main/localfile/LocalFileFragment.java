/*
 * Page of the main screen that lists the device's disks and opens a disk's folder view when one is
 * clicked. Once its view exists, it builds the presenter, subscribes to bus events for disk
 * changes and permission grants, and then checks storage permission before loading. Loading runs
 * in two stages: the presenter reports disk paths to onRequestDiskPath, which asks for details of
 * those paths together with the shown list. The details arrive in onRequestDiskInfo for the list
 * view. The remaining callbacks move focus between the list and MainActivity's tabs, and shift the
 * container sideways when the page expands.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.localfile;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.ralrerix.util.ext.PermissionUtils;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.receiver.USBBroadcastReceiver;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.FolderDetailActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.view.MainDiskListView;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.PermissionEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.PermissionUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.zenderex.godzilla.interfaces.XFunc1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LocalFileFragment extends BaseFragment implements MainFragmentControl, LocalFileContract.IFileManagerView, MainDiskBlockAdapter.onDiskBlockItemListener {
    private static final String TAG = LocalFileFragment.class.getSimpleName();

    private GonFrameLayout containerFl;

    private MainDiskListView diskListView;

    /**
     * Set in initViewState before any bus subscription or permission callback is made, so those
     * callbacks always find it.
     */
    private LocalFilePresenter presenter;

    /**
     * Both subscriptions live from setListener until unRegisterRxBus, which runs on destroy and
     * before each new registration.
     */
    private RxBusSubscription<ReceiverManagerEvent> receiverSubscription;
    private RxBusSubscription<PermissionEvent> receiverPermissionSubscription;
    private AutoLocationListOptionDialog autoLocationListOptionDialog;

    public static LocalFileFragment newInstance() {
        Bundle args = new Bundle();
        LocalFileFragment fragment = new LocalFileFragment();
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

    private void initView(View view) {
        containerFl = (GonFrameLayout) view.findViewById(R.id.fragment_file_manager_fl);
        diskListView = (MainDiskListView) view.findViewById(R.id.fragment_file_manager_recycler);
    }

    private void initViewState() {
        // Passing this fragment as the viewer lets presenter callbacks reach it; the presenter
        // only holds it weakly.
        presenter = new LocalFilePresenter(this);
        presenter.bind(this);
        registerEvent();
    }

    private void registerEvent() {

    }

    private void setListener() {
        // The adapter reports item clicks to this fragment, so they arrive in onDiskItemEnterClick
        // and onDiskItemMenuClick.
        diskListView.getMainDiskBlockAdapter().setOnDiskBlockItemListener(this);
        // Drops any subscriptions left over from an earlier view of this fragment, so a recreated
        // view does not handle each event twice.
        unRegisterRxBus();

        //注册广播事件
        receiverSubscription = RxBus2.get()
                .register(ReceiverManagerEvent.class);
        // Events are delivered on the main scheduler, so the handler can touch the list view
        // directly; event types other than disk change are ignored.
        receiverSubscription
                .subscribeOn(RxCompat.getSchedulerOnDb())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(receiverSubscription.new RestrictedSubscriber<ReceiverManagerEvent>() {
                    public void onNextCompat(ReceiverManagerEvent e) {
                        if (USBBroadcastReceiver.TYPE_DISK_CHANGE == e.getType()) {
                            //移动 获取磁盘变化通知
                            // 获取变化磁盘路径列表
                            Set<String> objectSet = (Set<String>) e.getObject();
                            // Works on a shallow copy of the shown list, so eject entries can be
                            // removed without changing the list the view holds.
                            ArrayList<DiskBeanVm> diskBeanVmArrayList = new ArrayList<DiskBeanVm>(diskListView.getDiskList());
                            if (Build.MODEL.equals("DBBOX5C")) {
                                if ("android.intent.action.MEDIA_EJECT".equals(e.getAction())) {
                                    if (!TextUtils.isEmpty(e.getUri())) {
                                        if (!CollectionUtil.isEmpty(diskBeanVmArrayList) && !CollectionUtil.isEmpty(objectSet)) {
                                            Iterator<String> stringIterator = objectSet.iterator();
                                            while (stringIterator.hasNext()) {
                                                String next = stringIterator.next();
                                                Iterator<DiskBeanVm> diskBeanVmIterator = diskBeanVmArrayList.iterator();
                                                while (diskBeanVmIterator.hasNext()) {
                                                    DiskBeanVm diskBeanVm = diskBeanVmIterator.next();
                                                    if (null != diskBeanVm) {
                                                        String uri = e.getUri();
                                                        // 如果路径包含了当前移除盘的路径 && 如果移除盘的路径等于当前磁盘存储的路径
                                                        if (uri.endsWith(next) && TextUtils.equals(diskBeanVm.getModel().path, next)) {
                                                            diskBeanVmIterator.remove();
                                                            // This removes the path from the event's own set,
                                                            // which is then handed on to the presenter.
                                                            stringIterator.remove();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The presenter adds the local storage path to this set and rescans,
                            // passing the pruned copy as the old list so that kept disks retain
                            // their settings.
                            if (null != objectSet) {
                                presenter.requestReceiverDiskChange(getContext(), objectSet, diskBeanVmArrayList);
                            }
                        }
                    }
                });

        //注册获取权限广播事件
        receiverPermissionSubscription = RxBus2.get()
                .register(PermissionEvent.class);
        receiverPermissionSubscription
                .subscribeOn(RxCompat.getSchedulerOnDb())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(receiverPermissionSubscription.new RestrictedSubscriber<PermissionEvent>() {
                    public void onNextCompat(PermissionEvent e) {
                        // A permission event reloads as though permission had been granted,
                        // without checking it again.
                        loadDataRequester.call(true);
                    }
                });
    }

    private void loadData() {
        requestPermission(loadDataRequester);
    }

    /**
     * 是否有读写权限，没有则申请读写权限
     *
     * @param callback 申请，或者已经有权限后的回调，回调参数 Boolean 表示是否有权限
     */
    private void requestPermission(XFunc1<Boolean> callback) {
        // The check and the grant and deny records all use the key 100. When the check says not to
        // ask, the callback gets false and the page goes to showErrorView without scanning.
        if (PermissionUtil.shouldRequestPermission(100))
            PermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // On grant the callback runs before the grant is recorded. On denial
                            // the denial is recorded first, and the activity is then asked to show
                            // permission settings if it supports that.
                            callback.call(true);
                            PermissionUtil.onPermissionAllow(100);
                        }

                        @Override
                        public void onDenied() {
                            PermissionUtil.onPermissionDeny(100);
                            callback.call(false);
                            if (getActivity() instanceof PermissionUtil.ShowPermissionSetting) {
                                ((PermissionUtil.ShowPermissionSetting) getActivity()).showPermissionSetting();
                            }
                        }
                    })
                    .request();
        else callback.call(false);
    }

    /**
     * Created together with the fragment, but it reads presenter only when called, so it works
     * once initViewState has run.
     */
    XFunc1<Boolean> loadDataRequester = new XFunc1<Boolean>() {
        @Override
        public void call(Boolean hasPermission) {
            if (hasPermission) {
                // Starts the first scan stage; the results come back through onRequestDiskPath.
                presenter.requestDiskInfo(getActivity());
            } else {
                showErrorView();
            }
        }
    };

    private void showErrorView() {
    }

    @Override
    public int getFragmentId() {
        return 2;
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public void onDiskItemMenuClick(View view, DiskBeanVm t) {

    }

    @Override
    public void onRequestDiskNull(List<DiskBeanVm> diskBeenList) {
        diskListView.loadData(diskBeenList);
    }

    @Override
    public void onRequestDiskPath(List<String> diskPaths) {
        // Second stage: asks for details of just these paths and passes the shown list, so the
        // presenter can carry each disk's resource bit and type over to the new entries.
        presenter.requestDiskInfo(getActivity(), diskPaths, diskListView.getDiskList());
    }

    @Override
    public void onRequestDiskInfo(List<DiskBeanVm> diskBeenList) {
        diskListView.loadData(diskBeenList);
    }

    @Override
    public boolean requestFocus() {
        // Turns off tab focusability when hosted by MainActivity, and returns true in every case,
        // even when the context is something else.
        if (getContext() != null && getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setTabFocusable(false);
        }
        return true;
    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }

    @Override
    public void onExpand(int position) {
        // Shifts the container left by px2GonX(300) minus position. At position 0 it moves the
        // full px2GonX(300) to the left, and once position reaches that value the offset is 0.
        containerFl.setTranslationX(-(ResUtil.px2GonX(300) - position));
    }

    @Override
    public void onAnimationStart(boolean isEntering) {
        // When leaving, focus returns to the first row only if a row is laid out, attached to a
        // parent and has a view holder. When entering, the list simply stops taking focus.
        if (!isEntering) {
            View child = diskListView.getChildAt(0);
            if (null != child && null != child.getParent()) {
                if (null != diskListView.getChildViewHolder(child)) {
                    diskListView.setFocusable(true);
                    diskListView.requestFocus();
                    diskListView.setSelectedPosition(0);
                }
            }
        } else {
            diskListView.setFocusable(false);
        }
    }

    public void resetPosition() {
        // Writes only when the container exists and is offset, which undoes onExpand.
        if (containerFl != null && containerFl.getTranslationX() != 0) {
            containerFl.setTranslationX(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the subscriptions here stops bus events from reaching the presenter once the
        // fragment is destroyed.
        unRegisterRxBus();
    }

    private void unRegisterRxBus() {
        // Each subscription is set to null after it is unregistered, so calling this twice does
        // nothing the second time.
        if (null != receiverSubscription) {
            RxBus2.get().unregister(ReceiverManagerEvent.class, receiverSubscription);
            receiverSubscription = null;
        }
        if (null != receiverPermissionSubscription) {
            RxBus2.get().unregister(PermissionEvent.class, receiverPermissionSubscription);
            receiverPermissionSubscription = null;
        }
    }

    @Override
    public void onDiskItemEnterClick(DiskBeanVm diskBeanVm) {
        if (getActivity() != null) {
            String title = diskBeanVm.getName();
            // Falls back to the model's disk name when the display name is null or empty. The disk
            // path is passed both as the folder to open and as the last argument.
            if (title == null || title.length() == 0) {
                title = diskBeanVm.getModel().name;
            }
            FolderDetailActivity.startFolderDetailActivity(getActivity(), diskBeanVm.getModel().path, title, diskBeanVm.getModel().path);
        }
    }

    @Override
    public void onEdgeLeft() {
        if (getContext() != null && getContext() instanceof MainActivity) {
            // Both edge handlers do the same thing, and only when hosted by MainActivity: the list
            // stops taking focus and MainActivity moves focus back to its tabs.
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
}
