package com.dalsaria.ralrerix.videoposter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.share.ShareUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What MagnetUtils.play does with what a phone sends that it cannot play: a path that is no file
 * and a link of a scheme it does not take (an opaque thunder: link) are refused with the
 * parse-failed notice, and nothing is played.
 */
@RunWith(RobolectricTestRunner.class)
public class MagnetUtilsRulesTest {

    @Test
    public void whatCannotPlayIsRefusedWithANotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.parse_magnet_failed);

        MagnetUtils.play(activity, "/no/such/upload.mp4");
        ShadowLooper.idleMainLooper();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        MagnetUtils.play(activity, "thunder:QUFodHRwOi8vZXhhbXBsZS9hLm1wNFpa");
        ShadowLooper.idleMainLooper();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTorrentThatCannotBeReadGivesANoticeAndClosesTheLoadingDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.parse_magnet_failed);
        File torrent = File.createTempFile("upload", ".torrent");
        Files.write(torrent.toPath(), "not a torrent".getBytes(StandardCharsets.UTF_8));

        MagnetUtils.play(activity, torrent.getAbsolutePath());
        Dialog loading = ShadowDialog.getLatestDialog();
        ShareUi.idleUntil("the parse-failed notice", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // the dialog is closed by a task that the parse thread posts after the notice
        ShareUi.idleUntil("the loading dialog to close", () -> !loading.isShowing());
    }
}
