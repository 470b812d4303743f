package com.cyvetor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvetor.DGApplication;
import com.cyvetor.R;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.request.SearchRequest;
import com.cyvetor.push.PushMessageHelper;
import com.cyvetor.ui.home.HomeActivity;
import com.cyvetor.ui.settings.SettingsActivity;
import com.cyvetor.utils.PushUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import navhost.NavServer;

import static com.cyvetor.TestHelper.startServer;
import static com.cyvetor.TestHelper.waitUntil;
import static com.cyvetor.ui.UiSteps.follow;
import static com.cyvetor.ui.UiSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the settings screen, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private NavServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        UiSteps.closeAll();
        DGApplication.setIsDebugMode(false);
        versionCache().setInt(null, 0);
        server.stop();
    }

    /** AppConfig keeps the version code it read once from the package manager. */
    private static Field versionCache() throws Exception {
        Field field = AppConfig.class.getDeclaredField("versionCode");
        field.setAccessible(true);
        return field;
    }

    private static void tap(Activity settings, int id) throws Exception {
        settings.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void pushSwitchIsKeptAndSentToTheServer() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent());
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Activity settings = follow(home);
        CheckBox box = (CheckBox) settings.findViewById(R.id.notify_switch);
        boolean was = box.isChecked();

        tap(settings, R.id.notify_switch);
        assertEquals(!was, PushUtils.isPushSwitchOn(context));
        String devId = PushMessageHelper.instance().getDevId();
        waitUntil(() -> (was ? "off" : "on").equals(NavServer.setting(devId, "PUSH_SWITCH")));

        Activity again = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.notify_switch)).isChecked());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Activity settings = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        tap(settings, R.id.rl_check_update);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) prompt.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("1.1") && message.contains("Faster search"));

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void onTheNewestVersionTheCheckSaysSo() throws Exception {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionCode = 2;
        versionCache().setInt(null, 0);
        Activity settings = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        tap(settings, R.id.rl_check_update);
        waitUntil(() -> context.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutOpensItsDialog() throws Exception {
        Activity settings = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        tap(settings, R.id.rl_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(context.getString(R.string.about_content),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tenQuickTapsOnTheSwitchTitleToggleDebugMode() throws Exception {
        Activity settings = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        TextView title = (TextView) settings.findViewById(R.id.notify_switch_title);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 9; i++) {
            tap(settings, R.id.notify_switch_title);
        }
        assertFalse(DGApplication.isDebugMode());
        assertFalse(new SearchRequest().getUrl().contains("debug=1"));

        tap(settings, R.id.notify_switch_title);
        assertTrue(DGApplication.isDebugMode());
        assertEquals("*调试模式*", title.getText().toString());
        assertTrue(new SearchRequest().getUrl().contains("debug=1"));

        // After a pause the count starts again: ten more quick taps turn it off.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 10; i++) {
            tap(settings, R.id.notify_switch_title);
        }
        assertFalse(DGApplication.isDebugMode());
        assertEquals("新消息通知", title.getText().toString());
    }
}
