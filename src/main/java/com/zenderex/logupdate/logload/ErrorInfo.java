/*
 * Serializable error record that tags a failure with a numeric code. It carries either the
 * app-info reply or the path of a failed upload, and each of the two factories fills exactly one
 * of these. Setters return the object for chaining.
 */
package com.zenderex.logupdate.logload;

import com.zenderex.logupdate.http.AppInfoRequest;

import java.io.Serializable;

public final class ErrorInfo implements Serializable {
    /**
     * Derived codes are ERROR_SERVICE_RETURN = 11 and ERROR_SERVICE_REQUEST = 12; ERROR_UPLOAD is
     * 20. The factories here produce only 11 and 20.
     */
    public static final int ERROR_SERVICE = 10;
    public static final int ERROR_SERVICE_RETURN = ERROR_SERVICE + 1;
    public static final int ERROR_SERVICE_REQUEST = ERROR_SERVICE + 2;
    public static final int ERROR_UPLOAD = 20;

    public static ErrorInfo createServiceError(AppInfoRequest request) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorCode(ERROR_SERVICE_RETURN);
        errorInfo.setAppInfoRequest(request);
        return errorInfo;
    }

    public static ErrorInfo createUpLoadError(String path) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorCode(ERROR_UPLOAD);
        errorInfo.setPath(path);
        return errorInfo;
    }

    /**
     * Stays 0 when an instance is built directly rather than through a factory, and 0 matches none
     * of the constants.
     */
    private int errorCode;
    private String errorInfo;
    /**
     * Set only by createServiceError. It is null otherwise, and toString prints it as an empty
     * string.
     */
    private AppInfoRequest appInfoRequest;
    private String path;

    public final String getErrorInfo() {
        return errorInfo;
    }

    public final ErrorInfo setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
        return this;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final ErrorInfo setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public final AppInfoRequest getAppInfoRequest() {
        return appInfoRequest;
    }

    public final ErrorInfo setAppInfoRequest(AppInfoRequest appInfoRequest) {
        this.appInfoRequest = appInfoRequest;
        return this;
    }

    public final String getPath() {
        return path;
    }

    public final ErrorInfo setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public final String toString() {
        return "ErrorInfo{" +
                "errorCode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", appInfoRequest=" + (appInfoRequest == null ? "" : appInfoRequest.toString()) +
                ", path='" + path + '\'' +
                '}';
    }
}
