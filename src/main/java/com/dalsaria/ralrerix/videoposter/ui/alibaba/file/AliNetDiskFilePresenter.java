/*
 * Fetches cloud-drive file listings, space and drive details, and playback info over HTTP, and
 * hands each result to an attached view through its show methods. A caller attaches a view and
 * then calls the getters. Every callback checks that a view is still attached before using it, so
 * detachView stops delivery without cancelling requests already sent. getFileList turns a page of
 * items into models for folders and media files, and also downloads subtitle files into a local
 * subtitle directory. getPlayInfo chains three requests and reports only when all three succeed.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.file;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpClient;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskDriveInfo;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskDriveInfoRequest;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileList;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileListRequest;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileModel;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskSpaceInfo;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskSpaceInfoRequest;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.util.MediaUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskDownloadUrlRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskFeatureListRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskPlayInfoRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskVIPInfoRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskDownloadUrlInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureListInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVIPInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVideoPlayInfo;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class AliNetDiskFilePresenter implements AliNetDiskiFileContract.Presenter {
    private static final String TAG = AliNetDiskFilePresenter.class.getSimpleName();
    /**
     * Null until attachView and again after detachView; callbacks re-check it because responses
     * can arrive after the view has gone.
     */
    private AliNetDiskiFileContract.View view;
    /**
     * Bound to the main looper, so the delayed download-url requests posted from getFileList start
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Allows only one page request in flight at a time; it is set before posting and cleared in
     * both onResponse and onError.
     */
    private boolean isLoading = false;

    @Override
    public void attachView(AliNetDiskiFileContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getFileList(final String accessToken, final String driveId, final String parentFileId, final String dirName, final boolean loadMore, String nextMarker) {
        // A call made while a page is still loading is dropped, not queued, so the caller must ask
        // again after showFileList fires.
        if (isLoading) {
            return;
        }
        // An empty marker means there is no further page, so nothing is requested; the first page
        // has to be asked for with the marker "home".
        if (TextUtils.isEmpty(nextMarker)) {
            return;
        }
        isLoading = true;
        // The "home" marker is sent as an empty marker, which asks for the first page; any other
        // marker is sent as given to fetch the following page.
        AliNetDiskFileListRequest aliNetDiskFileListRequest = new AliNetDiskFileListRequest(
                accessToken,
                driveId,
                parentFileId,
                TextUtils.equals("home", nextMarker) ? "" : nextMarker
        );
        aliNetDiskFileListRequest.postJson(new HttpCallback<AliNetDiskFileList>() {
            @Override
            public void onResponse(AliNetDiskFileList aliNetDiskFileList) {
                // Cleared first so that the view may request the next page from inside the
                // showFileList call below.
                isLoading = false;
                List<AliNetDiskFileList.ItemsBean> items = aliNetDiskFileList.getItems();
                List<AliNetDiskFileModel> fileModels = new ArrayList<>();
                // An empty page still reports the server's next marker, but with a null list
                // rather than an empty one.
                if (CollectionUtil.isEmpty(items)) {
                    if (view != null) {
                        view.showFileList(null, loadMore, aliNetDiskFileList.getNext_marker());
                    }
                } else {
                    // 字幕下载地址请求之间的延时，逐个错开
                    int delayTime = 0;
                    // delayTime staggers the subtitle download-url requests: the first is posted
                    // at 0 ms, the second at 1005 ms, the third at 2010 ms. Downloads that already
                    // have a URL are not delayed and do not advance it.
                    for (final AliNetDiskFileList.ItemsBean itemsBean : items) {
                        // Folders become models with the file flag false and no length or URL.
                        // Their modify time is parsed from the UTC timestamp, and a parse failure
                        // only leaves it unset.
                        if (itemsBean.isFolder()) {
                            AliNetDiskFileModel aliNetDiskFileModel = new AliNetDiskFileModel();
                            aliNetDiskFileModel.id = itemsBean.getFile_id();
                            aliNetDiskFileModel.setName(itemsBean.getName());
                            try {
                                // 'Z' is matched literally, so the format's time zone is set to
                                // UTC.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                aliNetDiskFileModel.setModifyTime(format.parse(itemsBean.getUpdated_at()).getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            aliNetDiskFileModel.setFile(false);
                            fileModels.add(aliNetDiskFileModel);
                        } else {
                            // Files that pass the media check become models with size, download
                            // URL and category. Files that are neither media nor subtitles are
                            // left out of the list.
                            if (MediaUtil.isMediaFile(itemsBean.getName(), true)) {
                                AliNetDiskFileModel aliNetDiskFileModel = new AliNetDiskFileModel();
                                aliNetDiskFileModel.id = itemsBean.getFile_id();
                                aliNetDiskFileModel.setName(itemsBean.getName());
                                aliNetDiskFileModel.setLength(itemsBean.getSizeLong());
                                aliNetDiskFileModel.url = itemsBean.getDownload_url();
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    aliNetDiskFileModel.setModifyTime(format.parse(itemsBean.getUpdated_at()).getTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                aliNetDiskFileModel.setFile(true);
                                aliNetDiskFileModel.category = itemsBean.getCategory();
                                fileModels.add(aliNetDiskFileModel);
                            } else if (RalrerixMediaUtil.isSubtitleFile(itemsBean.getName())) {
                                // Subtitles are never added to the list; they are saved locally
                                // instead. Saving needs the view's context to find the directory,
                                // so subtitles are skipped while no view is attached.
                                if (view == null) {
                                    continue;
                                }
                                String subtitleName = itemsBean.getName();
                                // Names that contain a path separator, or are "." or "..", are
                                // skipped, so the saved file lands directly inside the subtitle
                                // directory.
                                if (!subtitleName.equals(new File(subtitleName).getName()) || "..".equals(subtitleName) || ".".equals(subtitleName)) {
                                    continue;
                                }
                                // The target path is the subtitle's own name inside the directory
                                // chosen for dirName.
                                final File saveFile = new File(RalrerixMediaUtil.getSubtitleDir(view.getContext(), dirName), subtitleName);

                                // A file that already exists under that name is not downloaded
                                // again, so listing the same folder again does not repeat
                                // downloads.
                                if (!saveFile.exists()) {
                                    // When the listing has no download URL, a download-url request
                                    // is posted to the handler first, and the subtitle is then
                                    // fetched from the URL it returns; an empty URL in that reply
                                    // means nothing is downloaded.
                                    if (TextUtils.isEmpty(itemsBean.getDownload_url())) {
                                        // 没有下载地址时先请求下载地址再下载字幕
                                        handler.postDelayed(() -> {
                                            AliNetDiskDownloadUrlRequest aliNetDiskDownloadUrlRequest = new AliNetDiskDownloadUrlRequest(itemsBean.getDrive_id(), itemsBean.getFile_id(), accessToken);
                                            aliNetDiskDownloadUrlRequest.postJson(new HttpCallback<AliNetDiskDownloadUrlInfo>() {
                                                @Override
                                                public void onResponse(AliNetDiskDownloadUrlInfo aliNetDiskDownloadUrlInfo) {
                                                    if (!TextUtils.isEmpty(aliNetDiskDownloadUrlInfo.url)) {
                                                        HttpClient.download(aliNetDiskDownloadUrlInfo.url, saveFile.getAbsolutePath(), new HttpClient.OnDownloadListener() {
                                                            @Override
                                                            public void onDownloadSuccess(File file) {

                                                            }

                                                            @Override
                                                            public void onDownloading(int progress) {

                                                            }

                                                            @Override
                                                            public void onDownloadFailed(File file, Exception e) {

                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {

                                                }
                                            }, 10);
                                        }, delayTime);
                                        delayTime += 1005;
                                    } else {
                                        HttpClient.download(itemsBean.getDownload_url(), saveFile.getAbsolutePath(), new HttpClient.OnDownloadListener() {
                                            @Override
                                            public void onDownloadSuccess(File file) {

                                            }

                                            @Override
                                            public void onDownloading(int progress) {

                                            }

                                            @Override
                                            public void onDownloadFailed(File file, Exception e) {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                    // After the loop, the folder and media models are shown in server order with
                    // the server's next marker, while subtitle downloads carry on separately.
                    if (view != null) {
                        view.showFileList(fileModels, loadMore, aliNetDiskFileList.getNext_marker());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the original marker is passed back with a null list, so the view can
                // request the same page again.
                isLoading = false;
                if (view != null) {
                    view.showFileList(null, loadMore, nextMarker);
                }
            }
        }, 10);
    }

    @Override
    public void getSpaceInfo(String accessToken) {
        // Space info is delivered only on success; an error is dropped and the view gets no
        // callback.
        AliNetDiskSpaceInfoRequest aliNetDiskSpaceInfoRequest = new AliNetDiskSpaceInfoRequest(accessToken);
        aliNetDiskSpaceInfoRequest.postJson(new HttpCallback<AliNetDiskSpaceInfo>() {
            @Override
            public void onResponse(AliNetDiskSpaceInfo aliNetDiskSpaceInfo) {
                if (view != null) {
                    view.showUserSpaceInfo(aliNetDiskSpaceInfo);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        }, 10);
    }

    @Override
    public void getDriveInfo(String accessToken) {
        // As with space info, a failed request leaves the view without any callback.
        AliNetDiskDriveInfoRequest aliNetDiskDriveInfoRequest = new AliNetDiskDriveInfoRequest(accessToken);
        aliNetDiskDriveInfoRequest.postJson(new HttpCallback<AliNetDiskDriveInfo>() {
            @Override
            public void onResponse(AliNetDiskDriveInfo aliNetDiskDriveInfo) {
                if (view != null) {
                    view.showDriveInfo(aliNetDiskDriveInfo);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        }, 10);

    }

    @Override
    public void getPlayInfo(String driveId, String fileId, final String category, final String accessToken) {
        AliNetDiskPlayInfoRequest aliNetDiskPlayInfoRequest = new AliNetDiskPlayInfoRequest(driveId,
                fileId, category, accessToken);
        // Three requests run in sequence: play info, then the feature list by GET, then VIP info
        // by POST. The view gets all three results together, and a failure at any step ends the
        // chain with no callback.
        aliNetDiskPlayInfoRequest.postJson(new HttpCallback<AliNetDiskVideoPlayInfo>() {
            @Override
            public void onResponse(AliNetDiskVideoPlayInfo playInfoResponse) {

                AliNetDiskFeatureListRequest request = new AliNetDiskFeatureListRequest(accessToken);
                request.get(new HttpCallback<AliNetDiskFeatureListInfo>() {
                    @Override
                    public void onResponse(final AliNetDiskFeatureListInfo vipFeatureHttpResponse) {
                        AliNetDiskVIPInfoRequest request = new AliNetDiskVIPInfoRequest(accessToken);

                        request.post(new HttpCallback<AliNetDiskVIPInfo>() {
                            @Override
                            public void onResponse(AliNetDiskVIPInfo aliNetDiskVIPInfo) {
                                if (view != null) {
                                    view.showPlayInfo(playInfoResponse, aliNetDiskVIPInfo, vipFeatureHttpResponse, category, accessToken);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }
                        }, 10);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }, 10);


            }

            @Override
            public void onError(Throwable throwable) {

            }
        }, 10);
    }
}
