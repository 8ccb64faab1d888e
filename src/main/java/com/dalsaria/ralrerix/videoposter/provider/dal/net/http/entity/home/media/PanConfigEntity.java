/*
 * A single configuration entry as a name and value pair, for example media_streaming_switch with
 * value 0, both kept as strings in public fields.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PanConfigEntity implements Serializable {
    /**
     * value : 0
     * name : media_streaming_switch
     */

    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
}
