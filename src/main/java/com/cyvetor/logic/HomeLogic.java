/*
 * Builds the home screen feed as one JSONObject from two chained requests, delivers it to
 * HomeCallBack observers and caches the first page in a private file. queryFirst fetches hot
 * words. Their success handler builds the header items and then starts the first news page, whose
 * handler appends news entries and notifies observers. queryMore fetches later news pages with the
 * cursor stored after each news success. queryDataCache replays the cached feed on a background
 * thread. Both requests share one error handler, which chooses a first or a more failure from the
 * news cursor.
 */
package com.cyvetor.logic;

import android.content.Context;
import android.os.Bundle;

import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.R;
import com.cyvetor.api.bean.NewsItem;
import com.cyvetor.api.request.HotWordRequest;
import com.cyvetor.api.request.NewsListRequest;
import com.cyvetor.api.request.NewsListRequest.NewsListResult;
import com.cyvetor.api.sqlite.old.UpgradeDB;
import com.cyvetor.logic.callback.HomeCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeLogic extends BaseLogic {
    private HotWordRequest hotWordRequest = new HotWordRequest();
    private NewsListRequest newsListRequest = new NewsListRequest();

    /**
     * Private file that holds the first-page feed JSON. It is written after each first-page news
     * success and read by queryDataCache.
     */
    private String cacheFileName = "home_result_v1.json";

    private Context mContext = null;
    /**
     * The feed that the hot-word and news handlers share. In its items array, type 1 marks the two
     * titles, 2 marks keywords, 3 marks news entries and 5 marks the entry that carries moreType.
     */
    private JSONObject homeResult = null;

    public HomeLogic(Context context) {
        this.mContext = context;
        // Each construction calls upgradeFavorites on the calling thread, before any query can
        // run.
        UpgradeDB upgradeDB = new UpgradeDB(context);
        upgradeDB.upgradeFavorites();
    }

    public void saveState(Bundle outState) {

    }

    public void restoreState(Bundle savedInstanceState) {

    }

    public void queryDataCache() {
        // The file is read off the calling thread, so observers get onFirstSuccess on this worker
        // thread with hasMore false. Parse failures are only printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String home_result = FileUtils.readPrivateFile(mContext, cacheFileName);
                try {
                    JSONObject jsonObject = JsonUtils.parseString(home_result);
                    NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onFirstSuccess(jsonObject , false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    public void queryFirst() {
        hotWordRequest.setRequestListener(hotWordEvent, httpErrorEvent);
        hotWordRequest.execute();
    }

    public void queryMore() {
        // The listeners and the cursor come from an earlier load: the hot-word handler attaches
        // the listeners, and each news success advances the cursor.
        newsListRequest.execute();
    }

    private HttpSuccessEvent<NewsListResult> newsEvent = new HttpSuccessEvent<NewsListResult>() {
        @Override
        public void onSuccess(NewsListResult response, String url, int actionId) {
            try {
                // Later pages start from a fresh result; the first page extends the hot-word result
                if(newsListRequest.getStart().length() != 0) {
                    homeResult = new JSONObject();
                    homeResult.put("items" ,  new JSONArray());
                }

                // Each news item is serialized with JsonUtils, parsed into a JSONObject, tagged
                // type 3 and appended to items. An exception stops the appending and is only
                // printed, but observers are still notified below.
                List<NewsItem> list = response.getResult().getResultList();
                for(NewsItem item : list) {
                    JSONObject jsonObj = new JSONObject(JsonUtils.ObjectToJson(item));
                    jsonObj.put("type", 3);
                    homeResult.optJSONArray("items").put(jsonObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean hasMore = (response.getResult().getMore() == 1);

            // Only the first page is notified as onFirstSuccess and cached, so the cache holds the
            // header items plus the first news page. The cursor is updated after this check, and
            // the next queryMore therefore takes the else branch.
            if(newsListRequest.getStart().length() == 0) {
                NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onFirstSuccess(homeResult, hasMore);
                FileUtils.writePrivateFile(mContext, cacheFileName, homeResult.toString());
            } else {
                NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onMoreSuccess(homeResult, hasMore);
            }
            newsListRequest.setStart(response.getResult().getStart());
        }
    };

    private HttpSuccessEvent<JSONObject> hotWordEvent = new HttpSuccessEvent<JSONObject>() {

        @Override
        public void onSuccess(JSONObject response, String url, int actionId) {
            try {
                homeResult = new JSONObject();

                // A missing result or hotKeyword value yields null, and the resulting exception
                // reaches the catch, which reports onFirstFailed. Only the first hotKeyword group
                // is used.
                JSONObject result = response.optJSONObject("result");
                homeResult.put("topInfo" ,  result.optString("topInfo", ""));
                homeResult.put("searchHit" ,  result.optString("searchHit", ""));
                JSONObject hotWord = result.optJSONArray("hotKeyword").optJSONObject(0);

                JSONArray items = new JSONArray();
                JSONObject keywordTitle = new JSONObject();
                String hotTitle = hotWord.optString("title", "");
                // The group title is inserted into the more_format resource string. The result
                // becomes the title of the type 5 entry appended after the keywords.
                String hotWordsTitle = String.format(Locale.getDefault(), mContext.getString(R.string.more_format), hotTitle);
                keywordTitle.put("title", hotTitle);
                keywordTitle.put("type" , 1);
                items.put(keywordTitle);

                // Exactly six keyword entries are always added, with indexes 0 to 5. optString
                // gives an empty string past the end of the array, so four keywords produce two
                // empty titles. A missing keywords array throws and is reported as a first
                // failure.
                for(int index=0; index < 6; index++) {
                    String keyword = hotWord.getJSONArray("keywords").optString(index);
                    JSONObject keywordObj = new JSONObject();
                    keywordObj.put("type", 2);
                    keywordObj.put("index" , index);
                    keywordObj.put("title" , keyword);
                    items.put(keywordObj);
                }

                JSONObject moreWordsObj = new JSONObject();
                moreWordsObj.put("moreType" , 1);
                moreWordsObj.put("type" , 5);
                moreWordsObj.put("title" , hotWordsTitle);
                items.put(moreWordsObj);

                JSONObject newsTitle = new JSONObject();
                newsTitle.put("type", 1);
                newsTitle.put("title" , mContext.getString(R.string.action_news_list));
                items.put(newsTitle);
                homeResult.put("items" ,  items);

                // An empty news cursor marks the chained news call as a first page for newsEvent
                // and httpErrorEvent.
                newsListRequest.setStart("");
                newsListRequest.setRequestListener(newsEvent, httpErrorEvent);
                newsListRequest.execute();
            } catch (Exception e) {
                e.printStackTrace();
                NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onFirstFailed();
            }
        }
    };

    private HttpErrorEvent httpErrorEvent = new HttpErrorEvent() {

        @Override
        public void onError(String errMsg, String url, int actionId) {
            // An empty news cursor means the failing call belongs to a first load.
            if(newsListRequest.getStart().length() == 0){
                NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onFirstFailed();
            } else {
                NotificationCenter.INSTANCE.getObserver(HomeCallBack.class).onMoreFailed();
            }
        }

    };
}
