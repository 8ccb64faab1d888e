/*
 * Bean pairing a list of ErrorEvent entries with a SeverCode holding two counters, with plain
 * getters and setters and a debug toString; it implements Serializable.
 */
package com.dalsaria.alps.core.upload.error.entity;

import java.io.Serializable;
import java.util.List;

public class ErrorAction implements Serializable {
    /**
     * severCode : {"code300Count":0,"code500Count":0}
     */

    private List<ErrorEvent> errorEventList;
    /**
     * Null until setSeverCode is called, and toString then prints it as null.
     */
    private SeverCode severCode;

    public List<ErrorEvent> getErrorEventList() {
        return errorEventList;
    }

    public void setErrorEventList(List<ErrorEvent> errorEventList) {
        this.errorEventList = errorEventList;
    }

    public SeverCode getSeverCode() {
        return severCode;
    }

    public void setSeverCode(SeverCode severCode) {
        this.severCode = severCode;
    }

    @Override
    public String toString() {
        return "ErrorAction{" +
                "errorEventList=" + errorEventList +
                ", severCode=" + severCode +
                '}';
    }
}
