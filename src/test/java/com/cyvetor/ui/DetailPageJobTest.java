package com.cyvetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalio.VlcVideoActivity;
import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.push.PushMessageHelper;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.home.HomeActivity;
import com.cyvetor.utils.PlayerUtils;
import com.cyvetor.widget.WebActivity;
import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import navhost.NavServer;

import static com.cyvetor.TestHelper.startServer;
import static com.cyvetor.TestHelper.waitUntil;
import static com.cyvetor.ui.UiSteps.findText;
import static com.cyvetor.ui.UiSteps.follow;
import static com.cyvetor.ui.UiSteps.list;
import static com.cyvetor.ui.UiSteps.open;
import static com.cyvetor.ui.UiSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the detail page of an item, with its WebView, favourite, bottom bar and player links. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageJobTest {

    private static NavServer server;

    /** Before the app starts, which fetches the players config. */
    @BeforeClass
    public static void setUp() {
        server = startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        UiSteps.closeAll();
    }

    private static int iconOf(Activity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.detail_favorites)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void detailPageLoadsTheLinkKeepsTheVisitAndTogglesTheFavourite() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitUntil(() -> findText(home.findViewById(R.id.homeView), "Star") != null);
        shadowOf(home).clickMenuItem(R.id.action_game_list);
        Activity games = follow(home);
        tapText(list(games, R.id.widget_pull_recycler), "Pixel Blade");
        Activity detail = follow(games);
        ResultItem item = detail.getIntent().getParcelableExtra("item");

        WebView web = (WebView) detail.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(Uri.parse(item.getLink()).buildUpon()
                .appendQueryParameter("dev_id", PushMessageHelper.instance().getDevId()).toString(), page);
        assertEquals("g01", MyDataHelper.getAllMyViewHistory(detail).get(0).getDataId());
        assertEquals(R.drawable.menubar_favorite_n, iconOf(detail));

        detail.findViewById(R.id.detail_favorites).performClick();
        assertEquals(detail.getString(R.string.favorites_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.menubar_favorite_s, iconOf(detail));
        assertTrue(MyDataHelper.isFavorite(detail, "g01"));
        waitUntil(() -> true);
        detail.findViewById(R.id.detail_favorites).performClick();
        assertEquals(detail.getString(R.string.unfavorites_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.menubar_favorite_n, iconOf(detail));
        assertFalse(MyDataHelper.isFavorite(detail, "g01"));
    }

    private Activity openDetail(String link) throws Exception {
        ResultItem item = JsonUtils.JsonToObject("{\"resId\":\"m1001\",\"title\":\"Star Harbor\","
                + "\"link\":\"" + link + "\"}", ResultItem.class);
        return open(DetailPageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailPageActivity.class).putExtra("item", item));
    }

    @Test
    public void bottomBarActsOnTheWebViewAndSendsThePageOut() throws Exception {
        Activity detail = openDetail("http://www.searchsite.example/m1001");
        WebView web = (WebView) detail.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        String page = shadow.getLastLoadedUrl();
        shadow.getWebViewClient().onPageFinished(web, page);
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory("http://www.searchsite.example/m1001/part2");

        detail.findViewById(R.id.browser_back).performClick();
        waitUntil(() -> true);
        assertEquals(1, shadow.getGoBackInvocations());
        detail.findViewById(R.id.browser_forward).performClick();
        waitUntil(() -> true);
        assertEquals(1, shadow.getGoForwardInvocations());
        detail.findViewById(R.id.browser_refresh).performClick();
        waitUntil(() -> true);
        assertTrue(shadow.wasClearCacheCalled());
        assertEquals(web.getUrl(), shadow.getLastLoadedUrl());

        detail.findViewById(R.id.browser_system_browser).performClick();
        Intent out = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(page, out.getDataString());
    }

    @Test
    public void playerLinksGoThroughPlayerUtils() throws Exception {
        waitUntil(() -> FileUtils.readPrivateFile(RuntimeEnvironment.getApplication(), "app_config.json")
                .contains("bdhd"));
        Activity detail = openDetail("http://www.searchsite.example/m1001");
        WebView web = (WebView) detail.findViewById(R.id.webview);

        // "xg": the P2P link becomes an ftp URL for the built-in player.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xg://v.navhost.example/m1001.mp4"));
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VlcVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ftp://v.navhost.example/m1001.mp4", play.getStringExtra("url"));

        // A player app that is not installed: the install prompt with the player's message.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bdhd://v.navhost.example/m1001");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Install the BD player to play this link",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        // A scheme without a player opens the web page screen.
        PlayerUtils.play(detail, Uri.parse("ed2k://v.navhost.example/m1001"), "Star Harbor");
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ed2k://v.navhost.example/m1001", page.getStringExtra("url"));
    }
}
