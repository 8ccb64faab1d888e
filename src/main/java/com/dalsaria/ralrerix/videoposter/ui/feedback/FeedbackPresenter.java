/*
 * Gathers device details on a new thread named T-RequestDeviceInfo and passes the model to the
 * attached view. detach clears the view so a late result is dropped.
 */
package com.dalsaria.ralrerix.videoposter.ui.feedback;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.ui.feedback.model.DeviceInfoModel;

public class FeedbackPresenter implements FeedbackContract.IFeedbackPresenter {

    private FeedbackContract.IFeedbackView feedbackView;

    public FeedbackPresenter(FeedbackContract.IFeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }


    public void detach() {
        feedbackView = null;
    }

    @Override
    public void requestDeviceInfo(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
                // One exception stops filling the remaining fields but the model is still sent; if
                // getChannel throws, uuid, version and OS version are set while channel, network
                // and factory info keep their defaults.
                try {
                    deviceInfoModel.setUuid(ProviderApplicationInfo.getInstance().getDeviceId());
                    deviceInfoModel.setVersionName(ProviderApplicationInfo.getInstance().getVersionName());
                    deviceInfoModel.setOsVersionName(ProviderApplicationInfo.getInstance().getOsVersion());
                    deviceInfoModel.setChannel(ProviderApplicationInfo.getInstance().getChannel());
                    deviceInfoModel.setNetworkState(ProviderApplicationInfo.getInstance().getNetworkType());
                    deviceInfoModel.setFactoryInfo(ProviderApplicationInfo.getInstance().getCpu());
                } catch (Exception e) {
                }

                // Read once into a local so the null check and the call use the same reference
                // even if detach runs in between.
                FeedbackContract.IFeedbackView view = feedbackView;
                if (view != null) {
                    // Called on the worker thread; the view must move UI work to its own thread,
                    // as FeedbackActivity does through its handler.
                    view.updateDeviceInfo(deviceInfoModel);
                }
            }
        }, "T-RequestDeviceInfo").start();
    }

}
