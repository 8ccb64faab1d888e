/*
 * Reacts to download-service callbacks. A completed download that has a file path is handed to the
 * installer for a silent install under its download id. Progress and no-space callbacks are
 * reposted on RxBus2 as a PhrikeAppDownloadEvent, and the remaining callbacks do nothing.
 */
package com.dalsaria.ralrerix.videoposter.application.configuration.phrike;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.phrike.PhrikeAppDownloadEvent;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.XCarpoCreator;
import com.dalsaria.ralrerix.videoposter.provider.dal.phrike.PhrikeAppEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

public class PhrikeAppEventListener implements PhrikeListener {

    private static final String TAG = "PhrikeAppEventListener";



    //开始
    @Override
    public void onPhrikeStart(DownloadEntityParent entity){
        String[] arr = entity.getDownloadId().split("_");
    }

    @Override
    public void onPhrikeComplete(DownloadEntityParent entity, int code){
        // A download that finishes without a file path is skipped, so nothing is installed for it;
        // otherwise the download id is passed on together with the path.
        if(!TextUtil.isEmpty(entity.getDownloadFilePath())){

             //静默安装
            XCarpoCreator.getInstance().install(ProviderApplication.getInstance().getApplication(), entity.getDownloadId(), entity.getDownloadFilePath(), true);
            String [] arr = entity.getDownloadId().split("_");
        }
    }

    @Override
    public void onPhrikeUpdate(DownloadEntityParent entity){
        if(entity == null){
            return;
        }
        // The cast expects the service to deliver PhrikeAppEntity instances; null entities are
        // dropped first, so no event wraps null.
        RxBus2.get().post(new PhrikeAppDownloadEvent((PhrikeAppEntity) entity));
    }

    @Override
    public void onPhrikeNoSpace(DownloadEntityParent entity){
        if(entity == null){
            return;
        }

        // No-space reports reuse the same event class as progress updates, so subscribers receive
        // both kinds through one type.
        RxBus2.get().post(new PhrikeAppDownloadEvent((PhrikeAppEntity) entity));
    }

    @Override
    public void onPhrikeError(DownloadEntityParent entity){

    }

    @Override
    public void onPhrikeIOException(DownloadEntityParent entity, String message){

    }

    @Override
    public void onPhrikeConnect(DownloadEntityParent entity){

    }

    @Override
    public void onPhrikeException(DownloadEntityParent entity, String message){

    }

    @Override
    public void onPhrikeTrace(DownloadEntityParent entity, String message){

    }

}
