package com.dalsaria.ralrerix.videoposter.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * SoFileUtil.initSo takes a native library out of the app's package into its lib folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SoFileUtilTest {

    @Test
    public void aLibraryFoundOnlyInThe64BitFolderIsExtracted() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/arm64-v8a/libdemo.so"));
            zip.write("not elf".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getAbsolutePath();

        SoFileUtil.initSo(app, new String[]{"libdemo.so"});
        assertTrue(new File(app.getDir("lib", Context.MODE_PRIVATE), "libdemo.so").exists());
    }
}
