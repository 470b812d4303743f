/*
 * Static launch helpers for the app's screens. Most of them open RootActivity and pass the
 * fragment to show as a class name under FRAGMENT_CLASS, with a string resource id under
 * FRAGMENT_TITLE. The rest start dedicated activities for detail pages, movie search, settings and
 * web pages, or the system share chooser. firstRun compares a stored version number with the
 * current one to decide whether to show a one-time prompt, which can then lead into the
 * common-problem page.
 */
package com.cyvetor.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.cyvetor.R;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.detial.MovieDetailFragment;
import com.cyvetor.ui.filter.MovieFilterFragment;
import com.cyvetor.ui.gamemanager.GameManagerFragment;
import com.cyvetor.ui.home.page.GameListFragment;
import com.cyvetor.ui.home.page.HotSearchFragment;
import com.cyvetor.ui.home.page.NewsListFragment;
import com.cyvetor.ui.p2pmanager.P2PManagerFragment;
import com.cyvetor.ui.search.MovieSearchActivity;
import com.cyvetor.ui.search.SearchFragment;
import com.cyvetor.ui.settings.BrowseHistoryFragment;
import com.cyvetor.ui.settings.MyFavoritesFragment;
import com.cyvetor.ui.settings.MyUpdateFragment;
import com.cyvetor.ui.settings.SettingsActivity;
import com.cyvetor.widget.WebActivity;
import com.cyvetor.widget.WebTemplateActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class UIHelper {
    /**
     * Extra key whose value is a fragment's fully qualified class name, taken from
     * Class.getName().
     */
    public  static  final  String FRAGMENT_CLASS = "fragment";
    /**
     * Extra key whose value is an int string resource id, not text; the movie detail and movie
     * filter starters leave it out.
     */
    public  static  final  String FRAGMENT_TITLE = "title";

    public static void startHotSearch(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, HotSearchFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.hot_search);
        context.startActivity(intent);
    }

    public static void startNewsList(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, NewsListFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_news_list);
        context.startActivity(intent);
    }

    public static void startGameList(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, GameListFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_game_list);
        context.startActivity(intent);
    }

    /**
     * Passes the keyword and search hint as plain string extras next to the fragment name and
     * title.
     */
    public static void startSearch(Context context, String keyword, String searchHit) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SearchFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_search);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_hit", searchHit);
        context.startActivity(intent);
    }

    /**
     * The item travels as an extra; DetailPageFragment reads it back with
     * getParcelableExtra("item").
     */
    public static void startDetailPage(Context context, ResultItem item){
        Intent intent = new Intent(context, DetailPageActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    /**
     * Puts the id as a long under "id", with no title extra.
     */
    public static void startMovieDetail(Context context, long showId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MovieDetailFragment.class.getName());
        intent.putExtra("id", showId);
        context.startActivity(intent);
    }

    public static void startMovieSearch(Context context, String keyword) {
        Intent intent = new Intent(context, MovieSearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    public static void startMovieFilter(Context context, String group) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MovieFilterFragment.class.getName());
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    public static void startMyUpdate(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MyUpdateFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_my_update);
        context.startActivity(intent);
    }

    public static void startMyFavorites(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MyFavoritesFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_my_favorites);
        context.startActivity(intent);
    }


    public static void startBrowseHistory(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, BrowseHistoryFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_browse_history);
        context.startActivity(intent);
    }

    public static void startCacheManager(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, P2PManagerFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_cache_manager);
        context.startActivity(intent);
    }

    public static void startGameManager(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, GameManagerFragment.class.getName());
        intent.putExtra(FRAGMENT_TITLE, R.string.action_game_manager);
        context.startActivity(intent);
    }

    /**
     * Unlike FRAGMENT_TITLE, the title here is passed as text rather than a resource id.
     */
    public static void startWebBrowser(Context context, String url, String title){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Each map is wrapped in its own Bundle under "params" and "extras". putExtras merges both
     * into the intent's extras, so the activity sees both keys side by side.
     */
    public static void startWebTemplateBrowser(Context context, String templateId, String title, HashMap<String, String> params, HashMap<String, String> extras) {
        Intent intent = new Intent(context, WebTemplateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("templateId", templateId);
        Bundle paramsBundle = new Bundle();
        paramsBundle.putSerializable("params", params);
        intent.putExtras(paramsBundle);
        Bundle extrasBundle = new Bundle();
        extrasBundle.putSerializable("extras", extras);
        intent.putExtras(extrasBundle);
        context.startActivity(intent);
    }

    /**
     * Unpacks a URI that carries a JSON object after a "template=" marker. The object's
     * templateId, title, params and extras are then passed to the map-based overload.
     */
    public static void startWebTemplateBrowser(Context context, String templateUri) {
        final String tag = "template=";
        // Only the first occurrence of the marker is removed, wherever it appears; for example
        // "template={...}" becomes "{...}".
        String jsonUri = templateUri.replaceFirst(tag, "");
        try {
            JSONObject uriObj = JsonUtils.parseString(jsonUri);
            String templateId = uriObj.getString("templateId");
            String title = uriObj.getString("title");

            // Both fields must be present JSON objects; if any key is missing or the text is not
            // JSON, the exception lands in the catch below.
            HashMap params = JsonUtils.toMap(uriObj.getJSONObject("params"));
            HashMap extras = JsonUtils.toMap(uriObj.getJSONObject("extras"));

            startWebTemplateBrowser(context, templateId, title, params, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is resolved from resources here because startWebBrowser takes text, not a resource
     * id.
     */
    public static void startCommonProblem(Context context) {
        String title = context.getResources().getString(R.string.action_common_problem);
        startWebBrowser(context, AppConfig.getCommonProblemUrl(), title);
    }

    public static void showSystemShareOption(Context context,
                                             final String title, final String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is the title, a space, then the URL; a title "A" and URL "u" give "A u".
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        // The chooser makes the user pick a target app on each share.
        context.startActivity(Intent.createChooser(intent, "选择分享"));
    }

    public static void startSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }


    /**
     * Shows the first-run dialog whenever the stored version differs from the app's version code;
     * a fresh install reads the default 0. The dialog cannot be cancelled, and its single button
     * opens the common-problem page before closing.
     */
    public static void firstRun(final Context context) {
        final String key = "version";
        int version = PreferencesUtils.getInt(context, key, 0);
        int curVersion = AppConfig.getVersionCode(context);
        if (version != curVersion) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.first_run)
                    .setCancelable(false)
                    .setTitle(R.string.prompt)
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton(R.string.read,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    UIHelper.startCommonProblem(context);
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Runs whether or not the dialog was shown, so the prompt comes up only once per version
        // change, even if it is dismissed without being read.
        PreferencesUtils.putInt(context, key, curVersion);
    }
}
