/*
 * Builds the entries for the network-disk screen and answers its Baidu login and option-menu
 * requests, passing each result back to a weakly held viewer. Each request runs as an RxJava chain
 * that ends on the main thread, and every subscription is registered with attachDisposable so the
 * base presenter can cancel it. Whether the Baidu disk entry appears depends on a JSON global
 * config cached in preferences under "PREFS_CORE_GLOBAL". The option-menu request cancels any
 * earlier pending request before starting a new one, so only the latest call reaches the viewer.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.netdisk;

import android.view.View;

import com.dalsaria.ralrerix.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.BaiduLoginData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class NetDiskPresenter extends RxBasePresenter
        implements NetDiskContract.INetDiskPresenter {

    /**
     * Held through a WeakReference so the presenter does not keep the screen alive; each callback
     * reads it with viewer.get() at delivery time.
     */
    private WeakReference<NetDiskContract.INetDiskViewer> viewer;
    private PrefsHelper prefsHelper;

    public NetDiskPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((NetDiskContract.INetDiskViewer) viewer);
        // Shared global preferences; getBaiduSwitch reads the cached global config from here on
        // every requestNetDisk call.
        this.prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public void requestNetDisk() {
        // defer builds the list only when the chain is subscribed, so the preference read and the
        // JSON parse happen on the subscribeOnDb scheduler rather than on the calling thread.
        Observable
                .defer(new Callable<ObservableSource<List<DiskBeanVm>>>() {
                    @Override
                    public ObservableSource<List<DiskBeanVm>> call() throws Exception {
                        return Observable.just(providerDefaultDiskBeanVm());
                    }
                })
                .compose(RxCompat.subscribeOnDb())
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<List<DiskBeanVm>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<DiskBeanVm> diskBeanVms) {
                        // The list is empty when the Baidu switch is off, and in that case the
                        // viewer is not called at all.
                        if (!CollectionUtil.isEmpty(diskBeanVms)) {
                            viewer.get().onRequestNetDisk(diskBeanVms);
                        }
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                    }
                });
    }

    @Override
    public void requestBaiduLoginUrl() {
        // The interactor comes from the user component and supplies the login data; only delivery
        // is moved to the main thread here.
        VideoPosterApplication.instance
                .userComponent
                .providerBaiduNetInteractor()
                .getBaiduLoginData()
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<BaiduLoginData>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(BaiduLoginData baiduLoginData) {
                        // A null result is ignored. Otherwise only the login URL is passed on.
                        if (baiduLoginData != null) {
                            viewer.get().onRequestBaiduLoginUrl(baiduLoginData.getLoginUrl());
                        }
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        // Errors are shown to the user as a toast with the exception message,
                        // using the viewer's context.
                        super.onErrorCompat(e);
                        e.printStackTrace();
                        ToastUtil.show(viewer.get().context(), e.getMessage());
                    }
                });
    }

    /**
     * Subscription of the most recent option-menu request, kept so that a newer call can cancel
     * it.
     */
    private Disposable optionItemDisposable;

    @Override
    public void requestDiskOptionsItem(final View view) {

        // A request still waiting on its timer is disposed, so rapid repeated calls within 150 ms
        // produce only one delivery.
        if (optionItemDisposable != null && !optionItemDisposable.isDisposed()) {
            optionItemDisposable.dispose();
        }

        // Waits 150 ms and then builds the item list on the main scheduler.
        Observable
                .timer(150, TimeUnit.MILLISECONDS)
                .observeOn(RxCompat.getSchedulerOnMain())
                .map(new Function<Long, List<AutoLocationListOptionDialog.OptionItem>>() {
                    @Override
                    public List<AutoLocationListOptionDialog.OptionItem> apply(Long aLong) throws Exception {
                        List<AutoLocationListOptionDialog.OptionItem> optionItemList = new ArrayList<>();
                        // The menu has a single entry, a Baidu logout item with a focused and a
                        // normal icon.
                        optionItemList.add(new AutoLocationListOptionDialog.OptionItem(R.drawable.icon_btn_logout_foc, R.drawable.icon_btn_logout_nor, ResUtil.getString(R.string.baidu_logout)));
                        return optionItemList;
                    }
                })
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<List<AutoLocationListOptionDialog.OptionItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                        // Stored in addition to attachDisposable so that the next call to
                        // requestDiskOptionsItem can dispose this one.
                        optionItemDisposable = d;
                    }

                    @Override
                    public void onNextCompat(List<AutoLocationListOptionDialog.OptionItem> optionItems) {
                        if (!CollectionUtil.isEmpty(optionItems)) {
                            // The clicked view is passed back so the viewer can position the
                            // option dialog against it.
                            viewer.get().onRequestOptionsItem(optionItems, view);
                        }
                    }
                });
    }

    /**
     * Returns a list that holds either the Baidu disk entry or nothing, depending on
     * getBaiduSwitch.
     */
    private List<DiskBeanVm> providerDefaultDiskBeanVm() {
        List<DiskBeanVm> diskBeanVmList = new ArrayList<>();
        if (getBaiduSwitch()) {
            diskBeanVmList.add(getBaiduDiskInfo());
        }
        return diskBeanVmList;
    }

    /**
     * Describes the Baidu disk as a read-only, non-USB disk titled with the net_disk_title string.
     * It starts unselected.
     */
    private DiskBeanVm getBaiduDiskInfo() {
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.net_disk_title);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        // The "baidu_net_disk" type string is what distinguishes this entry from ordinary disk
        // entries.
        diskBeanVm.setType("baidu_net_disk");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

    //是否可以使用百度开关
    private boolean getBaiduSwitch() {
        String globalConfig = prefsHelper.getString("PREFS_CORE_GLOBAL");
        // Defaults to allowed. A missing config, an empty config or a config without a switch
        // value all leave Baidu enabled.
        boolean allowUseBaidu = true;
        if (!TextUtil.isEmpty(globalConfig)) {
            GlobalConfigEntity entity = DalGsonHelper.getOriginalGson().fromJson(globalConfig, GlobalConfigEntity.class);
            if (entity != null) {
                String baiduSwitch = entity.getBaiduSwitch();
                // Only a non-empty value other than "1" disables Baidu. For example, "0" returns
                // false, while "1" or an empty string returns true.
                if (!TextUtil.isEmpty(baiduSwitch) && !"1".equals(baiduSwitch)) {
                    allowUseBaidu = false;
                }
            }
        }
        return allowUseBaidu;
    }
}
