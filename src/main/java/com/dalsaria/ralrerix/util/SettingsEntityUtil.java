/*
 * Serializes settings events to JSON strings with Gson. Value events wrap a SettingsSingleValue
 * carrying an int, with true mapped to 1 and false to 0, and tag it with the SINGLE type code;
 * object events carry raw text instead and set no name or type. Both paths stamp a fixed platform
 * label and the current time in milliseconds, so two calls with the same input give different
 * JSON.
 */
package com.dalsaria.ralrerix.util;

import com.dalsaria.ralrerix.entity.settings.BaseSettingsValue;
import com.dalsaria.ralrerix.entity.settings.SettingsEvent;
import com.dalsaria.ralrerix.entity.settings.SettingsSingleValue;
import com.dalsaria.ralrerix.entity.settings.SettingsValueType;
import com.google.gson.Gson;

public class SettingsEntityUtil {

    /**
     * 构建OBJ的SETTINGS
     */
    public static String buildObjEvent(String text){
        return buildOriginObjectEvent(text);
    }

    @Deprecated
    public static String buildSignleEvent(boolean trueOrFalse){
        // Maps true to 1 and false to 0; the boolean buildSingleEvent below produces the same JSON
        // for the same input.
        SettingsSingleValue settingsSingleValue = new SettingsSingleValue(trueOrFalse ? 1 : 0);
        return buildEvent(settingsSingleValue,SettingsValueType.SINGLE);
    }

    @Deprecated
    public static String buildSingleEvent(boolean trueOrFalse){
        SettingsSingleValue settingsSingleValue = new SettingsSingleValue(trueOrFalse ? 1 : 0);
        return buildEvent(settingsSingleValue,SettingsValueType.SINGLE);
    }

    /**
     * 带value构建函数
     */
    public static String buildSingleEvent(int value){
        return buildEvent(new SettingsSingleValue(value),SettingsValueType.SINGLE);
    }

    /**
     * 暂未实现，始终返回null
     */
    public static String buildNonValueEvent(){
        return null;
    }

    /**
     * 暂未实现，始终返回null
     */
    public static String buildStatusGetEvent(){
        return null;
    }

    /**
     * 构建协议实体
     */
    private static String buildEvent(BaseSettingsValue var,SettingsValueType settingsValueType){
        Gson gson = new Gson();
        SettingsEvent settingsEvent = new SettingsEvent();
        settingsEvent.setPlatform("entityUtil");
        settingsEvent.setTimeMillSec(System.currentTimeMillis());
        settingsEvent.setName("entityUtil");
        settingsEvent.setSettingsValue(var);
        // Stores the type's code rather than the enum itself, so the JSON carries whatever getCode
        // returns.
        settingsEvent.setValueType(settingsValueType.getCode());
        return gson.toJson(settingsEvent);
    }

    private static String buildOriginObjectEvent(String text){
        // Empty text returns null before any JSON is built, so callers of buildObjEvent must
        // handle a null result.
        if (TextUtil.isEmpty(text))
            return null;
        Gson gson = new Gson();
        SettingsEvent settingsEvent = new SettingsEvent();
        settingsEvent.setPlatform("entityUtil");
        settingsEvent.setTimeMillSec(System.currentTimeMillis());
        settingsEvent.setObject(text);
        return gson.toJson(settingsEvent);
    }

}
