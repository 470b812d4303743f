/*
 * Runs paged keyword search with one reused SearchRequest, using the same start cursor pattern as
 * the news list: an empty start marks a first-page answer, and each success stores the next start.
 * It also saves, clears and lists the search history through MyDataHelper on the calling thread,
 * and reads hot keywords from a file cached in app-private storage. Each result is sent to its
 * observer type through NotificationCenter.
 */
package com.cyvetor.logic;

import android.content.Context;

import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.bean.HotWordResult;
import com.cyvetor.api.request.SearchRequest;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.api.sqlite.MySearchHistory;
import com.cyvetor.logic.callback.SearchHistoryListCallBack;
import com.cyvetor.logic.callback.SearchHotListCallBack;
import com.cyvetor.logic.callback.SearchListCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import java.util.List;

/**
 * 搜索列表业务逻辑
 */
public class SearchLogic extends BaseLogic
        implements HttpSuccessEvent<SearchRequest.SearchResult>, HttpErrorEvent {

    private static final String TAG = "SearchLogic";
    private Context mContext;
    /**
     * Reused across pages; the keyword set by querySearchFrist stays on it, so querySearchMore
     * fetches later pages of the last search.
     */
    private SearchRequest request = new SearchRequest();

    public SearchLogic(Context context){
        this.mContext = context;
    }

    /**
     * Sets the keyword and listener and clears the cursor before sending, so the answer is treated
     * as a first page.
     */
    public void querySearchFrist(String keyword){
        request.setKeyword(keyword);
        request.setRequestListener(this);
        request.setStart("");
        request.execute();
    }

    public void querySearchMore(){
        // Only valid after querySearchFrist, which registers the listener and sets the keyword.
        request.execute();
    }

    @Override
    public void onError(String errMsg, String url, int actionId) {
        // An empty cursor means the failed request was for the first page.
        if (request.getStart().length() == 0)
        {
            NotificationCenter.INSTANCE.getObserver(SearchListCallBack.class).onLoadFirstError(errMsg);

        } else {
            NotificationCenter.INSTANCE.getObserver(SearchListCallBack.class).onLoadMoreError(errMsg);
        }
    }

    @Override
    public void onSuccess(SearchRequest.SearchResult response, String url, int actionId) {
        if (request.getStart().length() == 0)
        {
            boolean hasMore = (response.getResult().getMore() == 1);
            NotificationCenter.INSTANCE.getObserver(SearchListCallBack.class)
                    .onLoadFirstFinished(response.getResult().getResultList(), hasMore);
        } else {
            boolean hasMore = (response.getResult().getMore() == 1);
            NotificationCenter.INSTANCE.getObserver(SearchListCallBack.class)
                    .onLoadMoreFinished(response.getResult().getResultList(), hasMore);

        }
        // Advanced after the observer is notified; an empty start from the server makes the next
        // answer count as a first page again.
        request.setStart(response.getResult().getStart());
    }

    //查询历史
    public void saveSearchHistory(String keyword){
        // Writes synchronously on the calling thread.
        MyDataHelper.saveSearchHistory(mContext, keyword);
    }
    public void clearAllSearchHistory(){
        MyDataHelper.deleteAllSearchHistory(mContext);
    }
    public void querySearchHistory(){
        List<MySearchHistory> historyList = MyDataHelper.getAllSearchHistory(mContext);
        // The history is read and delivered on the calling thread, within this call.
        NotificationCenter.INSTANCE.getObserver(SearchHistoryListCallBack.class).onLoadHistoryFinished(historyList);
    }


    /**
     * Name of the app-private file that holds the hot word JSON; this class only reads it.
     */
    private String cacheFileName = "hotWord_result.json";

    //查询热词
    public void querySearchHot(){
        // Only the cached file is read; nothing here requests hot words over the network or writes
        // the file, and empty content reports nothing.
        String cacheJson = FileUtils.readPrivateFile(mContext, cacheFileName);
        if(cacheJson.length() > 0){
            try {
                HotWordResult result = JsonUtils.JsonToObject(cacheJson, HotWordResult.class);
                // Only the keywords of the first hot-keyword group are used; an empty group list
                // or a missing part throws, is caught below, and no observer is called.
                List<String> hotKeywords = result.getResult().getHotKeyword().get(0).getKeywords();
                NotificationCenter.INSTANCE.getObserver(SearchHotListCallBack.class).onLoadSearchHotFinished(hotKeywords);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
