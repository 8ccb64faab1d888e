package com.dalsaria.ralrerix.voice.api;

/**
 * 语音信号
 */
public class VoiceSignalType {
    /** 思必驰 */
    public static final int TYPE_VOICE_SPC = 0;
    /** rokid */
    public static final int TYPE_VOICE_ROKID = 9;
    /** 晶宇 */
    public static final int TYPE_VOICE_JINGYU = 10;
}
