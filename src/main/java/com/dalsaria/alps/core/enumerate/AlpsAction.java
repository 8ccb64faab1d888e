/*
 * Action names the SDK records itself. SOURCE retention keeps the annotation only at compile time.
 */
package com.dalsaria.alps.core.enumerate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description sdk内部支持的事件
 */

@Retention(RetentionPolicy.SOURCE)
public @interface AlpsAction {
    String CLICK = "click";
    String INIT = "init";
    String NETWORK_CONNECTED = "network_connected";
}
