/*
 * Builds one event row from an action and two string maps, then inserts it through EventDaoImpl on
 * the database executor. run() drops the event when AlpsManager.isFilter rejects the params value
 * keyed "model". format() then fills in the class name, status, time, a tagged action and the
 * serialized content. An exception during formatting or insertion is printed and loses the event.
 * In SDK test mode the stored event is echoed to the test callback.
 */
package com.dalsaria.alps.core.record;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.constant.Constant;
import com.dalsaria.alps.core.enumerate.EventStatus;
import com.dalsaria.alps.tools.database.dao.impl.EventDaoImpl;
import com.dalsaria.alps.tools.database.entity.Event;
import com.dalsaria.alps.util.ConvertUtil;
import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.alps.util.SignUtil;
import com.dalsaria.alps.util.TextUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

/**
 * @description 记录runnable，为了实现记录时的多线程
 */

public class RecordRunnable implements Runnable {


    private EventDaoImpl eventDaoImpl;

    private String className;

    private String action;

    private HashMap<String, String> params;

    private HashMap<String, String> jsonMap;

    public RecordRunnable(RecordCommander commander, String action, HashMap<String, String> params,
                          HashMap<String, String> jsonMap) {
        // The commander's fields are read here, on the thread that called onEvent, not later on
        // the executor thread.
        this.className = commander.getClassName();

        this.eventDaoImpl = commander.getEventDaoImpl();

        this.action = action;
        this.params = params;
        this.jsonMap = jsonMap;
    }

    @Override
    public void run() {
        try {
            // 过滤
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    String model = param.getKey();
                    if (model.equals("model")) {
                        String value = param.getValue();
                        if (AlpsManager.getInstance().isFilter(value)) {
                            return;
                        }
                    }
                }
            }
            Event event = new Event(); // 提升作用域，方便里面个性化测试
            format(event);
            eventDaoImpl.insertOrUpdate(event);

            // 记录后的后续操作，包括于个性化测试
            if (AlpsManager.getInstance().sdkTest()) {
                AlpsManager.getInstance().onTestCallBack(1, 1, "数据入库: \n" + event.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化Event内容
     */
    private Event format(Event event) throws UnsupportedEncodingException {
        // One clock reading serves both the insert time and the action suffix, so the two agree.
        // For example, 1700000000123 ms gives an insert time of 1700000000 s.
        long currentTimeMillis = System.currentTimeMillis();
        event.setClassName(className);

        event.setStatus(EventStatus.STATUS_NOT_UPLOAD);

        event.setInsertTime(currentTimeMillis / 1000);

        // An empty action is replaced by Constant.ACTION.NOT_INSERT, which also overwrites this
        // runnable's field.
        if (TextUtil.isEmpty(action)) {
            action = Constant.ACTION.NOT_INSERT;
        }
        StringBuilder sb = new StringBuilder();
        // The action becomes action+random+millis: "click", then a five-character string from
        // SignUtil, then 1700000000123, joined by plus signs. Repeated actions therefore still get
        // distinct values.
        sb.append(action)
                .append("+")
                .append(SignUtil.getRandomNumbersAndLowercaseString(5))
                .append("+")
                .append(currentTimeMillis);
        event.setAction(sb.toString());

        StringBuffer stringBuffer = new StringBuffer();
        // The params JSON is unescaped as a whole, and the quotes that wrap nested objects are
        // stripped. A value such as {"a":1} therefore lands as a real object rather than a string.
        // escapeValues keeps plain values valid through that unescape.
        stringBuffer.append(StringEscapeUtils.unescapeJson(ConvertUtil.HashMapToJson(escapeValues(params)))
                .replaceAll("\"\\{", "{").replaceAll("\\}\"", "}"));
        // Each jsonMap entry is appended after the JSON as #%%#key!##!value, unescaped and
        // unquoted, so readers must split on these markers.
        if (jsonMap != null) {
            for (Map.Entry<String, String> entry : jsonMap.entrySet()) {
                stringBuffer.append("#%%#");
                stringBuffer.append(StringEscapeUtils.unescapeJson(entry.getKey() + "!##!" + entry
                        .getValue()));
            }
        }
        event.setContent(stringBuffer.toString());

        if (LogUtils.DEBUG) {
            LogUtils.d("action", "record: " + event.getAction());
            LogUtils.d("yl", getClass().getName() + "------content-----" + event
                    .getContent());
        }
        return event;
    }

    /**
     * Escapes backslashes, quotes and line breaks in plain string values so they stay valid JSON
     * strings after the whole text is unescaped; values starting with "{" are kept as nested objects.
     */
    private static HashMap<String, String> escapeValues(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        HashMap<String, String> escaped = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            // Null values and values starting with { are left alone. The backslash is doubled
            // first so that the escapes added for quotes and line breaks are not doubled again.
            // For example, say "hi" becomes say \"hi\".
            escaped.put(entry.getKey(), value == null || value.startsWith("{")
                    ? value : value.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r"));
        }
        return escaped;
    }
}
