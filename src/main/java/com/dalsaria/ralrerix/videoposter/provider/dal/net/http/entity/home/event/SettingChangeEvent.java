/*
 * Empty marker event with no fields; receivers can tell it apart only by its type.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event;

import java.io.Serializable;

public class SettingChangeEvent implements Serializable {
    public SettingChangeEvent() {
    }
}
