/*
 * Checks what DGApplication does at start when Robolectric creates it from the manifest, while a
 * server started once for the class answers its requests. The one test requires a non-empty device
 * id that PushUtils.checkOrMakeNewDevId returns unchanged. It then looks for a broadcast with the
 * push receive action among those the application sent, and polls until the saved app_config.json
 * contains "bdhd".
 */
package com.cyvetor;

import android.app.Application;
import android.content.Intent;

import com.cyvetor.push.PushMessageHelper;
import com.cyvetor.utils.PushUtils;
import com.galnoro.common.commonUtils.fileUtils.FileUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import navhost.NavServer;

import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DGApplication, created from the manifest with the stand-in server already running. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static NavServer server;

    @BeforeClass
    public static void startServer() {
        server = TestHelper.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startKeepsADeviceIdRegistersPushAndFetchesTheAppConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DGApplication);

        String devId = PushMessageHelper.instance().getDevId();
        assertFalse(devId.isEmpty());
        // A second call must give back the same id, so an id that already exists is kept rather
        // than replaced.
        assertEquals(devId, PushUtils.checkOrMakeNewDevId(app));

        boolean registered = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            registered |= "com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction());
        }
        assertTrue(registered);

        // Polled rather than read once, because the config file may be written after start-up has
        // returned.
        waitUntil(() -> FileUtils.readPrivateFile(app, "app_config.json").contains("bdhd"));
    }
}
