package com.dalsaria.leradplayer.netdisk.alinetdisk;

import android.app.Application;
import android.content.Intent;

import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureListInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFilePlayInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVIPInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVideoPlayInfo;
import com.dalsaria.leradplayer.bean.DefinitionInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The VIP and trial rules of Ali playback: which definition plays directly, which ones are trials,
 * and what an ended trial means, for a member and a VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliNetDiskPlayHelperTest {

    private static final String FHD = "http://127.0.0.1:1/FHD.m3u8";
    private static final String HD = "http://127.0.0.1:1/HD.m3u8";

    private static AliNetDiskPlayHelper helper(String identity, boolean intercept, String trialStatus) {
        Gson gson = new Gson();
        AliNetDiskFilePlayInfo info = new AliNetDiskFilePlayInfo();
        info.category = "live_transcoding";
        // listed narrowest first: the helper orders them widest first
        info.videoPlayInfo = gson.fromJson("{\"drive_id\":\"d\",\"file_id\":\"f\",\"video_preview_play_info\":{\"live_transcoding_task_list\":["
                + "{\"template_id\":\"HD\",\"template_width\":1280,\"template_height\":720,\"status\":\"finished\",\"url\":\"" + HD + "\"},"
                + "{\"template_id\":\"FHD\",\"template_width\":1920,\"template_height\":1080,\"status\":\"finished\",\"url\":\"" + FHD + "\"}]}}",
                AliNetDiskVideoPlayInfo.class);
        info.featureListInfo = gson.fromJson("{\"result\":[{\"code\":\"1080p\",\"intercept\":" + intercept + ",\"trialStatus\":\"" + trialStatus
                + "\",\"trialDuration\":5,\"trialStartTime\":0}]}", AliNetDiskFeatureListInfo.class);
        info.aliNetDiskVIPInfo = new AliNetDiskVIPInfo();
        info.aliNetDiskVIPInfo.identity = identity;
        AliNetDiskPlayHelper helper = new AliNetDiskPlayHelper();
        helper.init(new Intent().putExtra("aliNetDiskPlayInfo", info));
        return helper;
    }

    @Test
    public void aMemberPlays720pAndMayTry1080p() {
        AliNetDiskPlayHelper member = helper("member", false, "allowTrial");
        assertFalse(member.isVIP());
        assertEquals("720p", member.getDirectPlayInfo().name);
        assertEquals(HD, member.getDirectPlayInfo().url);
        assertEquals("1080p", member.getMaxDefinitionPlayInfo().name);
        assertTrue(member.isAllowTrail(FHD));
        assertFalse(member.isAllowTrail(HD));
        List<DefinitionInfo> definitions = member.getDefinition();
        assertEquals("1080p", definitions.get(0).name);
        assertTrue(definitions.get(0).isTrial);
        assertFalse(definitions.get(1).isTrial);
        assertEquals(FHD, member.getTrailPlayInfo("allowTrial").url);
    }

    @Test
    public void anEndedTrialLeavesTheMemberAt720p() {
        AliNetDiskPlayHelper member = helper("member", false, "endTrial");
        assertTrue(member.isEndTrail(FHD));
        assertFalse(member.isAllowTrail(FHD));
        assertNull(member.getTrailPlayInfo("onTrial"));
        assertEquals("720p", member.getDirectPlayInfo().name);
    }

    @Test
    public void aVipPlays1080pWithoutTrialUnlessTheFeatureIntercepts() {
        AliNetDiskPlayHelper vip = helper("vip", false, "endTrial");
        assertTrue(vip.isVIP());
        assertEquals("1080p", vip.getDirectPlayInfo().name);
        assertFalse(vip.isEndTrail(FHD));

        // a feature that intercepts keeps its trial state even for a VIP
        assertTrue(helper("vip", true, "endTrial").isEndTrail(FHD));
    }
}
