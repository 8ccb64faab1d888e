/*
 * Callback that receives the Throwable when an operation fails.
 */
package com.zenderex.godzilla.interfaces;

/**
 * @desc: 出错回调
 */
public interface IErrorCallBack extends CallBack{
  void error(Throwable throwable);
}
