/*
 * Result states for a package operation, each tagged with an int code counting up from 0, with
 * UNKNOW at -1.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.carpo;

public enum EmCarpoEventResultType {
    //成功
    SUCCESS(0),
    //失败
    FAILURE(1),
    //取消
    CANCEL(2),
    //等待
    WAITING(3),
    //开始安装或者卸载或者升级
    START(4),
    UNKNOW(-1);

    EmCarpoEventResultType(int code) {
        this.code = code;
    }

    int code;
}
