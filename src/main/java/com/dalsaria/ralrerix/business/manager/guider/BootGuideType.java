/*
 * Integer codes for the boot-guide steps; a rule's guider type holds one, and launcher compares it
 * with BACK_TO_LAUNCHER_HOME and sends it as the "guideType" extra.
 */
package com.dalsaria.ralrerix.business.manager.guider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BootGuideType {
    int PREHANDLER = 0;
    int HELLO = 1;
    int CONTROLLER = 2;
    int NETWORK = 3;
    int FOCUS = 4;
    int INTEREST = 5;
    int QRCODE = 6;
    int PREPARE = 7;
    int LOGIN = 8;
    int QRCODE_PRO_1_0 = 9;
    int FAVORITES = 10;
    int REMOTE_VOICE = 11;
    int BLANK = 100;
    int BACK_TO_LAUNCHER_HOME = 101;
}
