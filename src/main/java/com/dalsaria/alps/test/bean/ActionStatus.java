/*
 * Source-retained annotation carrying five int status constants numbered 1 through 5, not kept in
 * compiled classes.
 */
package com.dalsaria.alps.test.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionStatus {
    int RECORD = 1;
    int UPLOADING = 2;
    int UPLOADED = 3;
    int UPLOADFAILED = 4;
    int SPLICING_PARAMS = 5;

}
