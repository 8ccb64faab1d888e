package com.dalsaria.alps;

import android.app.Application;

import com.dalsaria.alps.config.AlpsConfigBuilder;
import com.dalsaria.alps.stub.AlpsStubServer;
import com.dalsaria.alps.tools.database.entity.DefinedParams;
import com.dalsaria.alps.tools.database.entity.builder.DefinedParamsBuilder;

import java.util.List;
import java.util.function.Predicate;

/**
 * Starts the SDK as ProviderApplication.initAlps does, against the analytics stand-in.
 */
final class AlpsTestSupport {

    private AlpsTestSupport() {
    }

    static void initSdk(Application app) throws Exception {
        AlpsStubServer.start();
        AlpsManager.getInstance()
                .setRequestParamsInterceptor(request -> request.setDefinedParams((DefinedParams) new DefinedParamsBuilder()
                        .buildBrand("brand").buildRomModel("model").buildChannel("dalsaria")
                        .buildVCode("1").buildVName("1.0").buildEDeviceId("eid").build()))
                .init((com.dalsaria.alps.config.AlpsConfig) new AlpsConfigBuilder()
                        .buildApplicationContext(app)
                        .buildAppName("VideoPoster")
                        .buildPackageName(app.getPackageName())
                        .buildUploadStandByDomain("upload-standby.example")
                        .buildUploadDomain("upload.example")
                        .buildUploadTestDomain("upload-test.example")
                        .buildUploadInstant(false)
                        .build());
    }

    static boolean waitFor(List<String> list, Predicate<String> match, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            synchronized (list) {
                for (String s : list) {
                    if (match.test(s)) {
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
