/*
 * Serializable holder for one PhrikeAppEntity reference, which the constructor sets and the getter
 * and setter read or replace later, so it can be passed as a single object.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.phrike;

import com.dalsaria.ralrerix.videoposter.provider.dal.phrike.PhrikeAppEntity;

import java.io.Serializable;

public class PhrikeAppDownloadEvent implements Serializable{

    private PhrikeAppEntity appEntity;

    public PhrikeAppDownloadEvent(PhrikeAppEntity appEntity){
        this.appEntity = appEntity;
    }

    public PhrikeAppEntity getAppEntity() {
        return appEntity;
    }

    public void setAppEntity(PhrikeAppEntity appEntity) {
        this.appEntity = appEntity;
    }
}
