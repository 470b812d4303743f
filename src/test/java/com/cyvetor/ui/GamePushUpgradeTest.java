/*
 * Robolectric tests that drive three features from their screens against a NavServer that the
 * whole class shares: the game manager's download list, push message clicks, and the move of old
 * favourites into the current store. The first test opens the game manager through a slow network
 * so it can pause and resume one download mid-way, then checks the saved file and the install
 * intent. The push test first waits for the device alias, then sends the same message twice, once
 * with the app in front and once with it in the background. The upgrade test seeds the old
 * database before home opens and then checks the new store.
 */
package com.cyvetor.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvetor.R;
import com.cyvetor.TestHelper;
import com.cyvetor.TestHelper.SlowNetwork;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.downloader.FileInfo;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.api.sqlite.MyFavorites;
import com.cyvetor.api.sqlite.old.DaoMaster;
import com.cyvetor.push.PushMessageHelper;
import com.cyvetor.ui.base.RootActivity;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.gamemanager.TaskGameHolder;
import com.cyvetor.ui.home.HomeActivity;
import com.galnoro.ApplicationConfig;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import navhost.NavServer;

import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game manager, push and the old favourites upgrade, started from their screens. */
@RunWith(RobolectricTestRunner.class)
public class GamePushUpgradeTest {

    /**
     * Push message content. Its resId m1001 is what both push checks read back from the detail
     * intent's "item" extra.
     */
    private static final String ITEM = "{\"resId\":\"m1001\",\"title\":\"Star Harbor\","
            + "\"link\":\"http://www.searchsite.example/show/1001.html\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private static NavServer server;
    /**
     * Each screen is inserted at index 0, so tearDown destroys the most recently opened screen
     * first.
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
        TestHelper.hostServices();
    }

    @After
    public void tearDown() {
        // Clears any JVM security manager left from the test before the screens are taken down, so
        // it cannot reach the next test.
        System.setSecurityManager(null);
        for (ActivityController<?> screen : screens) {
            // Runs pause, stop and destroy in lifecycle order, because each controller was taken
            // to resumed by setup().
            screen.pause().stop().destroy();
        }
    }

    /**
     * A null intent opens home as a plain launch. setup() runs create, start and resume before the
     * activity is returned.
     */
    private HomeActivity openHome(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent);
        screens.add(0, home);
        return home.setup().get();
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void gameManagerDownloadsPausesResumesAndInstalls() throws Exception {
        HomeActivity home = openHome(null);
        // The menu click only records the intent it would start, so the next line builds
        // RootActivity from that recorded intent.
        shadowOf(home).clickMenuItem(R.id.action_game_manager);
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class,
                shadowOf(home).getNextStartedActivity());
        screens.add(0, root);
        final RecyclerView list;
        // The list is opened inside the block so the download runs over the slow network, and the
        // request heads it records are read before it closes.
        try (SlowNetwork network = new SlowNetwork(server)) {
            // Over a slow network the list's button pauses the download, then resumes it.
            list = root.setup().get().findViewById(R.id.download_list);
            // The pattern needs a non-zero amount out of 8.0 KB, so the pause below lands after
            // the download has started.
            waitUntil(() -> list.getChildCount() == 1
                    && text(list.getChildAt(0), R.id.task_desc).matches("进度:[1-9][0-9.]* KB/8.0 KB"));
            assertEquals(app.getString(R.string.pause), text(list.getChildAt(0), R.id.task_control));
            list.getChildAt(0).findViewById(R.id.task_control).performClick();
            waitUntil(() -> text(list.getChildAt(0), R.id.task_control).equals(app.getString(R.string.download)));
            list.getChildAt(0).findViewById(R.id.task_control).performClick();
            waitUntil(() -> text(list.getChildAt(0), R.id.task_control).equals(app.getString(R.string.install)));
            // Keeps the last request head that names the .apk, which is the request sent on
            // resume.
            String resumed = "";
            for (String head : network.heads) {
                resumed = head.contains(".apk ") ? head : resumed;
            }
            // (?s) lets . match the line breaks. For a pause after 3000 bytes the resumed head
            // must hold "Range: bytes=3000-8192".
            assertTrue(resumed.matches("(?s).*\r\nRange: bytes=[1-9][0-9]*-8192\r\n.*"));
        }
        assertEquals("像素刀片_v2.4.apk", text(list.getChildAt(0), R.id.task_name));
        assertEquals("完成:8.0 KB", text(list.getChildAt(0), R.id.task_desc));
        File apk = new File(ApplicationConfig.getDownloadDir(app), "像素刀片_v2.4.apk");
        // The finished file must match the server's apk byte for byte, so the resumed part was
        // appended at the right offset.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/navhost/game.apk")), Files.readAllBytes(apk.toPath()));

        // A finished download's button installs the saved file.
        list.getChildAt(0).findViewById(R.id.task_control).performClick();
        // getNextStartedActivity consumes the intent, so it can be read only once.
        Intent install = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());

        // A queued task whose sizes are still 0 is not shown as finished: its button downloads.
        TaskGameHolder queued = new TaskGameHolder(LayoutInflater.from(root.get()).inflate(R.layout.task_item_game, list, false));
        // A new FileInfo with only name, URL and path. Its sizes are still 0, the case the comment
        // above describes.
        queued.setData(new FileInfo("queued.apk", "http://g.navhost.example/queued.apk", apk.getPath()));
        assertEquals(app.getString(R.string.download), text(queued.itemView, R.id.task_control));
    }

    /**
     * Broadcasts a receive action limited to this app's package, carrying a message marked as
     * notified, which is the path a tapped notification takes.
     */
    private void deliverClick(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        message.setNotified(true);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
    }

    @Test
    public void pushRegistersTheDeviceAliasAndItsClickOpensTheItem() throws Exception {
        // Alias registration runs in the background, so this waits until the "mipush" preferences
        // hold this device's id.
        final String devId = PushMessageHelper.instance().getDevId();
        waitUntil(() -> devId.equals(app.getSharedPreferences("mipush", Context.MODE_PRIVATE)
                .getString("alias", null)));

        // The app in front: the detail page opens at once.
        openHome(null);
        deliverClick(ITEM);
        // peek leaves the intent in place, and the next line then takes it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1001", ((ResultItem) detail.getParcelableExtra("item")).getResId());

        // In the background: home starts, and goes on to the detail page.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        // A cached importance on the app's only process makes the app count as running in the
        // background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        deliverClick(ITEM);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent homeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        // Opening home with the intent the push built should make home start the detail page next.
        HomeActivity home = openHome(homeIntent);
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1001", ((ResultItem) detail.getParcelableExtra("item")).getResId());
    }

    @Test
    public void homeMovesOldFavouritesAndDropsTheOldDatabase() throws Exception {
        // Seeds the old "my-notes-db" through the old DAO with numeric ids 1001 and 1002 before
        // home starts.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(app, "my-notes-db", null).getWritableDatabase();
        new DaoMaster(db).newSession().getMyFavoritesDao().insertInTx(
                new com.cyvetor.api.sqlite.old.MyFavorites(1001L, "{}", 1L),
                new com.cyvetor.api.sqlite.old.MyFavorites(1002L, "{}", 2L));
        db.close();

        openHome(null);
        // The move runs in the background, and its success toast marks the end.
        waitUntil(() -> app.getString(R.string.data_upgrade_success).equals(ShadowToast.getTextOfLatestToast()));
        List<String> ids = new ArrayList<>();
        for (MyFavorites favorite : MyDataHelper.getMyFavorites(app)) {
            ids.add(favorite.getDataId());
        }
        // Sorted because the store's order is not part of the check. The old numeric ids must come
        // back as "m1001" and "m1002".
        Collections.sort(ids);
        assertEquals(Arrays.asList("m1001", "m1002"), ids);
        // The old database must be gone from the app's database list once its rows are moved.
        assertFalse(Arrays.asList(app.databaseList()).contains("my-notes-db"));
    }
}
