/*
 * Reads a batch of events not yet uploaded, sends it as one JSON array in a POST parameter named
 * data, and updates each event's stored status from the outcome. run takes the lock on the shared
 * UploadCommander, waits 1.5 seconds, queries up to getMaxUploadNum events and sends them only
 * when the batch is full or one of two flags allows a smaller one. On a response with code 0 it
 * sets each event's status to 3 and calls upload() again to look for more; on error it sets status
 * 1 and may queue an UploadErrorRunnable for the same list.
 */
package com.dalsaria.alps.core.upload;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.core.upload.error.UploadErrorRunnable;
import com.dalsaria.alps.tools.database.dao.impl.EventDaoImpl;
import com.dalsaria.alps.tools.database.entity.Event;
import com.dalsaria.alps.tools.http.AlpsRequest;
import com.dalsaria.alps.tools.http.IAlpsRequest;
import com.dalsaria.alps.tools.http.response.BaseHttpResponse;
import com.dalsaria.alps.tools.http.webapi.WebApiConstants;
import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.alps.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UploadRunnable implements Runnable {
	private EventDaoImpl eventImpl;
	private String url;
	private AlpsRequest alpsRequest;
	private UploadCommander uploadCommander;

	public UploadRunnable(UploadCommander uploadCommander) {
		this.uploadCommander = uploadCommander;
		this.url = uploadCommander.getUploadUrl();
		this.eventImpl = uploadCommander.getEventDaoImpl();
		this.alpsRequest = new AlpsRequest();
	}

	@Override
	public void run() {
		try {
			// Runnables sharing a commander therefore do their wait, query and request start one
			// at a time.
			synchronized (uploadCommander) {
				Thread.sleep(1500);
				int uploadNum = AlpsManager.getInstance().getMaxUploadNum();
				List<Event> events = queryNotUploadEvent(uploadNum);
				if (LogUtils.DEBUG)
					LogUtils.d("yl", this.getClass().getSimpleName() + "-----queryNotUploadEvent-----" + events);
				if (events != null && events.size() > 0) {
					//满足上传条件，立马上传
					if (events.size() == uploadNum || uploadCommander.isUploadWithNoLimits() || AlpsManager.getInstance().getConfig().isUploadInstant()) {
						// Cleared before sending so the flag covers only this batch.
						uploadCommander.setUploadWithNoLimits(false);
						requestUpload(events);
					}
				}
				if (LogUtils.DEBUG)
					LogUtils.d("yl", this.getClass().getSimpleName() + "-----queryNotUploadEvent-----end");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<Event> queryNotUploadEvent(int uploadNum) throws Exception {
		return eventImpl.queryNotUploadEvent(uploadNum);
	}

	private void requestUpload(final List<Event> list) throws UnsupportedEncodingException {
		if (list == null) return;
		JsonArray jsonArray = new JsonArray();
		for (Event event : list) {
			if (TextUtil.isEmpty(event.getContent())) continue;
			// The content is the plain part, followed by "#%%#"-separated segments of the form
			// "key!##!value". For example, "a#%%#k!##!v" sends content "a" and content_json
			// {"k":"v"}. Segments without "!##!" are skipped.
			String[] contents = event.getContent().split("#%%#");
			JsonObject jsonObject = new JsonObject();
			if (contents.length > 1) {
				//first content -- 普通属性      content -- 进行json格式字符串填充
				event.setContent(contents[0]);
				// The Event in the caller's list now holds only the plain part, and
				// UploadErrorRunnable serializes that changed object if this upload fails.
				String[] jsonContents;
				JsonObject jsonContent = new JsonObject();
				for (int i = 1; i < contents.length; i++) {
					// A limit of -1 keeps an empty value, so "k!##!" yields {"k":""} instead of
					// being skipped.
					jsonContents = contents[i].split("!##!", -1);
					if (jsonContents.length < 2) continue;
					jsonContent.addProperty(jsonContents[0], URLEncoder.encode(jsonContents[1], "UTF-8"));
				}
				jsonObject.add("content_json", jsonContent);
			}
			jsonObject.addProperty("clientid", event.getId());
			jsonObject.addProperty("status", event.getStatus());
			jsonObject.addProperty("insertTime", event.getInsertTime());
			jsonObject.addProperty("className", event.getClassName());
			jsonObject.addProperty("content", URLEncoder.encode(event.getContent(), "UTF-8"));
			if (LogUtils.DEBUG)
				LogUtils.d("yl", this.getClass().getName() + "-----------upload - content ---------------" + event.getContent());
			// The action may carry "name+randstr+times": "open+x7+2" sends action open, randstr x7
			// and times 2. With fewer than three parts the whole string is sent as the action. In
			// either case an empty name becomes not_record_in_db.
			String[] actions = event.getAction().split("\\+");
			if (actions.length >= 3) {
				jsonObject.addProperty("action", TextUtil.isEmpty(actions[0]) ? "not_record_in_db" : actions[0]);
				jsonObject.addProperty("randstr", actions[1]);
				jsonObject.addProperty("times", actions[2]);
			} else {
				jsonObject.addProperty("action", TextUtil.isEmpty(event.getAction()) ? "not_record_in_db" : event.getAction());
			}
			if (LogUtils.DEBUG)
				LogUtils.d("action", "upload: " + jsonObject.get("action").toString());

			jsonArray.add(jsonObject);
		}
		if (LogUtils.DEBUG)
			LogUtils.d("yl", this.getClass().getName() + "-----requestUpload-------" + jsonArray.toString());
		// In SDK test mode the batch size and the full payload text also go to onTestCallBack.
		if (AlpsManager.getInstance().sdkTest())
			AlpsManager.getInstance().onTestCallBack(2, jsonArray.size(), "上传数据: \n" + jsonArray.toString());
		// The whole array goes in one parameter, so a single reply decides the status of every
		// event in the list.
		alpsRequest.setUrl(url).post().addParams("data", jsonArray.toString()).start(new IAlpsRequest() {
			@Override
			public void onResponse(String jsonStr) throws Exception {
				if (LogUtils.DEBUG)
					LogUtils.d("yl", this.getClass().getSimpleName() + "--init---UploadRunnable----" + url + " " + WebApiConstants.getCurrentDomain() + " " + jsonStr);
				Gson gson = new Gson();
				BaseHttpResponse httpResponse = gson.fromJson(jsonStr, BaseHttpResponse.class);
				// A null parse result or any code other than 0 leaves every status unchanged and
				// queues no follow-up upload.
				if (httpResponse != null && httpResponse.getCode() == 0) {
					for (Event request : list) {
						if (request.getId() != null) {
							if (AlpsManager.getInstance().sdkTest()) {
								AlpsManager.getInstance().onTestCallBack(3, 1, "以下数据上传成功: \n" + eventImpl.queryById(request.getId()));
							}
							eventImpl.updateEventStatus(request.getId(), 3);
						}
					}
					//去检查是否还有没有上传的数据
					uploadCommander.upload();
					// The domain request count is reset to 0 only after a successful response.
					WebApiConstants.setDomainRequestTimes(0);
				}
			}

			@Override
			public void onError(Exception e, int code) throws Exception {
				e.printStackTrace();
				// Every event with an id is set to status 1, whatever the error code.
				for (Event request : list) {
					if (request.getId() != null) {
						eventImpl.updateEventStatus(request.getId(), 1);
						if (AlpsManager.getInstance().sdkTest()) {
							AlpsManager.getInstance().onTestCallBack(4, 1, "以下数据上传失败: \n" + eventImpl.queryById(request.getId()));
						}
					}
				}
				// The host is switched on every error, before the empty-list check below.
				WebApiConstants.exchangeHost();
				if (LogUtils.DEBUG)
					LogUtils.d("yl", this.getClass().getSimpleName() + "--init---UploadRunnable----onError " + e.getMessage() + " " + code);
				if (list == null || list.size() <= 0)
					return;
				// The report runs on the error executor through the commander, not on this
				// callback's thread.
				if (AlpsManager.getInstance().isEnableErrorReport()) {
					UploadErrorRunnable uploadErrorRunnable = new UploadErrorRunnable();
					uploadErrorRunnable.setErrorMessage(e != null ? e.toString() : "unknown");
					uploadErrorRunnable.setStatusCode(code);
					uploadErrorRunnable.setUploadFailedEventList(list);
					uploadCommander.errorUpload(uploadErrorRunnable);
				}
			}
		}, true);
	}
}
