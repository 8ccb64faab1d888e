/*
 * Adds upgrade rules on top of the base APK check. If the base check fails, the result stays
 * failed. If the target package is not installed, the base result stands. If it is installed, the
 * APK's signing certificate must equal the app's and the APK versionCode must be strictly higher,
 * otherwise the bean is marked failed with a failure type.
 */
package com.dalsaria.carpo.verifiy.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.util.AppManagerUtil;
import com.dalsaria.carpo.verifiy.bean.VerificationBean;
import com.dalsaria.carpo.verifiy.util.CertificateUtil;

public class ProApkFileVerificationTask extends ApkFileVerificationTask {

    private String packageName;

    public ProApkFileVerificationTask(String taskId, String filePath, Context context, String packageName) {
        super(taskId, filePath, context);
        this.packageName = packageName;
    }

    @Override
    public VerificationBean doVerificate() {
        VerificationBean verificationBean = super.doVerificate();
        if (verificationBean.isVerificate()) {
          // An empty package name is filled from the archive and stored in the field, so later
          // runs reuse it instead of parsing again.
          if (TextUtils.isEmpty(packageName)){
              PackageInfo packageInfo = AppManagerUtil.getApkPackageInfo(getContext(),getFilePath());
              packageName = packageInfo == null ? "":packageInfo.packageName;
          }
            boolean isAppInstalle = AppManagerUtil.isInstalled(getContext(), packageName);
            // Not installed means a fresh install, so nothing more is checked and the base pass
            // stands.
            if (!isAppInstalle) {
            }else{
                String certand = CertificateUtil.getAppCertificate(getContext(), packageName);
                // An installed app whose certificate cannot be read is treated as a mismatch and
                // falls to the else branch below.
                if (!TextUtils.isEmpty(certand)) {
                    String certApk = CertificateUtil.getApkCertificate(getFilePath());
                    if (TextUtils.isEmpty(certApk) || !certApk.equals(certand)) {
                        verificationBean.setVerificate(false);
                        verificationBean.setFailMsg("apk Certificate & app Certificate is not same.");
                        verificationBean.setEmInstallerFailedType(EmInstallerFailedType.INSTALL_FAILED_VERIFICATION_FAILURE);
                    } else {
                        PackageInfo apkPackageInfo = AppManagerUtil.getApkPackageInfo(getContext(), getFilePath());
                        // Flag 1 is PackageManager.GET_ACTIVITIES.
                        PackageInfo appPackageInfo = AppManagerUtil.getAppPackageInfo(getContext(), packageName, 1);

                        // Only a strict upgrade passes. For example, installed versionCode 20 with
                        // APK 20 fails, APK 21 passes. A null info on either side also fails.
                        if (apkPackageInfo == null || appPackageInfo == null || (apkPackageInfo.versionCode <= appPackageInfo.versionCode)) {
                            verificationBean.setVerificate(false);
                            verificationBean.setFailMsg("apk verCode smaller than app verCode or equal.");
                            verificationBean.setEmInstallerFailedType(EmInstallerFailedType.INSTALL_FAILED__CODE_LOWER);
                        } else {
                            verificationBean.setVerificate(true);
                        }

                    }
                }else{
                    verificationBean.setVerificate(false);
                    verificationBean.setFailMsg("apk Certificate & app Certificate is not same.");
                    verificationBean.setEmInstallerFailedType(EmInstallerFailedType.INSTALL_FAILED_VERIFICATION_FAILURE);
                }
            }

        }else{
            // Keeps the base failure; its message and failure type are left as the base check set
            // them.
            verificationBean.setVerificate(false);
        }
        return verificationBean;
    }

}
