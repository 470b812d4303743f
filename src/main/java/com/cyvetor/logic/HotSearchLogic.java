/*
 * Loads the hot-word list for a search screen, first from a private cache file and then from the
 * network. It tells HotSearchCallBack observers whether the UI needs refreshing. The last known
 * response is kept as a JSON string in prevJson. queryDataCache seeds that string from the cache,
 * so a network result identical to the cached one is reported without an update request. Each
 * network success rewrites the cache, and each network failure is reported through onFailed.
 */
package com.cyvetor.logic;

import android.content.Context;
import android.os.Bundle;

import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.bean.HotWordResult;
import com.cyvetor.api.request.HotWordRequest;
import com.cyvetor.logic.callback.HotSearchCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

public class HotSearchLogic extends BaseLogic  implements HttpSuccessEvent<HotWordResult>, HttpErrorEvent {
    private static final String TAG = "HotSearchLogic";

    private Context mContext;

    /**
     * Starts empty, so without an earlier cache read the first non-empty serialized response
     * counts as changed.
     */
    private String prevJson = "";
    private String cacheFileName = "hotWord_result.json";
    private HotWordRequest hotWordRequest = new HotWordRequest();

    public HotSearchLogic(Context context) {
        mContext = context;
    }


    public void saveState(Bundle outState) {

    }

    public void restoreState(Bundle savedInstanceState) {

    }

    public void queryDataCache() {
        try {
            String cacheStr = FileUtils.readPrivateFile(mContext, cacheFileName);
            // An empty cache string means there is nothing to show. Read, parse and callback
            // errors are caught and only printed, so cache problems are not reported to observers
            // as failures.
            if(cacheStr.length() > 0) {
                prevJson = cacheStr;
                HotWordResult result = JsonUtils.JsonToObject(cacheStr, HotWordResult.class);
                // Cached data is delivered with the update flag set to true.
                NotificationCenter.INSTANCE.getObserver(HotSearchCallBack.class).onSuccess(result.getResult(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryData() {
        hotWordRequest.setRequestListener(this);
        hotWordRequest.execute();
    }

    @Override
    public void onError(String errMsg, String url, int actionId) {
        NotificationCenter.INSTANCE.getObserver(HotSearchCallBack.class).onFailed();
    }

    @Override
    public void onSuccess(HotWordResult response, String url, int actionId) {
        boolean isUpdateUI = false;
        try {
            String json = JsonUtils.ObjectToJson(response);
            // Compared with the previous or cached JSON. Only a difference asks observers to update
            // the UI.
            if(!json.equals(prevJson)) {
                isUpdateUI = true;
                prevJson = json;
            }
            // The cache is rewritten on every success, even when the JSON is unchanged. If
            // serialization throws, nothing is written, the flag stays false and observers still
            // receive the response.
            FileUtils.writePrivateFile(mContext, cacheFileName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationCenter.INSTANCE.getObserver(HotSearchCallBack.class).onSuccess(response.getResult(), isUpdateUI);
    }
}
