/*
 * Pairs the feedback screen and its presenter: the presenter gathers device info using a Context
 * and returns it through updateDeviceInfo.
 */
package com.dalsaria.ralrerix.videoposter.ui.feedback;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.ui.feedback.model.DeviceInfoModel;

public interface FeedbackContract {
    interface IFeedbackView {
        void updateDeviceInfo(DeviceInfoModel deviceInfoModel);
    }

    interface IFeedbackPresenter {
        void requestDeviceInfo(Context context);
    }

}
