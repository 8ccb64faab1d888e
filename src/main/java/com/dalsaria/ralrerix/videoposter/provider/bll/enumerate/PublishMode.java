/*
 * Publish mode names held as String constants on an annotation kept only in source, so code uses
 * the constants themselves.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.enumerate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 发布类型
 *
 * @name 新旧版本 的类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface PublishMode {
    String UNKNOW = "";
    String COMMON = "COMMON";
    String D1 = "D1";
    String P1 = "P1";
    String B2 = "B2";
    String F1_3_32 = "F1_3_32";
}
