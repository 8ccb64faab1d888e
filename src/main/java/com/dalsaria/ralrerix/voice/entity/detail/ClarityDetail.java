/*
 * Serializable holder for one clarity value kept as a string and read and written through its
 * accessors. The five DEFINITION_ constants are the labels listed as supported, but nothing checks
 * that clarity equals one of them.
 */
package com.dalsaria.ralrerix.voice.entity.detail;

import com.dalsaria.ralrerix.voice.entity.VoiceDetailEntity;

/**
 * 清晰度实体
 */
public class ClarityDetail extends VoiceDetailEntity {
    /**
     * It stays null until setClarity runs, and any string is accepted, including one outside the
     * DEFINITION_ labels.
     */
    private String clarity;

    // 支持的清晰度 流畅,高清,超清,1080p,4k

    /** 流畅*/
    public final static String DEFINITION_STANDARD = "流畅";

    /** 高清*/
    public final static String DEFINITION_HIGH = "高清";

    /** 超清*/
    public final static String DEFINITION_720P = "超清";

    /** 1080P*/
    public final static String DEFINITION_1080P = "1080P";

    /** 4K*/
    public final static String DEFINITION_4K = "4K";

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }
}
