/*
 * Verifies that an APK file exists and parses as a package archive, recording the package name on
 * success. The file path comes from the FileVerificationTask parent, and the Context is needed for
 * PackageManager parsing.
 */
package com.dalsaria.carpo.verifiy.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.util.AppManagerUtil;
import com.dalsaria.carpo.verifiy.bean.VerificationBean;

import java.io.File;

public class ApkFileVerificationTask extends FileVerificationTask {

    private Context context;

    public ApkFileVerificationTask(String taskId, String filePath, Context context) {
        super(taskId, filePath);
        this.context = context;
    }

    @Override
    public VerificationBean doVerificate() {
        return coreCheck(context, getFilePath());
    }


    /**
     * 核心安装包校验过程，文件校验、包校验
     *
     * @param context
     * @param path
     * @return
     */
    private VerificationBean coreCheck(Context context, String path) {
        // Check results are written into a fresh bean each time.
        VerificationBean verificationBean = new VerificationBean();
        try {
            File file = new File(path);
            // A missing file returns with only a message; this code sets neither the verification
            // flag nor a failure type on that path.
            if (!file.exists()) {
                verificationBean.setFailMsg("file is null or not exist.");
                return verificationBean;
            }
            PackageInfo packageInfo = AppManagerUtil.getApkPackageInfo(context, path);
            boolean isInfoOk = packageInfo != null;
            // The archive parsing successfully is the whole pass condition. A truncated or corrupt
            // file parses to null and fails.
            verificationBean.setVerificate(isInfoOk);
            if (verificationBean.isVerificate()) {
                verificationBean.setPackageName(packageInfo != null ? packageInfo.packageName : "");
            }

            if (!verificationBean.isVerificate()) {
                verificationBean.setFailMsg("apk file not complete.");
                verificationBean.setEmInstallerFailedType(EmInstallerFailedType.INSTALL_FAILED_INVALID_APK);
            }
        } catch (Exception e) {
            // Any exception, such as new File throwing on a null path, is recorded as the message;
            // the flag and failure type are not set here.
            verificationBean.setFailMsg(e.toString());
        }
        return verificationBean;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
