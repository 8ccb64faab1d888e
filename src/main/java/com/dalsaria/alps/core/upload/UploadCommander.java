/*
 * Starts uploads of pending events by handing an UploadRunnable to the executor from
 * getDbExecutor, and sends error reports to the executor from getErrorExecutor. It also holds the
 * state each UploadRunnable reads: the event DAO, the upload URL and a one-shot flag that lets the
 * next run send a batch below the size limit. UploadRunnable locks on this object, so runs built
 * from the same commander take turns.
 */
package com.dalsaria.alps.core.upload;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.core.upload.error.UploadErrorRunnable;
import com.dalsaria.alps.tools.database.dao.impl.EventDaoImpl;
import com.dalsaria.alps.tools.http.webapi.WebApiConstants;
import com.dalsaria.alps.util.LogUtils;

public class UploadCommander implements IUploadCommander {
    private EventDaoImpl eventDaoImpl;
    private String uploadUrl;
    /**
     * Read by UploadRunnable and reset to false when it sends a batch, so one set covers one
     * upload.
     */
    private boolean isUploadWithNoLimits;


    public UploadCommander() {
        this.eventDaoImpl = new EventDaoImpl();
    }

    @Override
    public void upload() {
        if (LogUtils.DEBUG)
            LogUtils.d("yl", this.getClass().getSimpleName() + "------UploadCommander--------i will upload");
        // The runnable is built here on the caller's thread, so its URL is fixed at this moment.
        AlpsManager.getInstance().getDbExecutor().execute(new UploadRunnable(this));
    }

    public void errorUpload(UploadErrorRunnable uploadErrorRunnable) {
        AlpsManager.getInstance().getErrorExecutor().execute(uploadErrorRunnable);
    }

    public EventDaoImpl getEventDaoImpl() {
        return eventDaoImpl;
    }

    public String getUploadUrl() {
        // Rebuilt from WebApiConstants on every call rather than cached, so each new runnable gets
        // the value current when it is created.
        this.uploadUrl = WebApiConstants.formatHttpWebApi("index/statistics");
        return uploadUrl;
    }

    public boolean isUploadWithNoLimits() {
        return isUploadWithNoLimits;
    }

    public void setUploadWithNoLimits(boolean uploadWithNoLimits) {
        isUploadWithNoLimits = uploadWithNoLimits;
    }
}
