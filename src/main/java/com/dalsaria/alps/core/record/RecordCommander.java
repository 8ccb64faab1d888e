/*
 * Accepts events from callers and queues each one on the shared database executor as a
 * RecordRunnable, which builds and stores the row. The class name captured in onResume is shared
 * with those runnables. Each runnable copies it when it is constructed, so an event keeps the name
 * that was current at the onEvent call.
 */
package com.dalsaria.alps.core.record;

import android.content.Context;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.tools.database.dao.impl.EventDaoImpl;

import java.util.HashMap;

/**
 * @description 记录命令器
 */

public class RecordCommander implements IRecordCommander {

    private EventDaoImpl eventDaoImpl; // 操作数据的dao

    /**
     * Stays null until onResume is first called, so events recorded before that carry a null class
     * name.
     */
    private String className; // 类名

    public RecordCommander() {
        eventDaoImpl = new EventDaoImpl();
    }

    @Override
    public void onResume(Context context) {
        className = context.getClass().getSimpleName();
    }

    @Override
    public void onPause(Context context) {

    }

    /**
     * 记录方法目前是给定一个空的Event过去，在RecordRunnable的run中来构建
     *
     * @param params  记录的信息参数
     * @param jsonMap 参数中的内容直接是json对象。需要再二次处理返回
     * @param action  发生的事件，记录时会加上随机串以及时间戳
     */
    @Override
    public void onEvent(HashMap<String, String> params, HashMap<String, String> jsonMap, String action) {
        AlpsManager.getInstance().getDbExecutor()
                .execute(new RecordRunnable(this, action, params, jsonMap));
    }

    public EventDaoImpl getEventDaoImpl() {
        return eventDaoImpl;
    }

    public String getClassName() {
        return className;
    }

}
