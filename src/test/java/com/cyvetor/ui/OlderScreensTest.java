/*
 * Drives the older screens under Robolectric against a local navhost server started once for the
 * whole class, checking what each screen shows and which intent each tap or menu item starts.
 * Navigation is tested in two steps: an action is taken on one screen, started pops the resulting
 * intent from the application's shadow, and that intent is then handed to open to build the next
 * screen. Every activity built through open keeps its controller in opened, so tearDown can walk
 * it back down after each test. Screen data loads asynchronously, so assertions first poll with
 * waitUntil before reading views.
 */
package com.cyvetor.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvetor.R;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.api.bean.TopTag;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.ui.base.RootActivity;
import com.cyvetor.ui.base.UIHelper;
import com.cyvetor.ui.detial.MovieDetailFragment;
import com.cyvetor.ui.detial.PlayUnitFragment;
import com.cyvetor.ui.filter.MovieFilterFragment;
import com.cyvetor.ui.holder.MovieItemHolder;
import com.cyvetor.ui.home.page.PageFragment;
import com.cyvetor.ui.p2pmanager.P2PManagerActivity;
import com.cyvetor.ui.p2pmanager.P2PManagerFragment;
import com.cyvetor.ui.search.MovieSearchActivity;
import com.cyvetor.ui.search.MovieSearchFragment;
import com.cyvetor.ui.settings.BrowseHistoryActivity;
import com.cyvetor.ui.settings.BrowseHistoryFragment;
import com.cyvetor.ui.settings.MyFavoritesActivity;
import com.cyvetor.ui.settings.MyFavoritesFragment;
import com.cyvetor.ui.settings.MyUpdateActivity;
import com.cyvetor.ui.settings.MyUpdateFragment;
import com.cyvetor.widget.WebActivity;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;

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

import static com.cyvetor.TestHelper.startServer;
import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's screens, opened the way the program opens them, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class OlderScreensTest {

    /**
     * The intents that started reads are taken from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static because the class-level hooks that start and stop it are static; all tests in the
     * class share one server.
     */
    private static NavServer server;
    /**
     * Controllers of activities built during the current test; JUnit creates a new instance per
     * test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startTheServer() {
        server = startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Each controller was already created, started and resumed by setup, so it is taken
            // back down in the reverse lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    private Intent started() {
        // Pops the oldest started intent not yet read, or returns null when there is none, so each
        // call consumes exactly one intent and matches the action just taken.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens an activity; tearDown closes it, so its fragments leave NotificationCenter. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start, resume and visible, so its views exist
        // when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Fragment hosted(FragmentActivity activity) {
        // Returns whichever fragment currently sits in the container view, or null if none is
        // there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        // Fails with a cast or null-pointer exception if the id is absent or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.widget_pull_recycler);
    }

    /** The titles the list shows. */
    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Only attached child views are read, so the result reflects rows laid out on screen, not
        // the adapter's full data; rows with no title view, such as headers or footers, are
        // skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View title = rv.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void movieDetailFromAMovieTap() throws Exception {
        // The favorites screen only serves as a context for inflating the holder.
        FragmentActivity host = open(MyFavoritesActivity.class, null);
        // The holder is built on its own, outside any list, so its tap path can be tested
        // directly.
        MovieItemHolder holder = MovieItemHolder.build(new FrameLayout(host));
        MovieItem movie = new MovieItem();
        movie.setShowId(1002);
        movie.setTitle("River Night");
        holder.setData(movie);
        // The tap is expected to start the detail screen, with an intent naming the fragment the
        // host should show.
        holder.itemView.findViewById(R.id.press_view).performClick();
        Intent intent = started();
        assertEquals(MovieDetailFragment.class.getName(), intent.getStringExtra(UIHelper.FRAGMENT_CLASS));
        // The captured intent is replayed into RootActivity, which hosts the fragment named by
        // FRAGMENT_CLASS.
        RootActivity activity = open(RootActivity.class, intent);
        View root = activity.findViewById(android.R.id.content);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The pager has no adapter until the detail data has arrived from the server.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals("River Night", text(root, R.id.title));
        assertEquals("演员： Wang Fei", text(root, R.id.performers));
        assertEquals("评分：7.4", text(root, R.id.score));
        // links of types 3 and 2, then the description
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.net_res), pager.getAdapter().getPageTitle(0));
        assertEquals(app.getString(R.string.xunlei_down), pager.getAdapter().getPageTitle(1));
        assertEquals(app.getString(R.string.movie_explain), pager.getAdapter().getPageTitle(2));

        // the web links' tab, the first one, a page of the detail fragment's own pager
        waitUntil(() -> hosted(activity).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PlayUnitFragment && f.getView() != null));
        // The wait above guarantees that a PlayUnitFragment with a view exists, so get() cannot
        // fail here.
        RecyclerView links = (RecyclerView) hosted(activity).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayUnitFragment).findFirst().get().getView().findViewById(R.id.players);
        // Link rows appear only after the adapter has data and the list has laid them out.
        waitUntil(() -> links.getChildCount() > 0);
        // Tapping the first link row should open WebActivity with that link under the "url" extra.
        links.getChildAt(0).performClick();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.searchsite.example/play/1002/1.html", web.getStringExtra("url"));

        // clickMenuItem routes through the activity's options-item handling, just as a real menu
        // tap would.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share intent is wrapped in a chooser, so the actual share intent travels nested
        // under EXTRA_INTENT; its text is the title, a space, then the show page link.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("River Night http://www.searchsite.example/show/1002.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // Favorite acts as a toggle keyed by the id as a string: the first click stores 1002, the
        // second removes it.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertTrue(MyDataHelper.isFavorite(app, "1002"));
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertFalse(MyDataHelper.isFavorite(app, "1002"));
    }

    @Test
    public void movieSearchShowsTheKeywordsResultsAndLoadsMore() throws Exception {
        // A bare Activity is enough to act as the starting context for UIHelper.
        Activity from = open(Activity.class, null);
        UIHelper.startMovieSearch(from, "star");
        // The intent is read from the starting activity's own shadow, then used to build the
        // search screen.
        MovieSearchActivity activity = open(MovieSearchActivity.class, shadowOf(from).getNextStartedActivity());
        RecyclerView rv = list(activity.findViewById(android.R.id.content));
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        // Scrolling to the last row makes the list load more; the wait ends once six titled rows
        // are attached.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil(() -> titles(rv).size() == 6);
        assertEquals("[Star Harbor, Dark Star, Morning Star, Star Garden, Superstar Kitchen, STAR Academy]",
                titles(rv).toString());
    }

    @Test
    public void movieFilterChecksTheGroupAndReloadsOnAChange() throws Exception {
        Activity from = open(Activity.class, null);
        // The group passed in is the film string resource, which the filter should preselect.
        UIHelper.startMovieFilter(from, app.getString(R.string.film));
        RootActivity activity = open(RootActivity.class, shadowOf(from).getNextStartedActivity());
        // The filter screen is hosted by RootActivity rather than having an activity of its own.
        assertTrue(hosted(activity) instanceof MovieFilterFragment);
        RecyclerView rv = list(activity.findViewById(android.R.id.content));
        waitUntil(() -> titles(rv).size() == 4);
        assertEquals("[Star Harbor, River Night, Dark Star, Dragon City]", titles(rv).toString());

        // Position 0 is a header row holding four child views; the first of them holds the type
        // radio group.
        ViewGroup header = (ViewGroup) rv.getLayoutManager().findViewByPosition(0);
        assertEquals(4, header.getChildCount());
        RadioGroup types = (RadioGroup) header.getChildAt(0).findViewById(R.id.radioGroup);
        // The checked button's text must match the group the screen was opened with.
        RadioButton checked = (RadioButton) types.findViewById(types.getCheckedRadioButtonId());
        assertEquals("电影", checked.getText().toString());

        ((RadioButton) types.getChildAt(2)).performClick();
        // The whole title string is compared, not a count, because the reloaded list also has four
        // rows.
        waitUntil(() -> titles(rv).toString().equals("[Morning Star, Ocean Garden, City of Rivers, Star Garden]"));
    }

    @Test
    public void olderHomePageInRootActivity() throws Exception {
        // Built by hand rather than through UIHelper, naming PageFragment as the fragment to host.
        Intent intent = new Intent(app, RootActivity.class);
        intent.putExtra(UIHelper.FRAGMENT_CLASS, PageFragment.class.getName());
        RootActivity activity = open(RootActivity.class, intent);
        RecyclerView rv = list(activity.findViewById(android.R.id.content));
        // Waits for at least five attached rows, because children 0 to 4 are read below.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 4);
        List<String> kinds = new ArrayList<>();
        PullToLoadAdapter<?> adapter = (PullToLoadAdapter<?>) rv.getAdapter();
        // getItem reads adapter data even for rows that are not attached; the class names of the
        // first nine items fix the feed's order.
        for (int i = 0; i < 9; i++) {
            kinds.add(adapter.getItem(i).getClass().getSimpleName());
        }
        assertEquals("[HotKeyword, TitleHeader, MovieBar, MovieItem, MovieItem, MovieItem, GameBar, TitleHeader, MovieBar]",
                kinds.toString());
        // With the list at the top, attached child i is item i: child 1 is the first TitleHeader
        // and child 3 the first MovieItem, after the MovieBar at child 2.
        assertEquals("电影", text(rv.getChildAt(1), R.id.title));
        assertEquals("Dark Star", text(rv.getChildAt(3), R.id.title));

        // Child 0 is the HotKeyword top bar, which holds both the tv-series entry and the search
        // entry.
        View topBar = rv.getChildAt(0);
        topBar.findViewById(R.id.rl_tv_series).performClick();
        Intent filter = started();
        assertEquals(MovieFilterFragment.class.getName(), filter.getStringExtra(UIHelper.FRAGMENT_CLASS));
        // The tv-series entry opens the filter with its group set to the tv-series title.
        assertEquals("电视剧", filter.getStringExtra("group"));
        String hint = text(topBar, R.id.search_hint_text);
        assertFalse(hint.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();   // the click debouncer lets the next click through
        topBar.findViewById(R.id.ll_search).performClick();
        Intent search = started();
        assertEquals(MovieSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search opens with the displayed hint as its keyword; the assertion above ensures the
        // hint is not empty.
        assertEquals(hint, search.getStringExtra("keyword"));

        // Idles again so the debouncer does not swallow the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(3).findViewById(R.id.press_view).performClick();
        Intent detail = started();
        assertEquals(MovieDetailFragment.class.getName(), detail.getStringExtra(UIHelper.FRAGMENT_CLASS));
        // 1003 is the show id behind the Dark Star row read at child 3; it is carried as a long
        // under "id".
        assertEquals(1003, detail.getLongExtra("id", 0));

        // a tab's page, made by newInstance, loads its own config: the category alone
        TopTag tag = new TopTag();
        tag.setTitle("电视剧");
        tag.setConfigKey("tv");
        // commitNow applies the replacement synchronously, so the new fragment's list can be
        // looked up right away.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PageFragment.newInstance(tag)).commitNow();
        // The lookup is repeated because the earlier RecyclerView belonged to the fragment that
        // was just replaced.
        RecyclerView tabList = list(activity.findViewById(android.R.id.content));
        waitUntil(() -> tabList.getChildCount() > 1);
        // The tab page begins with the category's own title header, whereas the default page
        // begins with HotKeyword.
        assertEquals("电视剧", text(tabList.getChildAt(0), R.id.title));
    }

    @Test
    public void olderHostActivitiesShowTheirFragments() throws Exception {
        // Each row pairs an activity with the fragment class it is expected to host.
        Class<?>[][] hosts = {
                {MyFavoritesActivity.class, MyFavoritesFragment.class},
                {BrowseHistoryActivity.class, BrowseHistoryFragment.class},
                {MyUpdateActivity.class, MyUpdateFragment.class},
                {P2PManagerActivity.class, P2PManagerFragment.class},
                {MovieSearchActivity.class, MovieSearchFragment.class}};
        for (Class<?>[] host : hosts) {
            // asSubclass satisfies open's type bound; a null intent launches each host with no
            // extras, and every host is closed by tearDown.
            Fragment fragment = hosted((FragmentActivity) open(host[0].asSubclass(Activity.class), null));
            assertEquals(host[1], fragment.getClass());
            // isShown is true only when the view and all its ancestors are visible and attached.
            assertTrue(fragment.getView().isShown());
        }

        // the P2P demo screen registers the receiver that it unregisters when it closes
        ActivityController<com.bellalio.MainActivity> demo = Robolectric.buildActivity(com.bellalio.MainActivity.class).setup();
        demo.pause().stop().destroy();
        assertTrue(demo.get().isDestroyed());
    }
}
