package com.dalsaria.player.streamserver;

import android.app.Application;

import com.dalsaria.player.streamserver.helper.SmbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How smb URLs carry credentials: encoded user and password, the anonymous "1:0" pair, and the
 * URL without them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmbUrlRulesTest {

    @Test
    public void credentialsAreEncodedIntoTheUrlOrTheAnonymousPairIsUsed() {
        assertEquals("smb://u%40x:p%3As@h/a/b.mkv", SmbHelper.buildSmbUrlWithNameAndPwd("smb://h/a/b.mkv", "u@x", "p:s"));
        assertEquals("smb://1:0@h/a/b.mkv", SmbHelper.buildSmbUrlWithNameAndPwd("smb://:0@h/a/b.mkv", null, null));
        assertEquals("smb://h/a", SmbHelper.getSampleUrl("smb://u:p@h/a"));
    }

    @Test
    public void userWithoutPasswordGetsAnEmptyPassword() {
        assertEquals("smb://u:@h/a/b.mkv", SmbHelper.buildSmbUrlWithNameAndPwd("smb://h/a/b.mkv", "u", null));
    }

    @Test
    public void onlyTheOldAnonymousPairCountsAsNoCredentials() {
        assertTrue(SmbHelper.isSmbUrlContainNameAndPwd("smb://1:0@h/a"));
        assertTrue(SmbHelper.isSmbUrlContainNameAndPwd("smb://u:p@h/a"));
        assertFalse(SmbHelper.isSmbUrlContainNameAndPwd("smb://:0@h/a"));
        assertFalse(SmbHelper.isSmbUrlContainNameAndPwd("smb://h/a"));
    }
}
