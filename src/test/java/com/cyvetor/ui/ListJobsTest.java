package com.cyvetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.home.HomeActivity;
import com.cyvetor.widget.WebTemplateActivity;
import com.galnoro.common.commonUtils.basicUtils.DateTimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import navhost.NavServer;

import static com.cyvetor.TestHelper.startServer;
import static com.cyvetor.TestHelper.waitUntil;
import static com.cyvetor.ui.UiSteps.findText;
import static com.cyvetor.ui.UiSteps.follow;
import static com.cyvetor.ui.UiSteps.list;
import static com.cyvetor.ui.UiSteps.open;
import static com.cyvetor.ui.UiSteps.scrollToEnd;
import static com.cyvetor.ui.UiSteps.tapText;
import static com.cyvetor.ui.UiSteps.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 6, 7 and 8: news, games, favourites, browse history and updates, opened from home. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    private NavServer server;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        UiSteps.closeAll();
        server.stop();
    }

    private void openHome() throws Exception {
        home = open(HomeActivity.class, new Intent());
        waitUntil(() -> findText(home.findViewById(R.id.homeView), "Star") != null);
    }

    private Activity fromMenu(int item) {
        shadowOf(home).clickMenuItem(item);
        return follow(home);
    }

    /** Kept as the app keeps an item: its JSON, here with an old update time and no tags. */
    private static String stored(String resId, String title, long updateTime) {
        return "{\"resId\":\"" + resId + "\",\"title\":\"" + title + "\",\"link\":\"http://www.searchsite"
                + ".example/" + resId + "\",\"updateTime\":" + updateTime + ",\"navType\":1}";
    }

    private static void favourite(String resId, String title, long updateTime) throws Exception {
        MyDataHelper.favorite(RuntimeEnvironment.getApplication(), resId, stored(resId, title, updateTime));
        Thread.sleep(5);
    }

    private static void confirm() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    /** Newest first, each row with the server's update time and tags. */
    private static void assertRowsFromServer(RecyclerView rows) throws Exception {
        waitUntil(() -> findText(rows, "New") != null);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("Dark Star", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(DateTimeUtils.friendlyTime(1700200000000L),
                ((TextView) first.findViewById(R.id.updateTime)).getText().toString());
        View second = rows.getLayoutManager().findViewByPosition(1);
        assertEquals("Star Harbor", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertNotNull(findText(second, "HD"));
    }

    @Test
    public void newsListPagesAndARowOpensTheNewsTemplate() throws Exception {
        openHome();
        Activity news = fromMenu(R.id.action_news_list);
        RecyclerView rows = list(news, R.id.widget_pull_recycler);
        waitRows(rows, 10);
        scrollToEnd(rows);
        waitRows(rows, 20);
        scrollToEnd(rows);
        waitRows(rows, 23);

        rows.scrollToPosition(0);
        tapText(rows, "Star Harbor tops the weekend chart");
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebTemplateActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("news", web.getStringExtra("templateId"));
        assertEquals("n01", ((HashMap<?, ?>) web.getSerializableExtra("params")).get("info_id"));
    }

    @Test
    public void gameListPagesAndARowOpensItsDetailPage() throws Exception {
        openHome();
        Activity games = fromMenu(R.id.action_game_list);
        RecyclerView rows = list(games, R.id.widget_pull_recycler);
        waitRows(rows, 5);
        scrollToEnd(rows);
        waitRows(rows, 10);
        scrollToEnd(rows);
        waitRows(rows, 12);

        rows.scrollToPosition(0);
        tapText(rows, "Pixel Blade");
        Intent detail = shadowOf(games).getNextStartedActivity();
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g01", ((ResultItem) detail.getParcelableExtra("item")).getResId());
    }

    @Test
    public void myFavouritesListNewestFirstWithServerTimesAndClear() throws Exception {
        favourite("m1001", "Star Harbor", 1);
        favourite("m1003", "Dark Star", 1);
        openHome();
        Activity favourites = fromMenu(R.id.action_my_favorites);
        RecyclerView rows = list(favourites, R.id.widget_pull_recycler);
        assertRowsFromServer(rows);

        shadowOf(favourites).clickMenuItem(R.id.action_clear_favorites);
        confirm();
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(MyDataHelper.getMyFavorites(favourites).isEmpty());
    }

    @Test
    public void browseHistoryListsNewestFirstWithServerTimesAndClear() throws Exception {
        MyDataHelper.saveViewHistory(RuntimeEnvironment.getApplication(), "m1001", stored("m1001", "Star Harbor", 1));
        Thread.sleep(5);
        MyDataHelper.saveViewHistory(RuntimeEnvironment.getApplication(), "m1003", stored("m1003", "Dark Star", 1));
        openHome();
        Activity history = fromMenu(R.id.action_browse_history);
        RecyclerView rows = list(history, R.id.widget_pull_recycler);
        assertRowsFromServer(rows);

        shadowOf(history).clickMenuItem(R.id.action_clear_view_history);
        confirm();
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(MyDataHelper.getAllMyViewHistory(history).isEmpty());
    }

    @Test
    public void homeSnackbarCountsChangedFavouritesAndOpensMyUpdates() throws Exception {
        favourite("m1001", "Star Harbor", 1700000000000L);
        favourite("m1003", "Dark Star", 1);
        favourite("m1004", "Dragon City", 2);
        openHome();
        View screen = home.getWindow().getDecorView();
        waitUntil(() -> findText(screen, "2个收藏有更新") != null);
        tapText(screen, home.getString(R.string.see));

        Activity updates = follow(home);
        RecyclerView rows = list(updates, R.id.widget_pull_recycler);
        waitRows(rows, 2);
        assertNotNull(findText(rows, "Dragon City"));
        assertNotNull(findText(rows, "Dark Star"));
    }
}
