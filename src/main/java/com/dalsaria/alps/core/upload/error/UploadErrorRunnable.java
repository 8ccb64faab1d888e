/*
 * Turns a failed upload into an exception event passed to AlpsManager.record. UploadRunnable fills
 * statusCode, errorMessage and the failed list through the setters before queuing it. run then
 * reports only the first event of that list, with its JSON field names given a user_action_
 * prefix. Any exception in run is caught and printed, and nothing is recorded in that case.
 */
package com.dalsaria.alps.core.upload.error;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.tools.database.entity.Event;
import com.dalsaria.alps.util.ConvertUtil;
import com.dalsaria.alps.util.LogUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class UploadErrorRunnable implements Runnable {
    private int statusCode;
    private String errorMessage;
    private List<Event> uploadFailedEventList;

    @Override
    public void run() {
        try {
            Gson gson = new Gson();
            // Only the first failed event is described, and the rest of the batch adds nothing to
            // the report.
            Event errorEvent = uploadFailedEventList.get(0);
            HashMap<String, String> errorMessageMap = new HashMap<>();
            errorMessageMap.put("model", "exception");
            errorMessageMap.put("function", "sdk_exception");
            // The code passed to onError, written as a decimal string.
            errorMessageMap.put("http_code", String.valueOf(statusCode));
            errorMessageMap.put("errmsg", ConvertUtil.StringToClean(errorMessage));
            // Skipped when the failed event is itself an exception report, so a failed report does
            // not embed another. The renames match only quoted JSON keys, so values such as
            // content are left as they are.
            if (!errorEvent.getAction().contains("exception"))
                errorMessageMap.put("useraction", gson.toJson(errorEvent)
                        .replaceAll("\"action\":", "\"user_action_action\":")
                        .replaceAll("\"className\":", "\"user_action_className\":")
                        .replaceAll("\"content\":", "\"user_action_content\":")
                        .replaceAll("\"id\":", "\"user_action_id\":")
                        .replaceAll("\"insertTime\":", "\"user_action_insertTime\":")
                        .replaceAll("\"status\":", "\"user_action_status\":"));
            AlpsManager.getInstance().record(errorMessageMap, "exception");
            LogUtils.d("convent useraction ----\n " + errorMessageMap.get("useraction") + " " + errorEvent.getAction() + " " + errorEvent.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<Event> getUploadFailedEventList() {
        return uploadFailedEventList;
    }

    public void setUploadFailedEventList(List<Event> uploadFailedEventList) {
        this.uploadFailedEventList = uploadFailedEventList;
    }
}
