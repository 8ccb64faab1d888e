/*
 * Turns voice JSON into a parameter string in two subclass steps: parsing it into a VoiceRoot,
 * then rendering that root.
 */
package com.dalsaria.ralrerix.voice.protocol;

import com.dalsaria.ralrerix.voice.entity.VoiceRoot;

public abstract class BaseVoiceProtocolConverter {

    public String generateVoiceParams(String voiceJson) {
        VoiceRoot voiceRoot = convertVoiceJson(voiceJson);
        // A null parse result ends the chain with null, so convertVoiceRoot never gets null from
        // this method.
        if (voiceRoot == null) {
            return null;
        } else {
            return convertVoiceRoot(voiceRoot);
        }
    }

    public abstract VoiceRoot convertVoiceJson(String voiceJson);

    public abstract String convertVoiceRoot(VoiceRoot voiceRoot);
}
