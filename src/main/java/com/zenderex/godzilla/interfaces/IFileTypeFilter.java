/*
 * Filter contract: judge tests a path, and accept returns a string.
 */
package com.zenderex.godzilla.interfaces;

/**
 * @desc: 支持文件通用过滤策略
 */
public interface IFileTypeFilter extends CallBack {

  boolean judge(String pathname);

  String accept();
}
