package com.dalsaria.alps.tools.database.entity;

/**
 * One recorded analytics event (table "Event", see Event_RORM): its action, page class, content
 * and upload status.
 */
public class Event {

    Integer id;
    Integer status;
    Long insertTime;
    String className;
    String content;
    String action;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "Event{id=" + id + ", status=" + status + ", insertTime=" + insertTime + ", className='" + className
                + "', content='" + content + "', action='" + action + "'}";
    }
}
