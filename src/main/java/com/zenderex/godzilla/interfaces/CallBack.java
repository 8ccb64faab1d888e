package com.zenderex.godzilla.interfaces;

/**
 * @desc: 开放回调给调用者 回调兼容使用者返回
 */
public interface CallBack {
}
