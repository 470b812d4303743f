package com.cyvetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.home.HomeActivity;
import com.cyvetor.widget.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and 10: search, hot search and the first run, started from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private NavServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        home = open(HomeActivity.class, new Intent());
        waitUntil(() -> findText(home.findViewById(R.id.homeView), "Star") != null);
    }

    @After
    public void tearDown() {
        UiSteps.closeAll();
        server.stop();
    }

    private static void type(Activity search, String keyword) {
        EditText box = (EditText) search.findViewById(R.id.edt_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchBarFindsPagesKeepsHistoryAndOpensAResult() throws Exception {
        home.findViewById(R.id.rl_search_edt).performClick();
        Activity search = follow(home);
        assertEquals("Search movies, shows, games",
                ((TextView) search.findViewById(R.id.edt_search)).getHint().toString());

        type(search, "star");
        RecyclerView results = list(search, R.id.widget_pull_recycler);
        waitRows(results, 5);
        scrollToEnd(results);
        waitRows(results, 8);
        assertEquals("star", MyDataHelper.getAllSearchHistory(search).get(0).getKeyword());

        results.scrollToPosition(0);
        tapText(results, "Star Harbor");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1001", ((ResultItem) detail.getParcelableExtra("item")).getResId());
    }

    @Test
    public void suggestionsShowWithoutResultsAndHistoryClears() throws Exception {
        home.findViewById(R.id.rl_search_edt).performClick();
        Activity search = follow(home);
        type(search, "   ");
        // A blank keyword searches nothing: the suggestions stay and nothing is kept.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_suggest).getVisibility());
        assertTrue(MyDataHelper.getAllSearchHistory(search).isEmpty());

        type(search, "river");
        waitUntil(() -> list(search, R.id.widget_pull_recycler).getAdapter().getItemCount() > 0);
        ((EditText) search.findViewById(R.id.edt_search)).setText("");
        View suggest = search.findViewById(R.id.ll_suggest);
        assertEquals(View.VISIBLE, suggest.getVisibility());
        waitUntil(() -> findText(list(search, R.id.history_list), "river") != null);

        tapText(search.findViewById(R.id.history_list), "river");
        waitUntil(() -> list(search, R.id.widget_pull_recycler).getAdapter().getItemCount() > 0);
        ((EditText) search.findViewById(R.id.edt_search)).setText("");
        search.findViewById(R.id.bt_clear_history).performClick();
        waitUntil(() -> list(search, R.id.history_list).getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, search.findViewById(R.id.rl_history_title).getVisibility());
        assertTrue(MyDataHelper.getAllSearchHistory(search).isEmpty());
    }

    @Test
    public void hotSearchShowsATabPerGroupAndATapSearches() throws Exception {
        tapText(home.findViewById(R.id.homeView), "更多Hot searches");
        Activity hot = follow(home);
        waitUntil(() -> findText(hot.findViewById(R.id.hot_search_tag), "Hot games") != null);
        assertNotNull(findText(hot.findViewById(R.id.hot_search_tag), "Hot searches"));

        tapText(hot.findViewById(R.id.hot_search_pager), "Dragon");
        Activity search = follow(home);
        RecyclerView results = list(search, R.id.widget_pull_recycler);
        waitUntil(() -> findText(results, "Dragon City") != null);

        // The hot words the hot search page kept show on the search page while it has no result.
        ((EditText) search.findViewById(R.id.edt_search)).setText("");
        waitUntil(() -> findText(list(search, R.id.hot_list), "Racer") != null);
        assertNotNull(findText(list(search, R.id.history_list), "Dragon"));
    }

    @Test
    public void hotSearchWithTheServerStoppedShowsRetryThatLoads() throws Exception {
        server.stop();
        tapText(home.findViewById(R.id.homeView), "更多Hot searches");
        Activity hot = follow(home);
        View retry = hot.findViewById(R.id.ll_retry_refresh);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        server = startServer();
        retry.performClick();
        waitUntil(() -> findText(hot.findViewById(R.id.hot_search_tag), "Hot games") != null);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void firstRunAsksOncePerVersionAndReadOpensTheCommonProblems() throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.first_run),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://s.navhost.example/static/help/index.html", web.getStringExtra("url"));

        ShadowDialog.reset();
        HomeActivity again = open(HomeActivity.class, new Intent());
        waitUntil(() -> findText(again.findViewById(R.id.homeView), "Star") != null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
