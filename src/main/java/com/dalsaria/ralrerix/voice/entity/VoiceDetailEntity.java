package com.dalsaria.ralrerix.voice.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class VoiceDetailEntity implements Serializable {

}
