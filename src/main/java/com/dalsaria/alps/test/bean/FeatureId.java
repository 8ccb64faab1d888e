/*
 * Source-retained annotation of int feature identifiers, numbered 1 through 9, with CLEAR_TEXT set
 * apart at 100.
 */
package com.dalsaria.alps.test.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FeatureId {
    int INIT = 1;
    int NETWORK_CONNECT = 2;
    int DEVICE_INFO = 3;
    int TEST_ONE = 4;
    int TEST_TEN = 5;
    int TEST_ONE_HUNDRED = 6;
    int TEST_FIVE_HUNDRED = 7;
    int TEST_ONE_THOUSAND = 8;
    int JSON_PARAMS = 9;
    int CLEAR_TEXT = 100;
}
