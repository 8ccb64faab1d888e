/*
 * String constants naming WAN command categories. CLASS retention keeps the annotation out of
 * runtime reflection.
 */
package com.dalsaria.andes.net.wan.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface WanCommanderType {
    /**
     * TypeTool 工具json文件
     */
    String TOOL = "Tool";
    /**
     * TypeDataMessage 留言板消息体
     */
    String MESSAGE = "Message";
    /**
     * TypeMouse 鼠标文件
     */
    String OPERATION = "Operation";
    /**
     * TypeApp 投屏控制指令
     */
    String APP = "App";
    /**
     * 跳转控制指令
     */
    String JUMPCONFIG = "JumpConfig";
}
