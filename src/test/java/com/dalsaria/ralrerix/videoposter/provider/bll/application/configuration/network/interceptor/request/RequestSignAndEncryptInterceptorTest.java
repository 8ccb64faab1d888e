package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;
import com.wangjiegulu.dal.request.core.request.XRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend's parameter encoding: every value is DES/CBC/PKCS5 (app key, key as IV) and Base64,
 * keys stay plain and sorted; a request that skips encryption sends its values as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSignAndEncryptInterceptorTest {

    private static String desDecode(String value) throws Exception {
        byte[] key = "CHANGEME".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    @Test
    public void encodesEveryValueAndKeepsKeysSorted() throws Throwable {
        XRequest request = new XRequestCreator().createRequest("http://127.0.0.1:9/v1/asset/searchsubtitle")
                .post()
                .addParameter("filename", "Sintel.2010.mkv")
                .addParameter("fs_id", 700002L)
                .addParameter("channel", "dalsaria");

        new RequestSignAndEncryptInterceptor().onRequestIntercept(request);

        Map<String, String> submitted = request.getSubmitParameters();
        assertEquals(Arrays.asList("channel", "filename", "fs_id"), new ArrayList<>(submitted.keySet()));
        assertNotEquals("Sintel.2010.mkv", submitted.get("filename"));
        assertEquals("Sintel.2010.mkv", desDecode(submitted.get("filename")));
        assertEquals("700002", desDecode(submitted.get("fs_id")));
        assertEquals("dalsaria", desDecode(submitted.get("channel")));
    }

    @Test
    public void skipEncryptSendsValuesAsTheyAre() throws Throwable {
        XRequest request = new XRequestCreator().createRequest("http://127.0.0.1:9/v1/core/config")
                .post()
                .addParameter("uuid", "abc");
        request.setSkipEncrypt(true);

        new RequestSignAndEncryptInterceptor().onRequestIntercept(request);

        assertEquals("abc", request.getSubmitParameters().get("uuid"));
    }
}
