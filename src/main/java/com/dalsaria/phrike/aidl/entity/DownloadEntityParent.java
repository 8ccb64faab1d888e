/*
 * Defines the contract every download record here implements: an id, a main URL with two
 * alternates and the URL actually used, total and current byte lengths, status, progress, an MD5
 * value, the target file path, paused and canceled flags, and extra info. Extending Serializable
 * and Cloneable lets implementations be serialized and copied. The setters for the used URL,
 * current length, status, progress, file path and both flags carry RestrictTo(LIBRARY_GROUP), so
 * they are meant for the download code itself, while the id, URLs, total length, MD5 and extra
 * info setters are open to any caller.
 */
package com.dalsaria.phrike.aidl.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.io.Serializable;

import static android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP;

public interface DownloadEntityParent extends Serializable, Cloneable {

    void setDownloadId(@NonNull String id);

    @NonNull
    String getDownloadId();

    void setDownloadUrl(@NonNull String url);

    @NonNull
    String getDownloadUrl();

    void setDownloadReUrl1(@Nullable String url);

    @Nullable
    String getDownloadReUrl1();

    void setDownloadReUrl2(@Nullable String url);

    @Nullable
    String getDownloadReUrl2();

    @RestrictTo(LIBRARY_GROUP)
    void setDownloadUrlUsed(@Nullable String url);

    @Nullable
    String getDownloadUrlUsed();

    @NonNull
    Long getTotalLength();

    void setTotalLength(@NonNull Long totalLength);

    @NonNull
    Long getCurrentLength();

    @RestrictTo(LIBRARY_GROUP)
    void setCurrentLength(@NonNull Long currentLength);

    @RestrictTo(LIBRARY_GROUP)
    void setDownloadStatus(@NonNull DownloadStatus status);

    @NonNull
    DownloadStatus getDownloadStatus();

    @NonNull
    Float getDownloadProgress();

    @RestrictTo(LIBRARY_GROUP)
    void setDownloadProgress(@NonNull Float progress);

    @Nullable
    String getMd5();

    void setMd5(@Nullable String md5);

    @RestrictTo(LIBRARY_GROUP)
    void setDownloadFilePath(@NonNull String filePath);

    @NonNull
    String getDownloadFilePath();

    @RestrictTo(LIBRARY_GROUP)
    void setIsPaused(@NonNull Boolean paused);

    @NonNull
    Boolean isPaused();

    @RestrictTo(LIBRARY_GROUP)
    void setIsCanceled(@NonNull Boolean canceled);

    @NonNull
    Boolean isCanceled();

    @NonNull
    String getExtraInfo();

    void setExtraInfo(@NonNull String extraInfo);
}
