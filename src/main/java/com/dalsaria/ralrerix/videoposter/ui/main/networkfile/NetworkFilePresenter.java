/*
 * Builds the list of remote file sources shown on the network-file screen and hands results to the
 * viewer through RxJava. requestNetworkFile assembles the entries on the database scheduler from
 * an enable map kept in preferences, then delivers them on the main thread. As a side effect it
 * sets hansAbandonYun, which showAbandonListIfNeed later reads and clears, so that method only has
 * an effect after a list build has run. requestBaiduLoginUrl and requestNetworkFileOptionsItem
 * each fetch or build data and forward it to the viewer, which is held only through a weak
 * reference.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.networkfile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.dalsaria.ralrerix.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.BaiduLoginData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog.NetDiskListDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkFilePresenter extends RxBasePresenter implements NetworkFileContract.INetDiskPresenter {


    /**
     * Held weakly so the presenter does not keep the screen alive; each callback dereferences it
     * with get().
     */
    private WeakReference<NetworkFileContract.INetDiskViewer> viewer;
    private PrefsHelper prefsHelper;
    /**
     * Last pending option-item request, kept so that a new request can cancel it before its timer
     * fires.
     */
    private Disposable optionItemDisposable;
    /**
     * Set while building the disk list when any preference entry has the value "0";
     * showAbandonListIfNeed consumes and resets it.
     */
    private boolean hansAbandonYun = false;


    public NetworkFilePresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((NetworkFileContract.INetDiskViewer) viewer);
        // This one preferences store supplies both the enable list and the global config read
        // below.
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public void requestNetworkFile(Context context) {


        // Defer runs providerDefaultDiskBeanVm only at subscription time, so the preference reads
        // happen on the database scheduler rather than on the calling thread.
        Observable.defer(new Callable<ObservableSource<List<DiskBeanVm>>>() {
            @Override
            public ObservableSource<List<DiskBeanVm>> call() throws Exception {
                return Observable.just(providerDefaultDiskBeanVm(context));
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
                    public void onNextCompat(List<DiskBeanVm> diskInfos) {
                        // The built list always holds at least the SAMBA and NFS entries, so this
                        // check only guards against an unexpected empty result.
                        if (!CollectionUtil.isEmpty(diskInfos)) {
                            viewer.get().onRequestNetworkFile(diskInfos);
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
        //获取登录url
        VideoPosterApplication.instance.userComponent.providerBaiduNetInteractor()
                .getBaiduLoginData()
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<BaiduLoginData>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(BaiduLoginData baiduLoginData) {
                        // A null payload is dropped without notice, and the viewer gets no URL
                        // callback.
                        if (baiduLoginData != null) {
                            viewer.get().onRequestBaiduLoginUrl(baiduLoginData.getLoginUrl());
                        }
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        e.printStackTrace();
                        // Errors reach the user as a toast with the exception message, shown with
                        // the viewer's context.
                        ToastUtil.show(viewer.get().context(), e.getMessage());
                    }
                });
    }

    @Override
    public void showAbandonListIfNeed(Context context) {
        try {
            // Only acts after providerDefaultDiskBeanVm found a disabled entry; the flag is reset
            // after one attempt whether or not the dialog appeared, unless getPanText throws first
            // and the catch skips the reset.
            if (hansAbandonYun) {
                String connent = getPanText();
                // The dialog needs non-empty text from the global config and a live Activity; any
                // other Context, or an Activity that is finishing or destroyed, skips it.
                if (!TextUtils.isEmpty(connent) &&
                        context instanceof Activity &&
                        !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    Activity activity = (Activity) context;
                    // Posting to the main looper lets this be called from any thread while the
                    // dialog is still created on the UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        NetDiskListDialog dialog = new NetDiskListDialog(activity, connent);
                        dialog.setCancelable(true);
                        dialog.show();
                    });

                }
                hansAbandonYun = false;
            }
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    @Override
    public void requestNetworkFileOptionsItem(View itemView, String type) {

        // Cancelling the previous request means rapid calls within the 150 ms window deliver only
        // the last one.
        if (optionItemDisposable != null && !optionItemDisposable.isDisposed()) {
            optionItemDisposable.dispose();
        }

        // After a 150 ms delay the single logout option is built on the main scheduler and
        // delivered with the original itemView and type.
        Observable.timer(150, TimeUnit.MILLISECONDS)
                .observeOn(RxCompat.getSchedulerOnMain())
                .map(new Function<Long, List<AutoLocationListOptionDialog.OptionItem>>() {
                    @Override
                    public List<AutoLocationListOptionDialog.OptionItem> apply(Long aLong) throws Exception {
                        List<AutoLocationListOptionDialog.OptionItem> optionItems = new ArrayList<>();
                        optionItems.add(new AutoLocationListOptionDialog.OptionItem(R.drawable.icon_btn_logout_foc, R.drawable.icon_btn_logout_nor, ResUtil.getString(R.string.baidu_logout)));
                        return optionItems;
                    }
                })
                .compose(RxCompat.observableOnMain())
                .subscribe(new RxCompatObserver<List<AutoLocationListOptionDialog.OptionItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                        // Stored so that the next call can dispose it if it is still pending.
                        optionItemDisposable = d;
                    }

                    @Override
                    public void onNextCompat(List<AutoLocationListOptionDialog.OptionItem> optionItems) {
                        if (!CollectionUtil.isEmpty(optionItems)) {
                            viewer.get().onRequestOptionsItem(optionItems, itemView, type);
                        }
                    }
                });
    }


    /**
     * 主页面内容
     */
    private List<DiskBeanVm> providerDefaultDiskBeanVm(Context context) {
        // Entry order is SAMBA first and NFS last; with net disks enabled the middle is 115,
        // baiduYun, ctYun and aliYun (each only if enabled), then FTP, then webdav if enabled,
        // otherwise the middle is just FTP.
        List<DiskBeanVm> diskBeanVms = new ArrayList<>();
        diskBeanVms.add(getSAMBA());
        // sw stays true only when net disks are disabled, so FTP is added exactly once on either
        // path.
        boolean sw = true;
        if (!ChannelUtil.disableNetDisk()) {
            sw = false;
            // Every known key defaults to "1" (shown), so a missing or empty preference shows all
            // five services.
            Map<String, String> auth = new HashMap<String, String>() {{
                put("baiduYun", "1");
                put("aliYun", "1");
                put("ctYun", "1");
                put("webdav", "1");
                put("115", "1");
            }};
            // Expected format is a JSON array of objects with "name" and "value" fields; for
            // example [{"name":"aliYun","value":"0"}] hides the aliYun entry and sets
            // hansAbandonYun.
            final String authstr = prefsHelper.getString("PREFS_PAN_LIST");
            if (!TextUtils.isEmpty(authstr)) {
                try {
                    // Only this constructor can throw here, since the opt accessors return
                    // defaults, so a malformed string leaves every key at "1".
                    JSONArray jsonArray = new JSONArray(authstr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            // An object without a name is stored under its index, and one without
                            // a value counts as "1"; keys other than the five above are stored but
                            // never read.
                            String key = jsonObject.optString("name", String.valueOf(i));
                            String value = jsonObject.optString("value", "1");
                            // Only "0" raises the flag; another value that is not "1", such as
                            // "2", hides the entry without raising it.
                            if (TextUtils.equals("0", value)) {
                                hansAbandonYun = true;
                            }
                            auth.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    // Cleared on a parse failure, which also drops a true value left over from an
                    // earlier build.
                    hansAbandonYun = false;
                    e.printStackTrace();
                    e.getMessage();
                }

            }
            // Each service needs exactly "1"; with the aliYun example above the list becomes
            // SAMBA, 115, baiduYun, ctYun, FTP, webdav, NFS.
            if ("1".equals(auth.get("115"))) {
                diskBeanVms.add(getOneOneFiveDiskInfo());
            }
            if ("1".equals(auth.get("baiduYun")) ) {
                diskBeanVms.add(getBaiduDiskInfo());
            }
            if ("1".equals(auth.get("ctYun"))) {
                diskBeanVms.add(getTianyiCloudDiskInfo());
            }
            if ("1".equals(auth.get("aliYun"))) {
                diskBeanVms.add(getAliDiskInfo());
            }
            diskBeanVms.add(getFTP());
            if ("1".equals(auth.get("webdav"))) {
                diskBeanVms.add(getWebDAV());
            }

        }
        if (sw) {
            diskBeanVms.add(getFTP());
        }
        diskBeanVms.add(getNFS());
        return diskBeanVms;
    }

    private DiskBeanVm getTianyiCloudDiskInfo() {
        // Every entry builder fills a readable, non-writable, non-USB FileManagerDiskInfo with a
        // localized name and wraps it unselected; builders differ only in the name resource and
        // the type string.
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.tianyi_cloud_title);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        diskBeanVm.setType("tianyi_cloud_disk");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

    private DiskBeanVm getBaiduDiskInfo() {
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.net_disk_title);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        // The type "baidu_net_disk" belongs to the entry gated by the baiduYun key.
        diskBeanVm.setType("baidu_net_disk");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

    private DiskBeanVm getAliDiskInfo() {
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.ali_net_disk_title);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        // Added only when the aliYun key is "1".
        diskBeanVm.setType("ali_net_disk");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

    private DiskBeanVm getOneOneFiveDiskInfo() {
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.oneonefive_net_disk_title);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        // Added first among the net disks, gated by the "115" key.
        diskBeanVm.setType("115_disk");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

    private boolean getBaiduSwitch() {
        // Returns false only when the global config parses and carries a non-empty switch value
        // other than "1", such as "0"; an empty config, a null entity or an empty value all give
        // true.
        final String config = prefsHelper.getString("PREFS_CORE_GLOBAL");
        if (!TextUtil.isEmpty(config)) {
            // Gson throws on malformed JSON, and with no catch here that exception reaches the
            // caller.
            GlobalConfigEntity globalConfigEntity = DalGsonHelper.getOriginalGson().fromJson(config, GlobalConfigEntity.class);
            if (globalConfigEntity != null) {
                String baiduSwitch = globalConfigEntity.getBaiduSwitch();
                if (!TextUtil.isEmpty(baiduSwitch) && !"1".equals(baiduSwitch)) {
                    return false;
                }
            }
        }
        return true;
    }


    private String getPanText() {
        // Returns the config's panText, or "" when there is no config; the text itself may be null
        // or empty, which showAbandonListIfNeed treats as nothing to show.
        final String config = prefsHelper.getString("PREFS_CORE_GLOBAL");
        if (!TextUtil.isEmpty(config)) {
            GlobalConfigEntity globalConfigEntity = DalGsonHelper.getOriginalGson().fromJson(config, GlobalConfigEntity.class);
            if (globalConfigEntity != null) {
                return globalConfigEntity.getPanText();
            }
        }
        return "";
    }

    /**
     * ftp 局域网文件管理
     */
    private DiskBeanVm getFTP() {
        // Built in either branch of providerDefaultDiskBeanVm, but only once per list.
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.ftp);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        diskBeanVm.setType("ftp");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

    /**
     * samba 局域网文件管理
     */
    private DiskBeanVm getSAMBA() {
        // SAMBA is added unconditionally and always first.
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.samba);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        diskBeanVm.setType("samba");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }


    /**
     * webdav 局域网文件管理
     */
    private DiskBeanVm getWebDAV() {
        // Listed right after FTP, and only when the webdav key is "1".
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.webdav);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        diskBeanVm.setType("webdav_disk");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

    /**
     * nfs 局域网文件管理
     */
    private DiskBeanVm getNFS() {
        // NFS is added unconditionally and always last, after any channel or preference filtering.
        FileManagerDiskInfo fileManagerDiskInfo = new FileManagerDiskInfo();
        fileManagerDiskInfo.name = ResUtil.getString(R.string.nfs);
        fileManagerDiskInfo.canRead = true;
        fileManagerDiskInfo.canWrite = false;
        fileManagerDiskInfo.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
        diskBeanVm.setType("nfs");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }

}
