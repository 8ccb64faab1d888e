/*
 * Finds SMB servers on the device's subnet and keeps them in a list that is cached across
 * launches. findFile splits host numbers into 15 ranges, and each range is probed on its own
 * thread by checkRemoteServer, which passes hosts that connect (or fail with SmbAuthException) to
 * add. add and delete change homeSambaFileFolderList under mLock, save it, and post updateHomeView
 * to the main thread; readCache loads the saved list. mCurrentIp must be set before findFile or
 * readCache runs.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.util.SQLiteUtils;
import com.dalsaria.player.streamserver.smb1.netbios.NbtAddress;
import com.dalsaria.player.streamserver.smb1.smb.SmbAuthException;
import com.dalsaria.player.streamserver.smb1.smb.SmbFile1;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseSambaHomeScanActivity extends BaseActivity {
    /**
     * Key under which SQLiteUtils stores and reads the server list.
     */
    protected static final String SMB_SERVERS = "samba_servers_v1_0";

    /**
     * Scan threads write this list and the main thread reads it, so accesses here hold mLock. add
     * or readCache creates it lazily.
     */
    protected List<SambaFileModel> homeSambaFileFolderList;
    protected String mCurrentIp;

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Number of finished scan ranges. findFile resets it and each range raises it under mLock.
     */
    private int mCompleteNum;
    protected final Object mLock = new Object();


    /**
     * Empty hook for subclasses. The base class calls it on the main thread while holding mLock.
     */
    protected void updateHomeView() {

    }

    /**
     * Empty hook for subclasses, posted to the main thread once all 15 ranges have finished.
     */
    protected void stopScanAnimation() {

    }

    protected void findFile() {
        mCompleteNum = 0;
        double threads = 17;
        // The range size is 18, so 15 threads cover host numbers 0 to 269. checkRemoteServer stops
        // past 255, so the last range is 252 to 255.
        int length = (int) Math.floor(threads) +1;

        final String currentIPS = mCurrentIp.substring(0, mCurrentIp.lastIndexOf(".") + 1);
        new Thread(() -> {
            for (int i = 0; i < 15; i++) {
                final int currentNum = i;
                new Thread(() -> checkRemoteServer(currentIPS, currentNum * length, (currentNum + 1) * length - 1), "T-CheckRemoteServer").start();
            }
        }, "T-FindFile").start();
    }

    private void checkRemoteServer(String currentIP, final int startValue, int endValue) {
        List<SambaFileModel> available = new ArrayList<>();
        List<SambaFileModel> unavailable = new ArrayList<>();
        for (int i = startValue; i <= endValue; i++) {
            if (i > 255) {
                break;
            }
            InetAddress inetAddress;
            SambaFileModel sambaFileModel;
            String testIP = currentIP + i;
            if (testIP.equals(mCurrentIp)) {
                continue;
            }
            sambaFileModel = new SambaFileModel();
            String url = "smb://" + testIP + "/";
            sambaFileModel.setUrl(url);
            sambaFileModel.setIp(testIP);
            try {
                // Resolves the address to a host name and back, then gives isReachable 200 ms.
                // Hosts that fail this check are not added.
                inetAddress = InetAddress.getByName(InetAddress.getByName(testIP).getHostName());
                if (!inetAddress.isReachable(200)) {
                    // The counter goes up once when a range finishes. The animation stops once all
                    // 15 ranges are done.
                    continue;
                }
                SmbFile1 smbFile = new SmbFile1(url);
                sambaFileModel.setName(smbFile.getName());
                sambaFileModel.setLength(smbFile.length());
                smbFile.connect();
                available.add(sambaFileModel);
            } catch (Exception e) {
                // An SmbAuthException still puts the host in available, so a host whose connect
                // fails this way still reaches add.
                if (e instanceof SmbAuthException) {
                    available.add(sambaFileModel);
                }else {
                    unavailable.add(sambaFileModel);
                }
            }
        }

        int completeNum;
        // The increment and the read happen together under mLock, so exactly one range sees the
        // count reach 15.
        synchronized (mLock) {
            completeNum = ++mCompleteNum;
        }
        if (completeNum >= 15) {
            // The last range posts this before adding its own hosts. Each of its add calls posts
            // its own view update afterwards.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    stopScanAnimation();
                }
            });
        }
        if (available.size() > 0) {
            for (SambaFileModel sambaFileModel : available) {
                try {
                    // Uses the NetBIOS host name when the lookup succeeds. On any Throwable the
                    // earlier name stays, and add falls back to the IP if that name is empty.
                    NbtAddress address = NbtAddress.getByName(sambaFileModel.getIp());
                    address.isActive();
                    sambaFileModel.setName(address.getHostName());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                add(sambaFileModel);
            }
        }
    }

    /**
     * Merges one server by IP. A match takes the new name, or its own IP if the new name is empty,
     * and no duplicate is added. The whole list is saved after every call.
     */
    protected void add(SambaFileModel sambaFileModel) {
        synchronized (mLock) {
            if (sambaFileModel != null) {
                if (homeSambaFileFolderList == null) {
                    homeSambaFileFolderList = new ArrayList<>();
                }
                boolean isHave = false;
                for (SambaFileModel savedModel : homeSambaFileFolderList) {
                    if (savedModel.getIp() != null && savedModel.getIp().equals(sambaFileModel.getIp())) {
                        if (TextUtil.isEmpty(sambaFileModel.getName())) {
                            savedModel.setName(savedModel.getIp());
                        } else {
                            savedModel.setName(sambaFileModel.getName());
                        }
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    if (TextUtil.isEmpty(sambaFileModel.getName())) {
                        sambaFileModel.setName(sambaFileModel.getIp());
                    }
                    homeSambaFileFolderList.add(sambaFileModel);
                }

                // This only posts the refresh, so the main thread renders after this lock is
                // released.
                updateHomeViewInner();
            }


            SQLiteUtils.saveModels(this, SMB_SERVERS, homeSambaFileFolderList);
        }
    }

    /**
     * 发送消息，显示共享列表
     */
    private void updateHomeViewInner() {
        // Takes mLock on the main thread so updateHomeView never reads the list while a scan
        // thread is changing it.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (mLock) {
                updateHomeView();
            }
        });
    }

    protected void delete(SambaFileModel fileModel) {
        synchronized (mLock) {
            if (fileModel != null && homeSambaFileFolderList != null) {
                Iterator<SambaFileModel> iterator = homeSambaFileFolderList.iterator();
                while (iterator.hasNext()) {
                    SambaFileModel savedModel = iterator.next();
                    if (savedModel.getUrl() != null && savedModel.getUrl().equals(fileModel.getUrl())) {
                        // Breaking right after List.remove avoids calling iterator.next on a
                        // changed list, which would throw ConcurrentModificationException.
                        homeSambaFileFolderList.remove(savedModel);
                        updateHomeViewInner();
                        break;
                    }
                }

            }
            SQLiteUtils.saveModels(this, SMB_SERVERS, homeSambaFileFolderList);
        }
    }

    /**
     * 读取数据
     */
    protected void readCache() {
        // Loads on a background thread and hands the entries to the main thread, so callers return
        // before the list changes.
        new Thread(() -> {
            List<SambaFileModel> list = SQLiteUtils.getModeList(BaseSambaHomeScanActivity.this, SMB_SERVERS, new TypeToken<List<SambaFileModel>>() {
            });
            if (list == null || list.size() <= 0) {
                return;
            }

            if (mCurrentIp == null || mCurrentIp.length() <= 7) {
                return;
            }

            final String currentNet = mCurrentIp.substring(0, mCurrentIp.lastIndexOf(".") + 1);

            synchronized (mLock) {
                if (homeSambaFileFolderList == null) {
                    homeSambaFileFolderList = new ArrayList<>();
                }
            }

            final List<SambaFileModel> sameNet = new ArrayList<>();
            final List<SambaFileModel> otherNet = new ArrayList<>();

            for (SambaFileModel sambaFileModel : list) {
                if (sambaFileModel == null || TextUtils.isEmpty(sambaFileModel.getIp())) {
                    continue;
                }

                if (sambaFileModel.getIp().startsWith(currentNet)) {
                    sameNet.add(sambaFileModel);
                } else {
                    otherNet.add(sambaFileModel);
                }
            }
            if (!CollectionUtil.isEmpty(sameNet)) {
                // sameNet is posted before otherNet, and the main looper runs posts in order, so
                // saved servers on the current subnet are listed first.
                mMainHandler.post(() -> {
                    synchronized (mLock) {
                        homeSambaFileFolderList.addAll(sameNet);
                        updateHomeView();
                    }
                });

            }
            if (!CollectionUtil.isEmpty(otherNet)) {
                mMainHandler.post(() -> {
                    synchronized (mLock) {
                        homeSambaFileFolderList.addAll(otherNet);
                        updateHomeView();
                    }
                });
            }
        }, "T-ReadCache").start();

    }
}
