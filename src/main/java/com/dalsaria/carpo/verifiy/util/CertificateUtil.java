/*
 * Reads the serial number of the first signing certificate, either from an installed package's
 * signatures or from the JAR signature on an APK file's AndroidManifest.xml entry. Both paths
 * re-parse the bytes as an X.509 certificate and return the serial as a decimal string. Any
 * exception yields null instead of propagating.
 */
package com.dalsaria.carpo.verifiy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.dalsaria.carpo.util.AppManagerUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class CertificateUtil {

    /**
     * 读出已安装应用签名证书的序列号.
     */
    public static String getAppCertificate(Context context, String appPackageName) {
        String serialNumber = null;
        try {
            // Only the first signer is read; a lookup or an empty signature array throws, and the
            // catch turns that into null.
            Signature sign = AppManagerUtil.getAppPackageInfo(context, appPackageName, PackageManager.GET_SIGNATURES).signatures[0];
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
            // BigInteger.toString gives base ten, e.g. a serial of 0x1F comes back as "31".
            serialNumber = cert.getSerialNumber().toString();
        } catch (Exception e) {
            serialNumber = null;
        }
        return serialNumber;
    }

    /**
     * 读出apk文件签名证书的序列号.
     */
    public static String getApkCertificate(String apkPath) {
        String serialNumber = null;
        try {
            JarFile jarFile = new JarFile(apkPath);
            JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
            // The 8192-byte array is only scratch space for draining the entry; its contents are
            // never used.
            java.security.cert.Certificate[] certs = loadCertificates(jarFile, je, new byte[8192]);
            // A null here means the manifest entry carried no signature or reading it failed, and
            // the method then returns null.
            if (certs != null) {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(
                        new ByteArrayInputStream(certs[0].getEncoded()));
                serialNumber = cert.getSerialNumber().toString();
            }
        } catch (Exception e) {
            serialNumber = null;
        }
        return serialNumber;
    }


    private static java.security.cert.Certificate[] loadCertificates(JarFile jarFile, JarEntry je,
                                                                     byte[] readBuffer) {
        try {
            // We must read the stream for the JarEntry to retrieve
            // its certificates.
            InputStream is = jarFile.getInputStream(je);
            // Reading to the end is what makes the JAR verifier check the entry, so the bytes are
            // discarded once read.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // not using
            }
            is.close();
            // For an entry that is not signed, getCertificates gives null, which the caller treats
            // as no serial.
            return je != null ? je.getCertificates() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
