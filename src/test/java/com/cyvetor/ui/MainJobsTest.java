/*
 * End-to-end Robolectric tests of the app's main jobs: each starts from home or settings, runs
 * against a NavServer shared by the class, and reads the result back from views, the database,
 * toasts, dialogs or the next started intent. Every screen is opened through open(), which records
 * its controller so tearDown can destroy it. The helpers stand in for user steps: click pairs each
 * tap with waitUntil, findText and tapText find visible text, and follow opens whatever screen was
 * started last. Tests that stop the server start a new one into the static field. tearDown also
 * turns debug mode off and zeroes AppConfig's cached version code, so that state set in one test
 * does not reach the next.
 */
package com.cyvetor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalio.VlcVideoActivity;
import com.cyvetor.DGApplication;
import com.cyvetor.R;
import com.cyvetor.TestHelper.Recorder;
import com.cyvetor.TestHelper.SlowNetwork;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.request.SearchRequest;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.logic.LocalListLogic;
import com.cyvetor.logic.callback.ResourceChangeCallBack;
import com.cyvetor.logic.callback.ResourceListCallBack;
import com.cyvetor.push.PushMessageHelper;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.home.HomeActivity;
import com.cyvetor.ui.settings.SettingsActivity;
import com.cyvetor.utils.PlayerUtils;
import com.cyvetor.utils.PushUtils;
import com.cyvetor.widget.WebActivity;
import com.cyvetor.widget.WebTemplateActivity;
import com.galnoro.common.commonUtils.basicUtils.DateTimeUtils;
import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import navhost.NavServer;

import static com.cyvetor.TestHelper.startServer;
import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main version's jobs as a user runs them: started from the home screen, on the stand-in
 * server's data, read back from the screen, the database or the started intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Not final: tests that stop the server put a new one here, so later tests and stopTheServer
     * use the running instance.
     */
    private static NavServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by openHome. fromMenu clicks this activity's menu, so openHome must run first.
     */
    private HomeActivity home;

    /** Before each app start, which fetches the players config. */
    @BeforeClass
    public static void startTheServer() {
        server = startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.stop();
    }

    @After
    public void tearDown() throws Exception {
        // Lets butterknife's click debounce end before the screens go.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Debug mode is static application state, and the ten-tap test turns it on and off.
        DGApplication.setIsDebugMode(false);
        // The field is static (hence the null target). Writing 0, as the newest-version test does
        // before opening settings with versionCode 2, keeps its value out of the next test.
        versionCache().setInt(null, 0);
    }

    // ---- 1, 2, 10: search, hot search, first run ---------------------------------------------

    @Test
    public void searchBarFindsPagesKeepsHistoryAndOpensAResult() throws Exception {
        openHome();
        click(home.findViewById(R.id.rl_search_edt));
        // The tap on the search bar only recorded an intent, and follow opens that screen.
        Activity search = follow(home);
        assertEquals("Search movies, shows, games",
                ((TextView) search.findViewById(R.id.edt_search)).getHint().toString());

        type(search, "star");
        RecyclerView results = list(search, R.id.widget_pull_recycler);
        // The first page gives 5 rows. Scrolling to the end loads the next page, for 8 in all.
        waitRows(results, 5);
        scrollToEnd(results);
        waitRows(results, 8);
        // The newest history entry is the keyword just searched.
        assertEquals("star", MyDataHelper.getAllSearchHistory(search).get(0).getKeyword());

        // Scrolls back so the first row is laid out and shown, because findText skips views that
        // are not shown.
        results.scrollToPosition(0);
        tapText(results, "Star Harbor");
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1001", ((ResultItem) detail.getParcelableExtra("item")).getResId());
    }

    @Test
    public void blankKeywordSearchesNothingAndHistoryShowsUntilCleared() throws Exception {
        openHome();
        click(home.findViewById(R.id.rl_search_edt));
        Activity search = follow(home);
        // A blank keyword must keep the suggestion panel up and save no history.
        type(search, "   ");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_suggest).getVisibility());
        assertTrue(MyDataHelper.getAllSearchHistory(search).isEmpty());

        type(search, "river");
        waitUntil(() -> list(search, R.id.widget_pull_recycler).getAdapter().getItemCount() > 0);
        ((EditText) search.findViewById(R.id.edt_search)).setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_suggest).getVisibility());
        waitUntil(() -> findText(list(search, R.id.history_list), "river") != null);

        click(search.findViewById(R.id.bt_clear_history));
        // Clearing empties the list and the database, and also hides the history title.
        assertEquals(0, list(search, R.id.history_list).getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.rl_history_title).getVisibility());
        assertTrue(MyDataHelper.getAllSearchHistory(search).isEmpty());
    }

    @Test
    public void hotWordTapsOnHomeAndOnHotSearchTabsSearchThem() throws Exception {
        openHome();
        tapText(home.findViewById(R.id.homeView), "River");
        Activity fromHome = follow(home);
        waitUntil(() -> findText(list(fromHome, R.id.widget_pull_recycler), "River Night") != null);

        // The text includes a literal prefix before "Hot searches", and findText needs the whole
        // text to match exactly.
        tapText(home.findViewById(R.id.homeView), "更多Hot searches");
        Activity hot = follow(home);
        waitUntil(() -> findText(hot.findViewById(R.id.hot_search_tag), "Hot games") != null);
        assertNotNull(findText(hot.findViewById(R.id.hot_search_tag), "Hot searches"));

        tapText(hot.findViewById(R.id.hot_search_pager), "Dragon");
        // Read through home's shadow although the hot page made the start. This relies on
        // Robolectric keeping one record of started activities for all screens.
        Activity search = follow(home);
        waitUntil(() -> findText(list(search, R.id.widget_pull_recycler), "Dragon City") != null);

        // The hot words the hot search page kept show on the search page while it has no result.
        ((EditText) search.findViewById(R.id.edt_search)).setText("");
        // After the search, the words the hot page loaded show in the search page's hot list.
        waitUntil(() -> findText(list(search, R.id.hot_list), "Racer") != null);
        assertNotNull(findText(list(search, R.id.history_list), "Dragon"));
    }

    @Test
    public void hotSearchWithTheServerStoppedShowsRetryThatLoads() throws Exception {
        openHome();
        // Stopped after home has loaded but before the hot page opens, so the hot page's own
        // request fails and shows retry.
        server.stop();
        tapText(home.findViewById(R.id.homeView), "更多Hot searches");
        Activity hot = follow(home);
        View retry = hot.findViewById(R.id.ll_retry_refresh);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        // Restarted before the retry tap, and stored so later tests and teardown use the live
        // server.
        server = startServer();
        click(retry);
        waitUntil(() -> findText(hot.findViewById(R.id.hot_search_tag), "Hot games") != null);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void firstRunAsksOncePerVersionAndReadOpensTheCommonProblems() throws Exception {
        openHome();
        // On the first start for this version, home shows the first-run dialog, and its positive
        // button opens help.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.first_run), messageOf(dialog));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://s.navhost.example/static/help/index.html", web.getStringExtra("url"));

        // Clears recorded dialogs, so that a null on the second start proves home did not ask
        // again.
        ShadowDialog.reset();
        openHome();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- 3, 4, 6, 7, 8: news, games, favourites, history, updates ----------------------------

    @Test
    public void newsListPagesAndARowOpensTheNewsTemplate() throws Exception {
        openHome();
        Activity news = fromMenu(R.id.action_news_list);
        RecyclerView rows = list(news, R.id.widget_pull_recycler);
        // Pages of 10 give 10, then 20, then 23, with the last page holding 3 rows.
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
        // The news row passes its id as "info_id" in a serializable params map rather than as a
        // parcelable item.
        assertEquals("n01", ((HashMap<?, ?>) web.getSerializableExtra("params")).get("info_id"));
    }

    @Test
    public void gameListPagesAndARowOpensItsDetailPage() throws Exception {
        openHome();
        Activity games = fromMenu(R.id.action_game_list);
        RecyclerView rows = list(games, R.id.widget_pull_recycler);
        // The game list pages in fives: 5, 10, then 12.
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
        // Both are stored with update time 1. favourite() sleeps 5 ms so m1003 is saved later and
        // should be listed first.
        favourite("m1001", "Star Harbor", 1);
        favourite("m1003", "Dark Star", 1);
        openHome();
        Activity favourites = fromMenu(R.id.action_my_favorites);
        RecyclerView rows = list(favourites, R.id.widget_pull_recycler);
        // The rows must show the server's update times and tags, not the stored ones.
        assertRowsFromServer(rows);

        shadowOf(favourites).clickMenuItem(R.id.action_clear_favorites);
        // Confirms the clear-all dialog that the menu item opened.
        confirm();
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(MyDataHelper.getMyFavorites(favourites).isEmpty());
    }

    @Test
    public void browseHistoryListsNewestFirstWithServerTimesAndClear() throws Exception {
        MyDataHelper.saveViewHistory(context, "m1001", stored("m1001", "Star Harbor", 1));
        // Keeps the two visits' save times apart, so Dark Star is the newer one.
        Thread.sleep(5);
        MyDataHelper.saveViewHistory(context, "m1003", stored("m1003", "Dark Star", 1));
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
    public void updateAndHistoryQueriesRunningAtOnceEachReachTheirScreen() throws Exception {
        favourite("m1003", "Dark Star", 1);
        MyDataHelper.saveViewHistory(context, "m1001", stored("m1001", "Star Harbor", 1));
        // Records calls on both callback types so each result can be awaited by method name.
        // Argument [1] of each call is the result list.
        Recorder recorder = new Recorder(ResourceChangeCallBack.class, ResourceListCallBack.class);
        LocalListLogic logic = new LocalListLogic(context);
        // The slow network keeps both queries in flight at once, so neither finishes before the
        // other starts.
        try (SlowNetwork network = new SlowNetwork(server)) {
            logic.queryResultUpdate();
            logic.queryResultHistoryList();
            assertEquals("m1003", ((List<ResultItem>) recorder.await("onResultChange", 0)[1]).get(0).getResId());
            assertEquals("m1001", ((List<ResultItem>) recorder.await("onLoadSuccess", 0)[1]).get(0).getResId());
        } finally {
            // Removes the recorder even when an assertion fails.
            recorder.remove();
        }
    }

    @Test
    public void homeSnackbarCountsChangedFavouritesAndOpensMyUpdates() throws Exception {
        // m1001 is stored with a recent update time and the other two with 1 and 2. The snackbar
        // counts 2, and My updates lists only Dragon City and Dark Star, so m1001 does not count
        // as changed.
        favourite("m1001", "Star Harbor", 1700000000000L);
        favourite("m1003", "Dark Star", 1);
        favourite("m1004", "Dragon City", 2);
        openHome();
        View screen = home.getWindow().getDecorView();
        waitUntil(() -> findText(screen, "2个收藏有更新") != null);
        // Taps the snackbar's action, whose label is the R.string.see text.
        tapText(screen, home.getString(R.string.see));

        RecyclerView rows = list(follow(home), R.id.widget_pull_recycler);
        waitRows(rows, 2);
        assertNotNull(findText(rows, "Dragon City"));
        assertNotNull(findText(rows, "Dark Star"));
    }

    // ---- 5: detail page -------------------------------------------------------------------

    @Test
    public void detailPageLoadsTheLinkKeepsTheVisitAndTogglesTheFavourite() throws Exception {
        openHome();
        Activity games = fromMenu(R.id.action_game_list);
        tapText(list(games, R.id.widget_pull_recycler), "Pixel Blade");
        Activity detail = follow(games);
        ResultItem item = detail.getIntent().getParcelableExtra("item");

        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The page loads the item's link with this device's dev_id added as a query parameter.
        assertEquals(Uri.parse(item.getLink()).buildUpon().appendQueryParameter("dev_id",
                PushMessageHelper.instance().getDevId()).toString(), shadowOf(web).getLastLoadedUrl());
        // Opening the detail page alone records the visit as the newest history entry.
        assertEquals("g01", MyDataHelper.getAllMyViewHistory(detail).get(0).getDataId());
        assertEquals(R.drawable.menubar_favorite_n, iconOf(detail));

        // Each tap flips the favourite, and the toast, the icon and the database must all agree
        // after each flip.
        click(detail.findViewById(R.id.detail_favorites));
        assertEquals(detail.getString(R.string.favorites_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.menubar_favorite_s, iconOf(detail));
        assertTrue(MyDataHelper.isFavorite(detail, "g01"));
        click(detail.findViewById(R.id.detail_favorites));
        assertEquals(detail.getString(R.string.unfavorites_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.menubar_favorite_n, iconOf(detail));
        assertFalse(MyDataHelper.isFavorite(detail, "g01"));
    }

    @Test
    public void bottomBarActsOnTheWebView() throws Exception {
        Activity detail = openDetail();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String page = shadow.getLastLoadedUrl();
        // Reports the load as finished through the page's own WebViewClient, then adds two history
        // entries so back and forward each have a page to go to.
        shadow.getWebViewClient().onPageFinished(web, page);
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory(page + "&part=2");

        click(detail.findViewById(R.id.browser_back));
        assertEquals(1, shadow.getGoBackInvocations());
        click(detail.findViewById(R.id.browser_forward));
        assertEquals(1, shadow.getGoForwardInvocations());
        click(detail.findViewById(R.id.browser_refresh));
        assertTrue(shadow.wasClearCacheCalled());
        // Refresh clears the cache and loads the current URL again.
        assertEquals(web.getUrl(), shadow.getLastLoadedUrl());
    }

    @Test
    public void playerLinksGoThroughPlayerUtilsAndTheSystemBrowserGetsThePage() throws Exception {
        // Waits until the saved app config mentions bdhd, because the player links below depend on
        // that config.
        waitUntil(() -> FileUtils.readPrivateFile(context, "app_config.json").contains("bdhd"));
        Activity detail = openDetail();
        WebView web = (WebView) detail.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();

        // "xg": the P2P link becomes an ftp URL for the built-in player.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xg://v.navhost.example/m1001.mp4"));
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ftp://v.navhost.example/m1001.mp4", play.getStringExtra("url"));

        // A player app that is not installed: the install prompt with the player's message.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bdhd://v.navhost.example/m1001");
        // The dialog text comes from the player entry in the config.
        assertEquals("Install the BD player to play this link", messageOf(ShadowDialog.getLatestDialog()));

        // After the player links, the page still goes out to the system browser.
        click(detail.findViewById(R.id.browser_system_browser));
        Intent out = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        // The system browser gets the page URL that was loaded, even after the player links.
        assertEquals(page, out.getDataString());

        // A scheme without a player opens the web page screen.
        PlayerUtils.play(detail, Uri.parse("ed2k://v.navhost.example/m1001"), "Star Harbor");
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("ed2k://v.navhost.example/m1001", other.getStringExtra("url"));
    }

    // ---- 9: settings ----------------------------------------------------------------------

    @Test
    public void pushSwitchIsKeptAndSentToTheServer() throws Exception {
        openHome();
        Activity settings = fromMenu(R.id.action_settings);
        // The starting state is read first, so the test works whichever way the switch begins.
        boolean was = ((CheckBox) settings.findViewById(R.id.notify_switch)).isChecked();

        click(settings.findViewById(R.id.notify_switch));
        assertEquals(!was, PushUtils.isPushSwitchOn(context));
        String devId = PushMessageHelper.instance().getDevId();
        // The server has to record the new state for this device: "off" if the switch started on.
        waitUntil(() -> (was ? "off" : "on").equals(NavServer.setting(devId, "PUSH_SWITCH")));

        // A new settings screen must show the kept value.
        Activity again = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.notify_switch)).isChecked());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Activity settings = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        click(settings.findViewById(R.id.rl_check_update));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The update prompt must show the server's newer version and its notes.
        assertTrue(messageOf(prompt).contains("1.1") && messageOf(prompt).contains("Faster search"));

        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at a downloaded file that is not empty.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void onTheNewestVersionTheCheckSaysSoAndAboutOpens() throws Exception {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Makes the installed version 2 and drops the cached code, so the check reads 2 and finds
        // nothing newer.
        info.versionCode = 2;
        versionCache().setInt(null, 0);
        Activity settings = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        click(settings.findViewById(R.id.rl_check_update));
        waitUntil(() -> context.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));

        click(settings.findViewById(R.id.rl_about));
        assertEquals(context.getString(R.string.about_content), messageOf(ShadowDialog.getLatestDialog()));

        // a check that fails closes its wait dialog and says so
        server.stop();
        click(settings.findViewById(R.id.rl_check_update));
        waitUntil(() -> context.getString(R.string.home_request_failed_prompt).equals(ShadowToast.getTextOfLatestToast()));
        server = startServer();
        // The wait dialog that the failed check opened must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tenQuickTapsOnTheSwitchTitleToggleDebugMode() throws Exception {
        Activity settings = open(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        TextView title = (TextView) settings.findViewById(R.id.notify_switch_title);
        // Moves the clock on a second before the taps, so that the count starts fresh.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Nine quick taps are one too few, so debug mode stays off and no debug flag is added to
        // requests.
        for (int i = 0; i < 9; i++) {
            click(title);
        }
        assertFalse(new SearchRequest().getUrl().contains("debug=1"));
        click(title);
        assertEquals("*调试模式*", title.getText().toString());
        assertTrue(new SearchRequest().getUrl().contains("debug=1"));

        // After a pause the count starts again: ten more quick taps turn it off.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 10; i++) {
            click(title);
        }
        assertFalse(DGApplication.isDebugMode());
        assertEquals("新消息通知", title.getText().toString());
    }

    // ---- a user's steps -------------------------------------------------------------------

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume. The controller is recorded so tearDown destroys
        // it.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private void openHome() throws Exception {
        home = open(HomeActivity.class, new Intent());
        // Home counts as ready once text reading "Star" shows in its home view.
        waitUntil(() -> findText(home.findViewById(R.id.homeView), "Star") != null);
    }

    /** Opens the screen that {@code from} started next. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        // Builds the screen class named in the intent's component. The unchecked cast assumes it
        // is an Activity.
        return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    private Activity fromMenu(int item) throws Exception {
        shadowOf(home).clickMenuItem(item);
        return follow(home);
    }

    private Activity openDetail() throws Exception {
        // The detail screen gets the same parcelable "item" extra the list screens pass.
        ResultItem item = JsonUtils.JsonToObject(stored("m1001", "Star Harbor", 1), ResultItem.class);
        return open(DetailPageActivity.class, new Intent(context, DetailPageActivity.class).putExtra("item", item));
    }

    private static void click(View view) throws Exception {
        view.performClick();
        // A wait whose condition holds at once, used after every tap for whatever waitUntil runs
        // before it checks.
        waitUntil(() -> true);
    }

    private static void type(Activity search, String keyword) {
        EditText box = (EditText) search.findViewById(R.id.edt_search);
        box.setText(keyword);
        // Setting the text alone does not search; the IME search action starts it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The shown TextView with exactly this text, or null. */
    private static TextView findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the loop keeps only an exact, shown match.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text) && view.isShown()) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** Taps the text's nearest clickable view, once the text shows. */
    private static void tapText(View root, String text) throws Exception {
        waitUntil(() -> findText(root, text) != null);
        View view = findText(root, text);
        // Climbs to the first clickable ancestor, so text inside a row taps the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static void waitRows(RecyclerView list, int count) throws Exception {
        // Also needs a laid-out child, so the rows exist as views, not only in the adapter.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    /** Scrolls to the last row, which asks a paged list for its next page. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Scrolls to the last row by adapter position, for example position 4 on a 5-row list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> true);
    }

    private static String messageOf(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() throws Exception {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static int iconOf(Activity detail) {
        // Gives the drawable's source resource id, which is compared against the empty and filled
        // favourite icons.
        return shadowOf(((ImageView) detail.findViewById(R.id.detail_favorites)).getDrawable()).getCreatedFromResId();
    }

    /** An item as the app keeps it: its JSON, here with an old update time and no tags. */
    private static String stored(String resId, String title, long updateTime) {
        // Built by string concatenation with no escaping, so the title must contain no quotes.
        return "{\"resId\":\"" + resId + "\",\"title\":\"" + title + "\",\"link\":\"http://www.searchsite"
                + ".example/" + resId + "\",\"updateTime\":" + updateTime + ",\"navType\":1}";
    }

    private void favourite(String resId, String title, long updateTime) throws Exception {
        MyDataHelper.favorite(context, resId, stored(resId, title, updateTime));
        // The 5 ms pause gives each saved favourite a later save time than the one before it.
        Thread.sleep(5);
    }

    /** Newest first, each row with the server's update time and tags. */
    private static void assertRowsFromServer(RecyclerView rows) throws Exception {
        // Waits for the "New" tag, which appears once the server's data has replaced the stored
        // rows.
        waitUntil(() -> findText(rows, "New") != null);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("Dark Star", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Dark Star is stored with time 1, so a time of 1700200000000 shows the server's value is
        // what is displayed.
        assertEquals(DateTimeUtils.friendlyTime(1700200000000L),
                ((TextView) first.findViewById(R.id.updateTime)).getText().toString());
        View second = rows.getLayoutManager().findViewByPosition(1);
        assertEquals("Star Harbor", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertNotNull(findText(second, "HD"));
    }

    /** AppConfig keeps the version code it read once from the package manager. */
    private static Field versionCache() throws Exception {
        // Reflection opens the private static field so tests can reset the cached version code.
        Field field = AppConfig.class.getDeclaredField("versionCode");
        field.setAccessible(true);
        return field;
    }
}
