/*
 * Upload states stored on each event; RecordRunnable inserts every new event as STATUS_NOT_UPLOAD.
 */
package com.dalsaria.alps.core.enumerate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 事件状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventStatus {

    int STATUS_NOT_UPLOAD = 1; // 未上传

    int STATUS_UPLOADING = 2; // 上传中

    int STATUS_UPLOADED = 3; // 已上传
}
