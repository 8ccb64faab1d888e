package com.zenderex.godzilla.interfaces;

/**
 * @desc: 回调接口
 */
public interface IProvider<Result> {
  /**
   * 结果返回
   */
  Result call();
}
