/*
 * Turns view requests into asynchronous HTTP calls for a folder listing, account info and playback
 * info, and hands each result to the attached view. The isLoading flag is shared by the listing
 * and play-info calls, so while either is in flight, new calls to both are dropped. retryCount is
 * also shared. After a socket timeout, either call re-runs itself up to five times, then reports
 * failure with a null result. Every callback checks view for null, because detachView may clear it
 * while a request is pending.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.file;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.util.MediaUtil;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskDriveInfo;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskFileList;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskFileListRequest;
import com.dalsaria.leradplayer.netdisk.oneonefive.OneOneFiveNetDiskPlayInfoRequest;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskVideoPlayInfo;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.media.utils.RalrerixPlayerLog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class OneOneFiveNetDiskFilePresenter implements OneOneFiveNetDiskiFileContract.Presenter {
    private static final String TAG = OneOneFiveNetDiskFilePresenter.class.getSimpleName();

    /**
     * Guards getFileList and getPlayInfo together. getDriveInfo ignores it.
     */
    private boolean isLoading = false;

    private OneOneFiveNetDiskiFileContract.View view;

    /**
     * Shared by both retrying calls. It is set back to zero on success or on final failure, so
     * each new request starts with a full retry budget.
     */
    private int retryCount = 0;

    @Override
    public void attachView(OneOneFiveNetDiskiFileContract.View v) {
        view = v;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void getFileList(String access_token, String cid, final boolean isLoadMore, final int fileOffset,
                            int oneOneFiveNetDiskFileLimit, String oneOneFiveSortType, String oneOneFiveAsc) {
        // A call made while a request is pending is dropped without any view callback. This
        // includes a page load requested while play info is still loading.
        if (isLoading) {
            return;
        }
        isLoading = true;

        OneOneFiveNetDiskFileListRequest request = new OneOneFiveNetDiskFileListRequest(access_token, cid, fileOffset, oneOneFiveNetDiskFileLimit,
                oneOneFiveSortType, oneOneFiveAsc);

        request.get(new HttpCallback<OneOneFiveNetDiskFileList>() {
            @Override
            public void onResponse(OneOneFiveNetDiskFileList oneOneFiveNetDiskFileList) {

                retryCount = 0;

                isLoading = false;

                RalrerixPlayerLog.d(TAG, "file list: " + oneOneFiveNetDiskFileList);
                // An empty page ends here, before any filtering, so no partial list reaches the
                // view.
                if (CollectionUtil.isEmpty(oneOneFiveNetDiskFileList.data)) {
                    // This particular response code is taken to mean the session has ended, so the
                    // view is told to log out instead of being shown an empty page.
                    if (TextUtils.equals(oneOneFiveNetDiskFileList.code, "40140125")) {
                        if (view != null) {
                            view.logout();
                        }
                    } else {
                        if (view != null) {
                            // 服务器没有返回下一页的列表数据的时候,index没有加,用返回的offset直接赋值
                            view.showFileList(null, isLoadMore, oneOneFiveNetDiskFileList.offset);
                        }
                    }

                    return;
                }

                // Keeps folders and entries that MediaUtil accepts as media. Every other entry is
                // left out of the list shown.
                List<OneOneFiveNetDiskFileList.Data> fileList = new ArrayList<>();
                for (OneOneFiveNetDiskFileList.Data t : oneOneFiveNetDiskFileList.data) {
                    if (t.isFolder()) {
                        fileList.add(t);
                        continue;
                    }
                    if (MediaUtil.isMediaFile(t.fn, false)) {
                        fileList.add(t);
                        continue;
                    }
                    RalrerixMediaUtil.isSubtitleFile(t.fn);
                }
                if (view != null) {
                    // The next offset counts every raw entry returned, not just the ones kept. For
                    // example, from offset 0 with 30 entries returned and 12 kept, the view
                    // receives 30, so the next page starts after all 30.
                    view.showFileList(fileList, isLoadMore, oneOneFiveNetDiskFileList.offset + oneOneFiveNetDiskFileList.data.size());
                }
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;

                // isLoading is cleared before the recursive call so the call passes its own guard.
                // With a limit of 5, one listing makes at most six attempts.
                if (e instanceof SocketTimeoutException && retryCount < 5) {
                    retryCount++;
                    getFileList(access_token, cid, isLoadMore, fileOffset, oneOneFiveNetDiskFileLimit, oneOneFiveSortType, oneOneFiveAsc);
                    return;
                }

                // The final failure reports the original fileOffset, so the view's paging position
                // does not move.
                retryCount = 0;
                if (view != null) {
                    view.showFileList(null, isLoadMore, fileOffset);
                }
            }
        }, 2);
    }

    @Override
    public void getDriveInfo(String accessToken) {
        // Unlike the other two calls, this one has no loading guard and no retry. A failure
        // becomes a toast with the exception message.
        OneOneFiveNetDiskDriveInfoRequest request = new OneOneFiveNetDiskDriveInfoRequest(accessToken);
        request.get(new HttpCallback<OneOneFiveNetDiskDriveInfo>() {
            @Override
            public void onResponse(OneOneFiveNetDiskDriveInfo oneOneFiveNetDiskDriveInfo) {
                if (view != null) {
                    view.showDriveInfo(oneOneFiveNetDiskDriveInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showToast("网络异常: " + e.getMessage());
                }
            }
        }, 2);
    }

    @Override
    public void getPlayInfo(final OneOneFiveNetDiskFileList.Data data, final String accessToken) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The entry's pc value identifies the file to the play-info request.
        OneOneFiveNetDiskPlayInfoRequest request = new OneOneFiveNetDiskPlayInfoRequest(data.pc, accessToken);
        request.post(new HttpCallback<OneOneFiveNetDiskVideoPlayInfo>() {
            @Override
            public void onResponse(OneOneFiveNetDiskVideoPlayInfo oneOneFiveNetDiskVideoPlayInfo) {
                if (view != null) {
                    view.showPlayInfo(oneOneFiveNetDiskVideoPlayInfo, data, accessToken);
                }
                // The flag is cleared only after showPlayInfo returns. A getFileList or
                // getPlayInfo call made from inside that callback is therefore still dropped.
                isLoading = false;
                retryCount = 0;
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;

                // The same timeout retry as the listing: at most five extra attempts, sharing
                // retryCount with it.
                if (e instanceof SocketTimeoutException && retryCount < 5) {
                    retryCount++;
                    getPlayInfo(data, accessToken);
                    return;
                }

                if (view != null) {
                    // A null playInfo tells the view that play info could not be fetched. The
                    // entry and token are passed back so the view knows which item failed.
                    view.showPlayInfo(null, data, accessToken);
                }

                retryCount = 0;
            }
        }, 2);
    }

}
