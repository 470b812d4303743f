/*
 * Loads the locally stored favorites and view history, refreshes each item's update time and tags
 * from the server, and hands the results to observers through NotificationCenter. Each query runs
 * on a new background thread: it reads rows through MyDataHelper, parses each row's JSON content
 * into a ResultItem, and sends one UpdateTimeGetRequest for the collected ids. The request
 * listeners then merge the returned times and tags into those items. queryResultUpdate reports
 * only favorites whose time changed, newest first, to ResourceChangeCallBack. The two list queries
 * report their whole list to ResourceListCallBack, also on request error, on an empty store and on
 * a caught exception; the clear methods run on the caller's thread.
 */
package com.cyvetor.logic;

import android.content.Context;

import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.bean.UpdateTimeInfo;
import com.cyvetor.api.request.UpdateTimeGetRequest;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.api.sqlite.MyFavorites;
import com.cyvetor.api.sqlite.MyViewHistory;
import com.cyvetor.logic.callback.ResourceChangeCallBack;
import com.cyvetor.logic.callback.ResourceListCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地列表业务逻辑
 */
public class LocalListLogic extends BaseLogic
{
    /**
     * Context held for this object's lifetime and passed to every MyDataHelper call.
     */
    private Context mContext;

    public LocalListLogic(Context context) {
        this.mContext = context;
    }


    /**
     * 查询所有资源更新列表
     */
    public void queryResultUpdate(){

        // The database read and the JSON parsing run off the calling thread; results come back
        // only through NotificationCenter, never as a return value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MyFavorites> myFavorites = MyDataHelper.getMyFavorites(mContext);
                // Keyed by resId so each server entry finds its favorite with one lookup; if two
                // favorites share a resId, only the last parsed item is kept. It is final because
                // the success listener reads it later.
                final Map<String, ResultItem> resultItemMap = new HashMap<>();
                try {
                    Set<String> resultIds = new HashSet<>();
                    for (MyFavorites myFavorite : myFavorites) {
                        // A parse failure here, or a null item from the parser, throws into the
                        // outer catch and ends the whole run, so no request is sent and no
                        // observer hears anything.
                        ResultItem item = JsonUtils.JsonToObject(myFavorite.getContent(), ResultItem.class);
                        resultItemMap.put(item.getResId(), item);
                        resultIds.add(item.getResId());
                    }
                    // With no favorites, no request is made and nothing is reported.
                    if (resultIds.size() > 0) {
                        // One request per query: its listeners are read when the answer comes.
                        final UpdateTimeGetRequest updateTimeGetRequest = new UpdateTimeGetRequest();
                        updateTimeGetRequest.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject json, String url, int actionId) {
                                // Starts empty so that a missing "result" object or "data" array
                                // makes the loop below run zero times.
                                JSONArray jsonArray = new JSONArray();
                                JSONObject result = json.optJSONObject("result");
                                if (result != null && result.optJSONArray("data") != null) {
                                    jsonArray = result.optJSONArray("data");
                                }
                                List<ResultItem> updateResultList = new ArrayList<ResultItem>();
                                int length = jsonArray.length();
                                ResultItem resultItem;
                                for (int i = 0; i < length; i++) {
                                    try {
                                        JSONObject contentObj = jsonArray.optJSONObject(i);
                                        UpdateTimeInfo updateTimeInfo = JsonUtils.JsonToObject(contentObj.toString(), UpdateTimeInfo.class);
                                        // An id the server returns that is not among the favorites
                                        // gives null and is skipped.
                                        resultItem = resultItemMap.get(updateTimeInfo.getResId());
                                        // 判断有更新
                                        if (resultItem != null && resultItem.getUpdateTime() != updateTimeInfo.getUpdateTime()) {
                                            // The in-memory item is changed in place, and nothing
                                            // here writes it back to the database. For example, a
                                            // stored time of 100 with a server time of 120 gives
                                            // an item at 120 that is listed, while a server time
                                            // of 100 leaves it out.
                                            resultItem.setUpdateTime(updateTimeInfo.getUpdateTime());
                                            resultItem.setTags(updateTimeInfo.getTags());
                                            updateResultList.add(resultItem);
                                        }
                                    } catch (Exception e) {
                                        // A bad entry is logged and skipped; the remaining entries
                                        // are still checked.
                                        e.printStackTrace();
                                    }
                                }
                                // When no time changed, the observer is not called at all.
                                if (updateResultList.size() > 0) {
                                    // sort
                                    Collections.sort(updateResultList, new Comparator<ResultItem>() {
                                        @Override
                                        public int compare(ResultItem lhs, ResultItem rhs) {
                                            // Sorts in descending order of update time, so times
                                            // 120, 300, 150 come out as 300, 150, 120; equal times
                                            // keep their order because Collections.sort is stable.
                                            if (lhs.getUpdateTime() > rhs.getUpdateTime()) {
                                                return -1;
                                            }
                                            if (lhs.getUpdateTime() < rhs.getUpdateTime()) {
                                                return 1;
                                            }
                                            return 0;
                                        }
                                    });

                                    // Runs on whatever thread the request uses to deliver its
                                    // success callback, and passes only the changed items.
                                    NotificationCenter.INSTANCE.getObserver(ResourceChangeCallBack.class).onResultChange(updateResultList);
                                }
                            }
                        });
                        updateTimeGetRequest.setResultIds(resultIds);
                        updateTimeGetRequest.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Loads the view history, refreshes the times and tags, and reports every item in stored
     * order, whether it changed or not.
     */
    public void queryResultHistoryList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MyViewHistory> MyViewHistoryList = MyDataHelper.getAllMyViewHistory(mContext);
                // Created before the try so the catch can still report it; if the second of three
                // rows fails to parse, the observer receives a list holding only the first.
                final List<ResultItem> resultItems = new ArrayList<>();
                try {
                    Set<String> resultIds = new HashSet<>();
                    for (MyViewHistory o : MyViewHistoryList) {
                        ResultItem item = JsonUtils.JsonToObject(o.getContent(), ResultItem.class);
                        resultItems.add(item);
                        resultIds.add(item.getResId());
                    }
                    if(resultIds.size() > 0){
                        // One request per query: its listeners are read when the answer comes.
                        final UpdateTimeGetRequest updateTimeGetRequest = new UpdateTimeGetRequest();
                        updateTimeGetRequest.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject json, String url, int actionId) {
                                JSONArray jsonArray = new JSONArray();
                                JSONObject result = json.optJSONObject("result");
                                if(result != null && result.optJSONArray("data") != null){
                                    jsonArray = result.optJSONArray("data");
                                }
                                // Each server entry is compared against every item, so duplicate
                                // history rows with the same resId are all updated, unlike the map
                                // used for favorites updates.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject contentObj = jsonArray.optJSONObject(i);
                                        UpdateTimeInfo updateTimeInfo = JsonUtils.JsonToObject(contentObj.toString(), UpdateTimeInfo.class);
                                        for (ResultItem item : resultItems) {
                                            if(item.getResId().equals(updateTimeInfo.getResId())){
                                                item.setUpdateTime(updateTimeInfo.getUpdateTime());
                                                item.setTags(updateTimeInfo.getTags());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Items that have no matching entry in the response keep their
                                // stored time and tags.
                                NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                            }
                        }, new HttpErrorEvent(){
                            @Override
                            public void onError(String errMsg, String url, int actionId) {
                                // A failed refresh is reported through onLoadSuccess with the
                                // unrefreshed list, so this callback does not tell the observer
                                // that the request failed.
                                NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                            }
                        });
                        updateTimeGetRequest.setResultIds(resultIds);
                        updateTimeGetRequest.execute();
                    }else{
                        // An empty history is still reported, as an empty list, so the observer
                        // can finish loading.
                        NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Whatever was parsed before the failure is reported.
                    NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                }
            }
        }).start();
    }

    /**
     * Deletes all view history rows synchronously on the calling thread.
     */
    public void clearResultHistoryList() {
        MyDataHelper.removeAllMyViewHistory(mContext);
    }

    /**
     * Follows the same steps as queryResultHistoryList but over favorites, and uses the same
     * ResourceListCallBack, so the callback alone does not show which list was loaded.
     */
    public void queryResultFavoriteList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MyFavorites> myFavorites = MyDataHelper.getMyFavorites(mContext);
                // Created before the try so that the error paths can report the items parsed so
                // far.
                final List<ResultItem> resultItems = new ArrayList<>();
                try {
                    Set<String> resultIds = new HashSet<>();
                    for (MyFavorites o : myFavorites) {
                        ResultItem item = JsonUtils.JsonToObject(o.getContent(), ResultItem.class);
                        resultItems.add(item);
                        resultIds.add(item.getResId());
                    }
                    if(resultIds.size() > 0){
                        // One request per query: its listeners are read when the answer comes.
                        final UpdateTimeGetRequest updateTimeGetRequest = new UpdateTimeGetRequest();
                        updateTimeGetRequest.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject json, String url, int actionId) {
                                JSONArray jsonArray = new JSONArray();
                                JSONObject result = json.optJSONObject("result");
                                if(result != null && result.optJSONArray("data") != null){
                                    jsonArray = result.optJSONArray("data");
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject contentObj = jsonArray.optJSONObject(i);
                                        UpdateTimeInfo updateTimeInfo = JsonUtils.JsonToObject(contentObj.toString(), UpdateTimeInfo.class);
                                        // Linear scan per entry; every favorite with the matching
                                        // resId takes the new time and tags.
                                        for (ResultItem item : resultItems) {
                                            if(item.getResId().equals(updateTimeInfo.getResId())){
                                                item.setUpdateTime(updateTimeInfo.getUpdateTime());
                                                item.setTags(updateTimeInfo.getTags());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                            }
                        }, new HttpErrorEvent(){
                            @Override
                            public void onError(String errMsg, String url, int actionId) {
                                // On a request error the stored favorites are reported unchanged
                                // as a success.
                                NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                            }
                        });
                        updateTimeGetRequest.setResultIds(resultIds);
                        updateTimeGetRequest.execute();
                    }else{
                        // An empty favorites table is reported as an empty list.
                        NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NotificationCenter.INSTANCE.getObserver(ResourceListCallBack.class).onLoadSuccess(resultItems);
                }
            }
        }).start();
    }


    /**
     * Deletes all favorites synchronously on the calling thread.
     */
    public void clearResultFavoriteList() {
        MyDataHelper.removeAllMyFavorites(mContext);
    }
}
