package com.dalsaria.ralrerix.videoposter.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.FromStart;
import com.zenderex.logupdate.LogLoader;
import com.zenderex.logupdate.NumericOnlyInetAddressesShadow;
import com.zenderex.logupdate.stub.LogStubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Feedback from the program's start: settings tab -> Feedback opens FeedbackActivity, which shows
 * this device's information and the group's QR code; its button starts the log collection, the
 * second press uploads the log to the log server (stand-in), and the screen reports success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = NumericOnlyInetAddressesShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackJobTest {

    @After
    public void tearDown() {
        FromStart.restore();
    }

    private static View feedbackItem(ProgramDriver p) {
        ViewGroup list = p.current().findViewById(R.id.fragment_setting_vrc);
        for (int position = 0; position < 10; position++) {
            View title = FromStart.withText(list, "Feedback");
            if (title != null) {
                return ((View) title.getParent()).findViewById(R.id.item_fragment_settin_item_bg_iv);
            }
            ((android.support.v7.widget.RecyclerView) list).scrollToPosition(position);
            p.settle(100);
        }
        throw new AssertionError("no Feedback item");
    }

    @Test
    public void feedbackShowsTheDeviceAndUploadsTheLog() throws Exception {
        ProgramDriver p = FromStart.mainScreen();
        LogStubServer.start();
        LogStubServer.OBJECTS.clear();
        LogStubServer.RECORDS.clear();
        FromStart.openTab(p, MenuType.SETTING);
        FromStart.await(p, () -> FromStart.withText(p.current().getWindow().getDecorView(), "System info") != null);
        feedbackItem(p).performClick();
        p.settle(300);
        assertTrue(p.describe(), p.current() instanceof FeedbackActivity);

        String uuid = ProviderApplicationInfo.getInstance().getDeviceId();
        FromStart.await(p, () -> p.texts().toString().contains(uuid));
        List<String> texts = p.texts();
        assertTrue(texts.toString(), texts.toString().contains(uuid));
        assertTrue(texts.toString(), texts.contains("官方交流群"));

        View button = p.current().findViewById(com.zenderex.logupdate.R.id.tv_group_load);
        button.performClick();
        p.settle(200);
        LogLoader.write("player opened file video.mkv");
        button.performClick();
        FromStart.await(p, () -> !LogStubServer.RECORDS.isEmpty() && "成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, LogStubServer.OBJECTS.size());
        String key = LogStubServer.OBJECTS.keySet().iterator().next();
        assertTrue(key, key.contains("/" + uuid + "/"));
        assertEquals(uuid, LogStubServer.RECORDS.get(0).get("uuid"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
