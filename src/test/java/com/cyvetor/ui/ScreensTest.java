/*
 * Checks under Robolectric that every main screen can be started and that the home feed loads and
 * pages, against a navhost server started once per class. Navigation happens in two steps: a
 * UIHelper call or menu click on HomeActivity records an intent on that activity's shadow, started
 * pops it, and launch builds the target from it, registering the controller so tearDown can close
 * it. All tests share the static server; the error-state test stops it and starts a fresh one at
 * the end, so later tests still find a server.
 */
package com.cyvetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellalio.VlcVideoActivity;
import com.cyvetor.R;
import com.cyvetor.TestHelper;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.ui.base.RootActivity;
import com.cyvetor.ui.base.UIHelper;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.home.HomeActivity;
import com.cyvetor.ui.settings.SettingsActivity;
import com.cyvetor.widget.WebActivity;
import com.cyvetor.widget.WebTemplateActivity;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import navhost.NavServer;

import static com.cyvetor.TestHelper.texts;
import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every main screen opens; the home feed as a user meets it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ScreensTest {

    /**
     * Static for the class-level hooks; the error-state test replaces it with a newly started
     * server.
     */
    private static NavServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Qualified with TestHelper because this method has the same name as the helper.
        server = TestHelper.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Each controller was created, started and resumed by setup, so it is taken back down
            // in the reverse order.
            controller.pause().stop().destroy();
        }
    }

    /** Opens a screen as the system would, and closes it after the test. */
    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent started(Activity from) {
        // Pops the oldest intent the given activity started that has not yet been read; the null
        // check makes a missing navigation fail here rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private void open(Activity from, Class<? extends Activity> screen) {
        Intent intent = started(from);
        // The target is checked before launching, so a wrong destination fails with a clear
        // comparison.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        launch(screen, intent);
    }

    @Test
    public void everyMainScreenOpens() {
        Activity home = launch(HomeActivity.class, null);
        // These three calls plus the six menu items queue nine intents, all expected to open
        // RootActivity, which the loop below reads back in order.
        UIHelper.startHotSearch(home);
        UIHelper.startSearch(home, "star", "hint");
        UIHelper.startMyUpdate(home);
        // the rest as a user opens them: from the home menu
        int[] menu = {R.id.action_news_list, R.id.action_game_list, R.id.action_my_favorites,
                R.id.action_browse_history, R.id.action_cache_manager, R.id.action_game_manager};
        for (int id : menu) {
            shadowOf(home).clickMenuItem(id);
        }
        TestHelper.hostServices();
        try {
            // 3 + menu.length is nine, one iteration for each queued intent.
            for (int i = 0; i < 3 + menu.length; i++) {
                Intent intent = started(home);
                Activity root = launch(RootActivity.class, intent);
                // Each intent carries a string resource id under "title", and the hosting
                // RootActivity must show that string as its title.
                assertEquals(root.getString(intent.getIntExtra("title", 0)), root.getTitle().toString());
                assertNotNull(((RootActivity) root).getSupportFragmentManager().findFragmentById(R.id.container));
            }
        } finally {
            // Runs even when an assertion fails, so no security manager is left installed for the
            // rest of the run.
            System.setSecurityManager(null);
        }

        // Resource id, title and link are the only fields set before the item is passed to
        // startDetailPage.
        ResultItem item = new ResultItem();
        item.setResId("m1001");
        item.setTitle("Star Harbor");
        item.setLink("http://www.searchsite.example/movie/m1001");
        UIHelper.startDetailPage(home, item);
        open(home, DetailPageActivity.class);
        // Settings is reached through the home menu rather than through UIHelper.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        open(home, SettingsActivity.class);
        UIHelper.startWebBrowser(home, "http://www.searchsite.example/", "web");
        open(home, WebActivity.class);
        UIHelper.startWebTemplateBrowser(home, "template={\"templateId\":\"news\",\"title\":\"t\",\"params\":{\"info_id\":\"n1\"},\"extras\":{}}");
        open(home, WebTemplateActivity.class);
        // Launched directly with a "url" extra; no intent is captured first.
        launch(VlcVideoActivity.class, new Intent().putExtra("url", "http://v.navhost.example/video/clip.mp4"));
    }

    @Test
    public void homeShowsTheFeedAndLoadsTheNextPage() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        // homeView is a PullToLoadView; its inner RecyclerView holds the feed.
        RecyclerView list = ((PullToLoadView) home.findViewById(R.id.homeView)).getRecyclerView();
        // The first page of the feed gives 19 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 19);
        assertEquals("Stand-in catalogue: movies, shows and games",
                ((TextView) home.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("Search movies, shows, games", ((TextView) home.findViewById(R.id.tv_search)).getText().toString());

        // Measuring and laying out at 1080 by 20000 pixels lets every row of the first page attach
        // at once, so texts sees the whole feed and not only a screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> shown = texts(list);
        assertEquals("Hot searches", shown.get(0));
        for (String word : new String[]{"Star", "River", "Dragon", "Night", "City", "Ocean"}) {
            assertTrue(word, shown.contains(word));
        }
        // Only some of the hot-search keywords are shown, and Garden is not among them.
        assertFalse(shown.contains("Garden"));
        assertTrue(shown.contains(home.getString(R.string.more_format, "Hot searches")));
        assertTrue(shown.contains(home.getString(R.string.action_news_list)));
        // The list is given as the failure message, so a short result shows what was actually
        // collected.
        assertTrue(shown.toString(), shown.size() > 20);

        // Scrolling to the last item and then a further 100 pixels triggers the next load, which
        // grows the feed from 19 to 29 items.
        list.scrollToPosition(18);
        list.scrollBy(0, 100);
        waitUntil(() -> list.getAdapter().getItemCount() == 29);
    }

    @Test
    public void homeShowsItsErrorStateWithoutTheServer() throws Exception {
        // With the server stopped before launch, the home feed request can only fail.
        server.stop();
        HomeActivity home = launch(HomeActivity.class, null);
        View retry = home.findViewById(R.id.bt_refresh);
        waitUntil(() -> retry.isShown());
        // The failed load adds nothing to the adapter.
        assertEquals(0, ((PullToLoadView) home.findViewById(R.id.homeView)).getRecyclerView().getAdapter().getItemCount());
        // A new server is started because the stopped one is not restarted, and later tests in the
        // class need it.
        server = TestHelper.startServer();
    }
}
