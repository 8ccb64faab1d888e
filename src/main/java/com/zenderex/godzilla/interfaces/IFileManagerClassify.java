/*
 * String constants naming file categories (folder, apk, music, video, picture, document) plus a
 * NONE value; only FOLDER is written in upper case.
 */
package com.zenderex.godzilla.interfaces;

/**
 * @desc: 文件分类通用属性
 */
public class IFileManagerClassify {
  public static final String FOLDER = "FOLDER";
  public static final String NONE = "none";
  public static final String APK = "apk";
  public static final String MUSIC = "music";
  public static final String VIDEO = "video";
  public static final String PICTURE = "picture";
  public static final String DOCUMENT = "document";
}
