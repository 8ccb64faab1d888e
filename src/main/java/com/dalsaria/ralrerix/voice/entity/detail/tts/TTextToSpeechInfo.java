/*
 * Serializable data holder for four strings: skill name, task name, intent name and a slot
 * payload. Callers fill it through setters and read it back through getters.
 */
package com.dalsaria.ralrerix.voice.entity.detail.tts;

import java.io.Serializable;

public class TTextToSpeechInfo implements Serializable {

    private String intentName;

    /**
     * Kept as raw text, and nothing here parses or checks it as JSON.
     */
    private String jsonSlot;

    private String skillName;

    private String taskName;

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setJsonSlot(String jsonSlot) {
        this.jsonSlot = jsonSlot;
    }

    public String getJsonSlot() {
        return jsonSlot;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    @Override
    public String toString() {
        // Prints skillName first, then taskName, intentName and jsonSlot. A null field shows as
        // the text null, so a new object prints "TTextToSpeechInfo{skillName=null, taskName=null,
        // intentName=null, jsonSlot=null}".
        return "TTextToSpeechInfo{" +
               "skillName=" + skillName +
               ", taskName=" + taskName +
               ", intentName=" + intentName +
               ", jsonSlot=" + jsonSlot +
               '}';
    }
}
