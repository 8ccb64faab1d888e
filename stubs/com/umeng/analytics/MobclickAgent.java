/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.analytics, not served by a registry): records the
 * page and custom events of the app in memory (and in the log when UMConfigure's log is on) once
 * UMConfigure.init ran; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static volatile PageMode pageMode = PageMode.AUTO;
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        record("resume " + (context == null ? "" : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        record("pause " + (context == null ? "" : context.getClass().getName()));
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event " + eventId + " " + map);
    }

    /** the events recorded so far, oldest first */
    public static List<String> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static void record(String what) {
        if (!UMConfigure.isInit()) {
            return;
        }
        EVENTS.add(what);
        if (UMConfigure.isLogEnabled()) {
            Log.d("MobclickAgent", what + " (" + pageMode + ")");
        }
    }
}
