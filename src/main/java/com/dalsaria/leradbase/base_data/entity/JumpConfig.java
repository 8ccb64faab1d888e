package com.dalsaria.leradbase.base_data.entity;

import java.io.Serializable;

/**
 * Where a tile or notice leads: the jump type (a {@link JumpType} ordinal), a link and a
 * type-specific param.
 */
public class JumpConfig implements Serializable {

    private Integer type;
    private String link;
    private JumpParam param;

    public Integer getType() {
        return type;
    }

    /** The type, or defaultType when none is set. */
    public int getType(int defaultType) {
        return type == null ? defaultType : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public JumpParam getParam() {
        return param;
    }

    public void setParam(JumpParam param) {
        this.param = param;
    }
}
