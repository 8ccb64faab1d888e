/*
 * Callback invoked with no arguments when an operation times out.
 */
package com.zenderex.godzilla.interfaces;

/**
 * @desc: 超时回调
 */
public interface ITimeOutCallBack  {
  void timeout();
}
