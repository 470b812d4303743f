/*
 * Loads a configurable index page. It can show the cached copy first, then fetches the page,
 * caches the raw answer under the config key, and falls back to the cache on error. Parsing runs
 * on a background thread, and movie items get fresh update times through an UpdateTimeGetRequest.
 * The result travels as a ParserEvent over the event bus to onEventMainThread, which forwards it
 * to PageLoadCallBack. init must come before the queries and uninit after, since they register
 * this object on the bus and set the config key.
 */
package com.cyvetor.logic;

import android.content.Context;
import android.os.Bundle;

import com.galnoro.common.commonUtils.eventUtils.EventBusUtils;
import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.api.request.PageRequest;
import com.cyvetor.api.request.PageRequest.PageResult;
import com.cyvetor.api.request.UpdateTimeGetRequest;
import com.cyvetor.api.stat.FlurryWrapper;
import com.cyvetor.logic.callback.PageLoadCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page logic
 */

public class PageLogic extends BaseLogic implements HttpSuccessEvent<String>, HttpErrorEvent {
  /**
   * Static, so every instance gets a different action number; for example, two pages initialised
   * in turn get 1 and 2.
   */
  private static AtomicInteger atomicInteger = new AtomicInteger();

  private Context mContext;
  private PageRequest pageRequest = null;
  /**
   * Replaced by the config key in queryPageDataCache. onSuccess and onError use whatever name is
   * current, so without that call they read and write page.json.
   */
  private String cacheFileName = "page.json";
  private String mConfigKey = null;
  private long action = 0;
  private PageResult pageResult = null;

  /**
   * Carries the parsed page, the action of the PageLogic that started it, and whether it came from
   * a fresh answer (SUCCESS) or the fallback cache (ERROR).
   */
  public static class ParserEvent {
    public final static int SUCCESS = 1;
    public final static int ERROR = 2;

    private long action;
    private int method = 1;

    private PageResult result;

    public long getAction() {
      return action;
    }

    public void setAction(long action) {
      this.action = action;
    }

    public int getMethod() {
      return method;
    }

    public void setMethod(int method) {
      this.method = method;
    }

    public PageResult getResult() {
      return result;
    }

    public void setResult(PageResult result) {
      this.result = result;
    }
  }

  public PageLogic(Context context) {
    mContext = context;
    pageRequest = new PageRequest();
  }

  public void init(String configKey) {
    // A new action number makes events from parses started before this call be ignored.
    action = atomicInteger.incrementAndGet();
    EventBusUtils.register(this);
    mConfigKey = configKey;
  }

  public void uninit() {
    EventBusUtils.unregister(this);
  }

  public void queryPageDataCache() {
    cacheFileName = mConfigKey;
    String json = FileUtils.readPrivateFile(mContext, cacheFileName);
    // An empty cache file is not parsed, so this call then delivers nothing.
    if (json.length() > 0)
      asyncParserJson(json, ParserEvent.SUCCESS);
  }

  public void queryPageData() {
    pageRequest.setRequestListener(this);
    pageRequest.setConfigKey(mConfigKey);
    pageRequest.execute();

    // Starts a timed analytics event that onSuccess ends, and onError ends only when a network is
    // available.
    FlurryWrapper.logEvent("VIEW_INDEX_PAGE", true);
  }

  private void asyncParserJson(final String json, final int method) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Parsing never throws here; a bad answer gives a partial or empty PageResult.
        final PageRequest.PageResult result = new PageResult(json);
        final ParserEvent evt = new ParserEvent();
        evt.setAction(action);
        evt.setMethod(method);
        evt.setResult(result);
        if (result.getResult() != null) {
          if (result.getShowIds().size() > 0) {
            // One request per parse: its listeners are read when the answer comes, and the cached
            // and the network page may be parsed at the same time.
            final UpdateTimeGetRequest updateTimeGetRequest = new UpdateTimeGetRequest();
            updateTimeGetRequest.setRequestListener(new HttpSuccessEvent<JSONObject>() {
                                                      @Override
                                                      public void onSuccess(JSONObject response, String url, int actionId) {
                                                        JSONArray objs = new JSONArray();
                                                        JSONObject objResult = response.optJSONObject("result");
                                                        if (objResult != null && objResult.optJSONArray("data") != null) {
                                                          objs = objResult.optJSONArray("data");
                                                        }
                                                        for (int i = 0; i < objs.length(); i++) {
                                                          long showId = objs.optJSONObject(i).optLong("showID", 0);
                                                          long updateTime = objs.optJSONObject(i).optLong("updateTime", 0);
                                                          // Every movie item with the reported ID takes the
                                                          // server time whether or not it changed; other item
                                                          // types are left alone.
                                                          for (Object mov : result.getResult()) {
                                                            if (MovieItem.class.isInstance(mov)) {
                                                              MovieItem item = (MovieItem) mov;
                                                              if (item.getShowId() == showId) {
                                                                item.setUpdateTime(updateTime);
                                                              }
                                                            }

                                                          }
                                                        }
                                                        // Success and failure of the lookup both post the
                                                        // event, so the page is delivered either way and
                                                        // only its times differ.
                                                        EventBusUtils.post(evt);
                                                      }
                                                    },
                new HttpErrorEvent() {
                  @Override
                  public void onError(String errMsg, String url, int actionId) {
                    EventBusUtils.post(evt);
                  }
                }
            );
            updateTimeGetRequest.setShowIds(result.getShowIds());
            updateTimeGetRequest.execute();
          } else {
            // nothing to refresh, deliver the parsed page right away
            EventBusUtils.post(evt);
          }
        } else {
          EventBusUtils.post(evt);
        }
      }
    }).start();
  }

  @Override
  public void onSuccess(String response, String url, int actionId) {
    // Parsing runs in the background while the raw answer is written to the cache file here, so
    // the next cache query sees this page.
    asyncParserJson(response, ParserEvent.SUCCESS);
    FileUtils.writePrivateFile(mContext, cacheFileName, response);

    Map<String, String> flurryParams = new HashMap<String, String>();
    flurryParams.put("network", "success");
    FlurryWrapper.endTimedEvent("VIEW_INDEX_PAGE", flurryParams);
  }

  @Override
  public void onError(String errMsg, String url, int actionId) {
    // On a network error the last cached answer is parsed and delivered with the ERROR method.
    String jsonStr = FileUtils.readPrivateFile(mContext, cacheFileName);
    asyncParserJson(jsonStr, ParserEvent.ERROR);

    boolean isNetworkAvailable = BasicNetworkUtils.checkNetwork(mContext);
    // The timed event is closed only when a network is present, so failures while offline are not
    // reported with an error message.
    if (isNetworkAvailable) {
      Map<String, String> flurryParams = new HashMap<String, String>();
      flurryParams.put("network", errMsg);
      FlurryWrapper.endTimedEvent("VIEW_INDEX_PAGE", flurryParams);
    }
  }

  public void onEventMainThread(ParserEvent evt) {
    // Every registered PageLogic receives each ParserEvent, so this check keeps only events from
    // this instance's latest init; an instance with action 2 drops an event stamped 1.
    if (evt.getAction() == action) {
      // Kept for getPageResult even when the page came from the fallback cache.
      pageResult = evt.getResult();

      if (evt.getMethod() == ParserEvent.SUCCESS) {
        NotificationCenter.INSTANCE.getObserver(PageLoadCallBack.class).onLoadSuccess(pageResult);
      } else {
        // The error path passes the cached page, possibly empty, with an empty message.
        NotificationCenter.INSTANCE.getObserver(PageLoadCallBack.class).onLoadError(pageResult, "");
      }
    }
  }

  public void saveState(Bundle outState) {
    // Only the config key is saved; the action, cache name and page result are not.
    outState.putString("configKey", mConfigKey);
  }

  public void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      mConfigKey = savedInstanceState.getString("configKey");
    }
  }

  public PageResult getPageResult() {
    return pageResult;
  }
}
