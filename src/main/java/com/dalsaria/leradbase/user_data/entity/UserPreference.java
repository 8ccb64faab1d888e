package com.dalsaria.leradbase.user_data.entity;

/**
 * One stored preference of the user: key and value.
 */
public class UserPreference {

    String key;
    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
