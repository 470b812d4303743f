/*
 * Exercises the home feed, game list, search, favorite updates, database upgrade and player config
 * through the app's logic classes, with their HTTP requests routed by the proxy properties to the
 * local server started once for the class. Each request test registers a Recorder for one callback
 * interface and awaits a callback by name; a recorded call is an array whose index 0 is the method
 * name and whose later indexes are the arguments. The Recorder is removed after each test so that
 * the shared NotificationCenter keeps no observer from a finished test.
 */
package com.cyvetor.logic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetor.R;
import com.cyvetor.TestHelper.Recorder;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.request.AppConfigRequest;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.api.sqlite.MyFavorites;
import com.cyvetor.api.sqlite.old.DaoMaster;
import com.cyvetor.api.sqlite.old.DataBaseOld;
import com.cyvetor.api.sqlite.old.UpgradeDB;
import com.cyvetor.logic.callback.GameListCallBack;
import com.cyvetor.logic.callback.HomeCallBack;
import com.cyvetor.logic.callback.ResourceChangeCallBack;
import com.cyvetor.logic.callback.SearchListCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import navhost.NavServer;

import static com.cyvetor.TestHelper.startServer;
import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main version's requests, through the app's logic classes, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NavRequestsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private static NavServer server;
    private Recorder recorder;

    @BeforeClass
    public static void startTheServer() {
        // startServer also sets http.proxyHost and http.proxyPort, so the app's requests reach
        // this server.
        server = startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        // Null when a test creates no Recorder, as in the upgrade and config tests.
        if (recorder != null) {
            recorder.remove();
        }
    }

    @Test
    public void homeFeedBuildsItsRowsThenPagesTheNews() throws Exception {
        recorder = new Recorder(HomeCallBack.class);
        HomeLogic logic = new HomeLogic(context);
        logic.queryFirst();
        Object[] first = recorder.await("onFirstSuccess", 0);
        // first[1] is the JSON page and first[2] tells whether more pages follow.
        JSONArray items = ((JSONObject) first[1]).getJSONArray("items");
        assertEquals("Hot searches", items.getJSONObject(0).getString("title"));
        // The hot-search row comes first, then six rows of type 2, a type 5 row at index 7, the
        // news heading at 8 and the first 10 news items, of type 3, from index 9: 19 rows in all.
        for (int i = 1; i <= 6; i++) {
            assertEquals(2, items.getJSONObject(i).getInt("type"));
        }
        assertEquals("Star", items.getJSONObject(1).getString("title"));
        assertEquals(5, items.getJSONObject(7).getInt("type"));
        assertEquals(context.getString(R.string.action_news_list), items.getJSONObject(8).getString("title"));
        assertEquals(9 + 10, items.length());
        assertEquals(3, items.getJSONObject(9).getInt("type"));
        assertEquals(true, first[2]);

        // Paging gives 10 more news items and then a last page of 3, whose more-flag is false.
        logic.queryMore();
        Object[] second = recorder.await("onMoreSuccess", 0);
        assertEquals(10, ((JSONObject) second[1]).getJSONArray("items").length());
        assertEquals(true, second[2]);
        // Awaiting from 0 would return the first onMoreSuccess again, so the search starts at the
        // current call count.
        int n = recorder.calls.size();
        logic.queryMore();
        Object[] last = recorder.await("onMoreSuccess", n);
        assertEquals(3, ((JSONObject) last[1]).getJSONArray("items").length());
        assertEquals(false, last[2]);
    }

    @Test
    public void gameListPagesToTheEnd() throws Exception {
        recorder = new Recorder(GameListCallBack.class);
        GameListLogic logic = new GameListLogic();
        logic.queryFirst();
        Object[] first = recorder.await("onLoadFirstFinished", 0);
        assertEquals(5, ((List<?>) first[1]).size());
        assertEquals(2, ((ResultItem) ((List<?>) first[1]).get(0)).getNavType());
        // The first page's 5 items start the total; the loop pages until the more-flag is false,
        // and all pages together must hold 12 items.
        int total = 5;
        boolean more = (Boolean) first[2];
        while (more) {
            int n = recorder.calls.size();
            logic.queryMore();
            Object[] page = recorder.await("onLoadMoreFinished", n);
            total += ((List<?>) page[1]).size();
            more = (Boolean) page[2];
        }
        assertEquals(12, total);
    }

    @Test
    public void searchFindsTheKeywordAndPagesToTheEnd() throws Exception {
        recorder = new Recorder(SearchListCallBack.class);
        SearchLogic logic = new SearchLogic(context);
        // The first page for "star" holds 5 items with more to come and the next one 3 with none,
        // 8 matches in all.
        logic.querySearchFrist("star");
        Object[] first = recorder.await("onLoadFirstFinished", 0);
        List<?> items = (List<?>) first[1];
        assertEquals(5, items.size());
        assertTrue(((ResultItem) items.get(0)).getTitle().toLowerCase().contains("star"));
        assertEquals(true, first[2]);
        logic.querySearchMore();
        Object[] more = recorder.await("onLoadMoreFinished", 0);
        assertEquals(3, ((List<?>) more[1]).size());
        assertEquals(false, more[2]);

        // Counting from here skips the earlier onLoadFirstFinished; a keyword with no match gives
        // an empty list and no more pages.
        int n = recorder.calls.size();
        logic.querySearchFrist("no such title");
        Object[] none = recorder.await("onLoadFirstFinished", n);
        assertTrue(((List<?>) none[1]).isEmpty());
        assertEquals(false, none[2]);
    }

    @Test
    public void updateReportsOnlyChangedFavoritesNewestFirst() throws Exception {
        // The stored updateTime values are 1, 1700100000000 and 5; only m1001 and m1003 are
        // expected back, so m1002 counts as unchanged.
        MyDataHelper.favorite(context, "m1001", "{\"resId\":\"m1001\",\"title\":\"a\",\"updateTime\":1}");
        MyDataHelper.favorite(context, "m1002", "{\"resId\":\"m1002\",\"title\":\"b\",\"updateTime\":1700100000000}");
        MyDataHelper.favorite(context, "m1003", "{\"resId\":\"m1003\",\"title\":\"c\",\"updateTime\":5}");
        recorder = new Recorder(ResourceChangeCallBack.class);
        new LocalListLogic(context).queryResultUpdate();
        List<?> changed = (List<?>) recorder.await("onResultChange", 0)[1];
        assertEquals(2, changed.size());
        // Newest first: m1003, with the server's time 1700200000000, comes before m1001.
        assertEquals("m1003", ((ResultItem) changed.get(0)).getResId());
        assertEquals(1700200000000L, ((ResultItem) changed.get(0)).getUpdateTime());
        assertEquals("m1001", ((ResultItem) changed.get(1)).getResId());
    }

    @Test
    public void upgradeMovesOldFavoritesThenDropsTheOldDatabase() throws Exception {
        // Builds the old database under "my-notes-db" with two favorites, ids 1001 and 2002, and
        // closes it before the upgrade opens it.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "my-notes-db", null).getWritableDatabase();
        com.cyvetor.api.sqlite.old.MyFavoritesDao dao = new DaoMaster(db).newSession().getMyFavoritesDao();
        dao.insert(new com.cyvetor.api.sqlite.old.MyFavorites(1001L, "{}", 1L));
        dao.insert(new com.cyvetor.api.sqlite.old.MyFavorites(2002L, "{}", 2L));
        db.close();

        // The upgrade finishes later, marked by the old database being gone; the moved ids get an
        // "m" prefix, so 1001 becomes "m1001".
        new UpgradeDB(context).upgradeFavorites();
        waitUntil(() -> !DataBaseOld.isExist(context));
        List<MyFavorites> favorites = MyDataHelper.getMyFavorites(context);
        assertEquals(2, favorites.size());
        assertTrue(MyDataHelper.isFavorite(context, "m1001"));
        assertTrue(MyDataHelper.isFavorite(context, "m2002"));
    }

    @Test
    public void appConfigStoresThePlayersFoundByScheme() throws Exception {
        // No player is stored before the config request runs.
        assertNull(AppConfig.getPlayer(context, "bdhd"));
        AppConfigRequest.init(context);
        waitUntil(() -> AppConfig.getPlayer(context, "bdhd") != null);
        assertEquals("com.navhost.bdplayer", AppConfig.getPlayer(context, "bdhd").getApp_package());
        // Looking up "XG" finds the player stored with scheme "xg", so the scheme match ignores
        // case.
        assertEquals("xg", AppConfig.getPlayer(context, "XG").getScheme());
        // An unknown scheme finds no player.
        assertFalse(AppConfig.getPlayer(context, "none") != null);
    }
}
