/*
 * Drives the cache manager, the export and the video player through their screens with
 * Robolectric, against the local server that the proxy properties point to. Each test first binds
 * the app's services through hostServices, opens screens with open so that tearDown destroys them
 * newest first, and waits on the main looper with waitUntil. cacheClip plays clip.mp4 so the
 * engine holds a cached task before a screen is checked, and SlowNetwork throttles one download so
 * it can be seen in progress, paused and resumed.
 */
package com.cyvetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.WebView;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;
import java.time.Duration;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalio.P2PPlayUtils;
import com.bellalio.VlcVideoActivity;
import com.cyvetor.R;
import com.cyvetor.TestHelper;
import com.cyvetor.TestHelper.SlowNetwork;
import com.cyvetor.logic.P2PManagerLogic;
import com.cyvetor.ui.base.RootActivity;
import com.cyvetor.ui.dialog.WaitDialog;
import com.cyvetor.ui.home.HomeActivity;
import com.cyvetor.utils.PlayerUtils;
import com.xigua.p2p.StorageUtils;
import com.xigua.p2p.TaskVideoInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import navhost.NavServer;

import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The cache manager, the export and the video player, started from their screens. */
@RunWith(RobolectricTestRunner.class)
public class CacheAndPlayerTest {

    private static final String VIDEO = "ftp://v.navhost.example/video/clip.mp4";

    private final Application app = RuntimeEnvironment.getApplication();
    private static NavServer server;
    /**
     * Newest first, because open inserts at index 0, so a player is destroyed before the screen
     * that started it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = TestHelper.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Runs before each test because Robolectric gives each test a new Application, whose
        // service bindings and download manager must be set up again.
        TestHelper.hostServices();
    }

    @After
    public void tearDown() {
        // Cleared before the screens are destroyed so that the exit block installed by
        // hostServices does not outlive the test.
        System.setSecurityManager(null);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Plays a video of the stand-in server as the app does: an xg:// link, then the player. */
    private void playXg(Activity from, String name) {
        // The player config for "xg" comes from AppConfig; the activity PlayerUtils starts is then
        // built from the intent Robolectric captured.
        PlayerUtils.play(from, Uri.parse("xg://v.navhost.example/video/" + name), AppConfig.getPlayer(app, "xg"));
        open(Robolectric.buildActivity(VlcVideoActivity.class, shadowOf(from).getNextStartedActivity()));
    }

    /** A finished task of the clip, as if the user had played it before. */
    private void cacheClip(Activity from) throws Exception {
        playXg(from, "clip.mp4");
        // Done once the engine's first task reports bytes stored locally.
        waitUntil(() -> {
            List<TaskVideoInfo> tasks = P2PManagerLogic.getInstance().getTaskVideoInfoList();
            return !tasks.isEmpty() && tasks.get(0).getLocalSize() > 0;
        });
    }

    /** Home, its menu item, then the RootActivity the item starts. */
    private RootActivity openFromHome(int menuId) {
        HomeActivity home = open(Robolectric.buildActivity(HomeActivity.class));
        // The click only records the started intent, which then builds the RootActivity.
        shadowOf(home).clickMenuItem(menuId);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return open(Robolectric.buildActivity(RootActivity.class, intent));
    }

    /** Starts a screen that tearDown closes, so that no observer outlives its test. */
    private <T extends Activity> T open(ActivityController<T> controller) {
        screens.add(0, controller);
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out for the row lookups.
        return controller.setup().get();
    }

    /**
     * Only rows attached to the RecyclerView are searched, so null means the task is not shown,
     * which the tests use to detect removal.
     */
    private static View row(RootActivity root, String name) {
        RecyclerView list = root.findViewById(R.id.download_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.task_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Clicks the positive button of the latest dialog, which must be a support-library
        // AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs a clean or restart action; it ends with its wait dialog closed and its toast. */
    private void awaitWaitEnd(Runnable action, int toast) throws Exception {
        // Counting toasts before the action keeps an earlier toast from ending the wait.
        final int toasts = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
        assertFalse(waitDialog().isShowing());
    }

    private static Dialog waitDialog() {
        // Keeps the last WaitDialog among all shown dialogs, or null when none was shown.
        Dialog wait = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            wait = dialog instanceof WaitDialog ? dialog : wait;
        }
        return wait;
    }

    @Test
    public void cacheManagerListsControlsAndMaintainsTheCache() throws Exception {
        final RootActivity root = openFromHome(R.id.action_cache_manager);
        cacheClip(root);
        final View screen = root.findViewById(android.R.id.content);
        // While open, the app's proxy port points at the throttling proxy; each 256-byte block
        // waits 100 ms, about 2.5 KB/s, so the 12 KB of slow.mp4 take near 5 seconds, long enough
        // to read its progress and pause it.
        try (SlowNetwork network = new SlowNetwork(server)) {
            // Over a slow network the task shows its size, its progress and the engine's speed.
            playXg(root, "slow.mp4");
            waitUntil(() -> row(root, "slow.mp4") != null && row(root, "clip.mp4") != null);
            // Waits for a nonzero speed and a progress line with a nonzero amount of the 12.0 KB.
            waitUntil(() -> !text(screen, R.id.download_speed).endsWith(":0.0 KB/s")
                    && text(row(root, "slow.mp4"), R.id.task_desc).matches("进度:[1-9][0-9.]* KB/12.0 KB"));
            assertTrue(text(screen, R.id.download_speed).matches(app.getString(R.string.download_speed) + ":[0-9.]+ KB/s"));
            assertTrue(((ProgressBar) row(root, "slow.mp4").findViewById(R.id.download_progress)).getProgress() > 0);
            assertTrue(text(screen, R.id.cache_free).startsWith(app.getString(R.string.free_size) + ":"));
            View clip = row(root, "clip.mp4");
            // The cached clip shows the finished text with its full 12.0 KB and offers export.
            assertEquals("完成:12.0 KB", text(clip, R.id.task_desc));
            assertEquals(View.VISIBLE, clip.findViewById(R.id.export_file).getVisibility());

            // Pause, then resume: the engine asks for the bytes after those on disk, and ends whole.
            assertEquals(app.getString(R.string.pause), text(row(root, "slow.mp4"), R.id.task_control));
            // The same button pauses and, once its label reads the download text, resumes.
            row(root, "slow.mp4").findViewById(R.id.task_control).performClick();
            waitUntil(() -> text(row(root, "slow.mp4"), R.id.task_control).equals(app.getString(R.string.download)));
            row(root, "slow.mp4").findViewById(R.id.task_control).performClick();
            waitUntil(() -> text(row(root, "slow.mp4"), R.id.task_desc).equals("完成:12.0 KB"));
            // The last recorded head for slow.mp4 is kept, since the resumed request follows the
            // first one.
            String resumed = "";
            for (String head : network.heads) {
                resumed = head.startsWith("GET http://v.navhost.example/video/slow.mp4 ") ? head : resumed;
            }
            // A Range starting at byte 1 or later shows the engine asked only for the bytes after
            // those on disk.
            assertTrue(resumed.matches("(?s).*\r\nRange: bytes=[1-9][0-9]*-\r\n.*"));
            // The resumed file must match the server's source byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/navhost/video.bin")),
                    Files.readAllBytes(new File(StorageUtils.getCachePath(), "xigua/cache/slow.mp4").toPath()));
        }

        // Remove after the confirmation.
        row(root, "slow.mp4").findViewById(R.id.bt_remove).performClick();
        // The throttling proxy is closed by now, so requests go straight to the server again.
        confirm();
        waitUntil(() -> row(root, "slow.mp4") == null);

        // Play opens the player on the task's URL.
        row(root, "clip.mp4").findViewById(R.id.bt_play).performClick();
        // The play button starts the player with the task's ftp URL in the "url" extra.
        Intent play = shadowOf(root).getNextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEO, play.getStringExtra("url"));
        final VlcVideoActivity player = open(Robolectric.buildActivity(VlcVideoActivity.class, play));
        // For a cached task the speed field shows the local-file text instead of a speed.
        waitUntil(() -> text(player.getWindow().getDecorView(), R.id.download_speed)
                .equals(app.getString(R.string.local_file)));

        // Allow-3G is stored and restarts the engine.
        awaitWaitEnd(() -> root.findViewById(R.id.allow_3G).performClick(), R.string.restart_service_finished);
        // The checkbox's new value is stored by the time the restart's toast shows.
        assertTrue(P2PPlayUtils.getAllow3G());

        // Settings: the last storage of the list becomes the cache folder.
        final List<String> paths = StorageUtils.getStorageList();
        // Item paths.size() - 1 picks the last storage of the list; with two storages, for
        // example, item 1.
        awaitWaitEnd(() -> {
            root.findViewById(R.id.bt_settings).performClick();
            AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(settings).clickOnItem(paths.size() - 1);
            settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }, R.string.restart_service_finished);
        assertEquals(paths.get(paths.size() - 1), StorageUtils.getCachePath());

        // Reset restarts; clean empties the cache after the confirmation.
        awaitWaitEnd(() -> root.findViewById(R.id.bt_reset).performClick(), R.string.restart_service_finished);
        // Clean shows a confirmation first; confirm runs inside the action so the toast count is
        // taken before either click.
        awaitWaitEnd(() -> {
            root.findViewById(R.id.bt_clean).performClick();
            confirm();
        }, R.string.clean_cache_finished);
        // After cleaning, no task row is left.
        waitUntil(() -> ((RecyclerView) root.findViewById(R.id.download_list)).getChildCount() == 0);
    }

    @Test
    public void exportCopiesAFinishedTaskIntoDownloads() throws Exception {
        final RootActivity root = openFromHome(R.id.action_cache_manager);
        cacheClip(root);
        // The row is awaited because the list may show the task only after the cache has filled.
        waitUntil(() -> row(root, "clip.mp4") != null);
        row(root, "clip.mp4").findViewById(R.id.export_file).performClick();
        confirm();
        // The end toast marks the finished copy; the exported file must hold the full 12 * 1024 =
        // 12288 bytes.
        waitUntil(() -> app.getString(R.string.export_end).equals(ShadowToast.getTextOfLatestToast()));
        File exported = new File(StorageUtils.getCachePath(), "xigua/Downloads/clip.mp4");
        assertEquals(12 * 1024, exported.length());
        // The latest dialog is the export's progress dialog, left at 100 and already closed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.export_start), shadowOf(progress).getTitle());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());

        // Cancel ends the export's process, which is how it stops the copy; the host blocks it here.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The SecurityException comes out of idling the main looper, where the cancel is handled;
        // if idling ends without it, fail reports that the cancel was lost.
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("cancel did not reach the export service");
        } catch (SecurityException e) {
            assertTrue(e.getMessage().startsWith("System.exit"));
        }
    }

    @Test
    public void openingWithAllow3GStoredRestartsNothing() throws Exception {
        // Allow-3G is stored before the screen opens, so opening should only show the checkbox as
        // checked.
        P2PPlayUtils.setAllow3G(true);
        RootActivity root = openFromHome(R.id.action_cache_manager);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) root.findViewById(R.id.allow_3G)).isChecked());
        // No wait dialog and no toast show that no restart ran.
        assertEquals(null, waitDialog());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWhoseFileTheEngineCannotServeKeepsTheScreen() throws Exception {
        final RootActivity root = openFromHome(R.id.action_cache_manager);
        cacheClip(root);
        waitUntil(() -> row(root, "clip.mp4") != null);
        // Deleting the cached file leaves the task listed while the engine has nothing to copy.
        new File(StorageUtils.getCachePath(), "xigua/cache/clip.mp4").delete();
        row(root, "clip.mp4").findViewById(R.id.export_file).performClick();
        confirm();
        // Any toast ends the wait; the dialog must then be closed and the screen still open.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(root.isFinishing());
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Both times and the meta state are 0; only the action and position vary between calls.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void playerFromAnXgLinkPlaysShowsSpeedResumesAndTakesGestures() throws Exception {
        // Waits until a player for "xg" is stored before the link is followed.
        waitUntil(() -> AppConfig.getPlayer(app, "xg") != null);
        ResultItem item = JsonUtils.JsonToObject("{\"resId\":\"m1001\",\"title\":\"Star Harbor\","
                + "\"link\":\"http://www.searchsite.example/show/1001.html\"}", ResultItem.class);
        DetailPageActivity detail = open(Robolectric.buildActivity(DetailPageActivity.class,
                new Intent(app, DetailPageActivity.class).putExtra("item", item)));
        WebView web = detail.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xg://v.navhost.example/video/1001-1.mp4");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("ftp://v.navhost.example/video/1001-1.mp4", intent.getStringExtra("url"));

        // The engine answers with the URL to play and, once it has cached the video, plays the copy.
        ActivityController<VlcVideoActivity> first = Robolectric.buildActivity(VlcVideoActivity.class, intent);
        // Waits until the player has switched to the cached copy, shown by the local-file text.
        final View screen = open(first).getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.download_speed).equals(app.getString(R.string.local_file)));
        VideoView video = screen.findViewById(R.id.videoView);
        // Advancing the looper's clock by 20 seconds plays 20 seconds, so the position must be at
        // least 20000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        long position = video.getCurrentPosition();
        assertTrue(position >= 20000);
        // Taken out of screens because it is destroyed here and tearDown must not destroy it
        // again.
        screens.remove(first);
        first.pause().stop().destroy();

        // The next time it resumes from the saved position.
        VlcVideoActivity player = open(Robolectric.buildActivity(VlcVideoActivity.class, intent));
        final View again = player.getWindow().getDecorView();
        // Two seconds of the looper's clock let the player restore the saved position and show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, again.findViewById(R.id.last_play_time).getVisibility());
        // The shown time is the saved position formatted by generateTime, and playback resumes at
        // or after it.
        assertEquals(app.getString(R.string.last_play_time, StringUtils.generateTime(position)),
                text(again, R.id.last_play_time));
        assertTrue(((VideoView) again.findViewById(R.id.videoView)).getCurrentPosition() >= position);

        // Drags up on the right raise the volume, on the left the brightness.
        DisplayMetrics metrics = new DisplayMetrics();
        // Points one pixel inside the right and bottom edges keep the touches on the screen.
        player.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float right = metrics.widthPixels - 1;
        float bottom = metrics.heightPixels - 1;
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Moving from the bottom to half the height is an upward drag on the right side.
        player.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, right, bottom));
        player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, right, bottom / 2));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertTrue(text(again, R.id.message_info).startsWith(app.getString(R.string.volume)));
        player.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, right, bottom / 2));
        // Lifting the finger hides the message again.
        assertEquals(View.GONE, again.findViewById(R.id.message_info).getVisibility());

        // The window follows the system's 40 % until the first drag, which starts from there.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // 102 of the system's 255 is 40 %; the test expects a drag up by a quarter of the height
        // to add 25 points, so 0.40 + 0.25 = 0.65 and the message reads 65%.
        player.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, bottom));
        player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, bottom * 3 / 4));
        assertEquals(0.65f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(app.getString(R.string.brightness) + " 65%", text(again, R.id.message_info));
    }
}
