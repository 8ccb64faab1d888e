/*
 * Turns each screen action into one asynchronous HTTP request and converts the reply into model
 * objects or a failure signal for the attached view. Every callback checks the view field first,
 * so replies that arrive after detachView are discarded. getAccessToken yields the token the other
 * methods take. Listing and search replies are mapped into TianyiFileModel lists, where a
 * timestamp that fails to parse only leaves that item's modify time unset. Listing and search
 * failures reach the view as a null list, and token failures as getAccessTokenFailed. The
 * remaining failures reach it as a message or not at all.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.file;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiAccessTokenRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiAccessTokenResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileDownloadUrlRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileDownloadUrlResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileListRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileListResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileModel;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiGetUserInfoExtRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiGetUserInfoExtResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiGetUserInfoRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiGetUserInfoResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiSearchFilesRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiSearchFilesResponse;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfo;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfoExt;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.MediaUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TianyiFilePresenter implements TianyiFileContract.Presenter {

    /**
     * The only state. It is written by attachView and detachView and read by every response
     * callback, which may run long after the call that started the request.
     */
    private TianyiFileContract.View view;

    @Override
    public void attachView(TianyiFileContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getAccessToken(String refreshToken) {
        TianyiAccessTokenRequest request = new TianyiAccessTokenRequest(refreshToken);
        request.post(new HttpCallback<TianyiAccessTokenResponse>() {
            @Override
            public void onResponse(TianyiAccessTokenResponse response) {
                // A code of 0 is the only success value; any other code, like a null body, reports
                // failure.
                if (response == null || response.getCode() != 0) {
                    if (view != null) {
                        view.getAccessTokenFailed();
                    }
                } else {
                    // Even with code 0, a missing data block counts as failure. A present block
                    // passes its access token on unchecked.
                    TianyiAccessTokenResponse.Data data = response.getData();
                    if (data != null) {
                        if (view != null) {
                            view.getAccessTokenSuccess(data.getAccessToken());
                        }
                    } else {
                        if (view != null) {
                            view.getAccessTokenFailed();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The view gets the same callback as for a rejected token, and the exception
                // itself is dropped.
                if (view != null) {
                    view.getAccessTokenFailed();
                }
            }
        }, 10);
    }

    /**
     * Fires two independent requests, one for basic account info and one for the extended profile.
     * Their callbacks can arrive in either order, and one can fail while the other succeeds, each
     * failure showing its own message.
     */
    @Override
    public void getUserInfo(String accessToken) {
        TianyiGetUserInfoRequest userInfoRequest = new TianyiGetUserInfoRequest(accessToken);
        userInfoRequest.get(new HttpCallback<TianyiGetUserInfoResponse>() {
            @Override
            public void onResponse(TianyiGetUserInfoResponse response) {
                // A null response is dropped silently: the view gets neither info nor a message.
                if (response != null) {
                    TianyiUserInfo userInfo = new TianyiUserInfo();
                    userInfo.setLoginName(response.getLoginName());
                    userInfo.setCapacity(response.getCapacity());
                    userInfo.setAvailable(response.getAvailable());
                    userInfo.setOrderAmount(response.getOrderAmount());

                    if (view != null) {
                        view.showUserInfo(userInfo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    // Throwable.getMessage() can return null, and it is passed to showMessage as
                    // is.
                    view.showMessage(e.getMessage());
                }
            }
        }, 10);

        TianyiGetUserInfoExtRequest userInfoExtRequest = new TianyiGetUserInfoExtRequest(accessToken);
        userInfoExtRequest.get(new HttpCallback<TianyiGetUserInfoExtResponse>() {
            @Override
            public void onResponse(TianyiGetUserInfoExtResponse response) {
                // As above, a null response leaves the view unchanged. Only the nickname and the
                // three portrait URLs are copied.
                if (response != null) {
                    TianyiUserInfoExt userInfoExt = new TianyiUserInfoExt();
                    userInfoExt.setNickName(response.getNickName());
                    userInfoExt.setHeadPortraitUrl(response.getHeadPortraitUrl());
                    userInfoExt.setHeadPortraitUrl2(response.getHeadPortraitUrl2());
                    userInfoExt.setHeadPortraitUrl3(response.getHeadPortraitUrl3());

                    if (view != null) {
                        view.showUserInfoExt(userInfoExt);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(e.getMessage());
                }
            }
        }, 10);
    }

    /**
     * Lists one folder, with folderId and mediaType passed to the request as given. The result
     * holds the accepted media files first and then every subfolder. For example, a reply with 2
     * media files, 1 non-media file and 1 folder yields 3 entries.
     */
    @Override
    public void getFileList(String accessToken, long folderId, int mediaType) {
        TianyiFileListRequest request = new TianyiFileListRequest(accessToken, folderId, mediaType);
        request.get(new HttpCallback<TianyiFileListResponse>() {
            @Override
            public void onResponse(TianyiFileListResponse response) {
                // res_code 0 is success. Any other code, or a null reply, yields
                // showFileList(null), the same signal as a network error.
                if (response == null || response.getRes_code() != 0) {
                    if (view != null) {
                        view.showFileList(null);
                    }
                } else {
                    // A successful reply with no file-list block also gives null. A block with no
                    // files and no folders gives an empty list, so the view can tell an empty
                    // folder from a failure.
                    TianyiFileListResponse.FileListAO fileListAO = response.getFileListAO();
                    if (fileListAO != null) {
                        List<TianyiFileModel> fileList = new ArrayList<>();

                        List<TianyiFileListResponse.File> files = fileListAO.getFileList();
                        if (files != null && files.size() > 0) {
                            for (TianyiFileListResponse.File file : files) {
                                // Files whose names MediaUtil rejects are left out entirely;
                                // folders are never filtered.
                                if (MediaUtil.isMediaFile(file.getName())) {
                                    TianyiFileModel fileModel = new TianyiFileModel();
                                    fileModel.setId(file.getId());
                                    fileModel.setName(file.getName());
                                    fileModel.setLength(file.getSize());
                                    try {
                                        // A new formatter is made per item and parses in the
                                        // device's default time zone. Any exception from parsing
                                        // is printed, and the item is still added with its modify
                                        // time left at the model default.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = format.parse(file.getLastOpTime());
                                        fileModel.setModifyTime(date.getTime());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Marks the entry as a file, so the view can tell it apart
                                    // from folder entries, which are set to false below.
                                    fileModel.setFile(true);
                                    fileList.add(fileModel);
                                }
                            }
                        }

                        List<TianyiFileListResponse.Folder> folders = fileListAO.getFolderList();
                        if (folders != null && folders.size() > 0) {
                            for (TianyiFileListResponse.Folder folder : folders) {
                                // Folders get no length, so theirs stays at the model default.
                                TianyiFileModel fileModel = new TianyiFileModel();
                                fileModel.setId(folder.getId());
                                fileModel.setName(folder.getName());
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = format.parse(folder.getLastOpTime());
                                    fileModel.setModifyTime(date.getTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                fileModel.setFile(false);
                                fileList.add(fileModel);
                            }
                        }
                        // The list is delivered even when empty.
                        if (view != null) {
                            view.showFileList(fileList);
                        }
                    } else {
                        if (view != null) {
                            view.showFileList(null);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showFileList(null);
                }
            }
        }, 10);
    }

    /**
     * Follows the same delivery rules as getFileList, but the reply is a flat list. Every entry is
     * kept without the media-name filter and marked as a file, so folders never appear.
     */
    @Override
    public void searchFileList(String accessToken, long folderId, int mediaType) {
        TianyiSearchFilesRequest request = new TianyiSearchFilesRequest(accessToken, folderId, mediaType);
        request.post(new HttpCallback<TianyiSearchFilesResponse>() {
            @Override
            public void onResponse(TianyiSearchFilesResponse response) {
                if (response == null || response.getRes_code() != 0) {
                    if (view != null) {
                        view.showFileList(null);
                    }
                } else {
                    List<TianyiSearchFilesResponse.File> files = response.getFileList();
                    // Unlike getFileList, an empty result here is reported as null, the same as a
                    // failed search.
                    if (files != null && files.size() > 0) {
                        List<TianyiFileModel> fileList = new ArrayList<>();

                        for (TianyiSearchFilesResponse.File file : files) {
                            TianyiFileModel fileModel = new TianyiFileModel();
                            fileModel.setId(file.getId());
                            fileModel.setName(file.getName());
                            fileModel.setLength(file.getSize());
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = format.parse(file.getLastOpTime());
                                fileModel.setModifyTime(date.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fileModel.setFile(true);
                            fileList.add(fileModel);
                        }

                        if (view != null) {
                            view.showFileList(fileList);
                        }
                    } else {
                        if (view != null) {
                            view.showFileList(null);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showFileList(null);
                }
            }
        }, 10);
    }

    /**
     * Resolves a download URL and hands it straight to playMediaFile.
     */
    @Override
    public void getFileDownloadUrl(String accessToken, long fileId) {
        TianyiFileDownloadUrlRequest request = new TianyiFileDownloadUrlRequest(accessToken, fileId);
        request.get(new HttpCallback<TianyiFileDownloadUrlResponse>() {
            @Override
            public void onResponse(TianyiFileDownloadUrlResponse response) {
                // A null reply or empty URL does nothing, so the view gets no message then. Only
                // errors delivered to onError reach showMessage.
                if (response != null && !TextUtils.isEmpty(response.getFileDownloadUrl())) {
                    if (view != null) {
                        view.playMediaFile(response.getFileDownloadUrl());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.showMessage(throwable.getMessage());
                }
            }
        }, 10);
    }
}
