/*
 * Reads stored favorites or view history on background threads, turns each stored JSON entry into
 * a MovieItem, and asks the server for current update times of those show IDs. The history and
 * favorite queries hand the whole list, with refreshed times, to the MovieListCallBack observer.
 * The update query passes only favorites whose time changed, newest first, to MovieChangeCallBack.
 * All three share one UpdateTimeGetRequest and set their own listeners and ID set on it before
 * each execute.
 */
package com.cyvetor.logic;

import android.content.Context;

import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.api.request.UpdateTimeGetRequest;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.api.sqlite.MyFavorites;
import com.cyvetor.api.sqlite.MyViewHistory;
import com.cyvetor.logic.callback.MovieChangeCallBack;
import com.cyvetor.logic.callback.MovieListCallBack;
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
 * Movie list logic
 */

public class MovieListLogic extends BaseLogic {

  /**
   * Shared by all three queries, each of which replaces the listeners and show IDs before calling
   * execute; PageLogic instead creates one request per parse.
   */
  private UpdateTimeGetRequest updateTimeGetRequest = null;

  private Context mContext;

  public MovieListLogic(Context context) {
    mContext = context;
    updateTimeGetRequest = new UpdateTimeGetRequest();
    // Starts with this object as listener; every query swaps in its own callbacks before use.
    updateTimeGetRequest.setRequestListener(MovieListLogic.this);
  }

  /**
   * Reports favorites whose server update time differs from the stored one. It reports nothing
   * when there are no favorites or no changes, and it passes no error listener of its own.
   */
  public void queryMovieUpdate() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        List<MyFavorites> favorites = MyDataHelper.getMyFavorites(mContext);
        final Map<Long, MovieItem> movieItemMap = new HashMap<Long, MovieItem>();
        try {
          final Set<Long> showIds = new HashSet<Long>();
          for (MyFavorites data : favorites) {
            MovieItem item = JsonUtils.JsonToObject(data.getContent(), MovieItem.class);
            // Keyed by show ID, so if two favorites share an ID the later entry replaces the
            // earlier one in the map.
            movieItemMap.put(item.getShowId(), item);
            showIds.add(item.getShowId());
          }
          if (showIds.size() > 0) {
            updateTimeGetRequest.setRequestListener(new HttpSuccessEvent<JSONObject>() {
              @Override
              public void onSuccess(JSONObject response, String url, int actionId) {
                JSONArray objs = new JSONArray();
                JSONObject objResult = response.optJSONObject("result");
                // A missing result object or data array leaves an empty array, so nothing is
                // updated.
                if (objResult != null && objResult.optJSONArray("data") != null) {
                  objs = objResult.optJSONArray("data");
                }

                List<MovieItem> updateMovieList = new ArrayList<MovieItem>();
                for (int i = 0; i < objs.length(); i++) {
                  // An entry without showID reads as 0 and matches only a stored item with ID 0.
                  long showId = objs.optJSONObject(i).optLong("showID", 0);
                  long updateTime = objs.optJSONObject(i).optLong("updateTime", 0);

                  MovieItem item = movieItemMap.get(showId);
                  // Only known IDs whose time differs are kept, and the stored item itself takes
                  // the new time.
                  if (item != null && item.getUpdateTime() != updateTime) {
                    item.setUpdateTime(updateTime);
                    updateMovieList.add(item);
                  }
                }
                if (updateMovieList.size() > 0) {
                  // Sorted newest first: times 100, 300 and 200 come out as 300, 200, 100.
                  // Long.compare avoids the overflow a subtraction of two longs could hit.
                  Collections.sort(updateMovieList, new Comparator<MovieItem>() {
                    @Override
                    public int compare(MovieItem lhs, MovieItem rhs) {
                      return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
                    }
                  });
                  // The item objects from the map are sent as they are, already carrying their new
                  // times.
                  NotificationCenter.INSTANCE.getObserver(MovieChangeCallBack.class).onMovieChange(updateMovieList);
                }
              }
            });
            updateTimeGetRequest.setShowIds(showIds);
            updateTimeGetRequest.execute();
          }
        } catch (Exception e) {
          // A parse failure in any stored entry ends the whole query before a request is sent.
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Delivers every stored view history item, refreshing update times from the server when it can.
   * On a request error, or when history is empty, the stored items are delivered unchanged.
   */
  public void queryMovieHistoryList() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        List<MyViewHistory> histories = MyDataHelper.getAllMyViewHistory(mContext);
        final List<MovieItem> movieItems = new ArrayList<MovieItem>();
        try {
          final Set<Long> showIds = new HashSet<Long>();
          for (MyViewHistory data : histories) {
            MovieItem item = JsonUtils.JsonToObject(data.getContent(), MovieItem.class);
            // Duplicate IDs are sent once through the set, but every stored item stays in the
            // list.
            showIds.add(item.getShowId());
            movieItems.add(item);
          }
          if (showIds.size() > 0) {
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
                                                          // Every list item with this ID is updated, so
                                                          // duplicate entries all take the new time; the scan
                                                          // makes one pass over the list per answer entry.
                                                          for (MovieItem item : movieItems) {
                                                            if (item.getShowId() == showId && item.getUpdateTime() != updateTime) {
                                                              item.setUpdateTime(updateTime);
                                                            }
                                                          }
                                                        }
                                                        // Items arrive in stored order, with updated times
                                                        // wherever the server reported a different one.
                                                        NotificationCenter.INSTANCE.getObserver(MovieListCallBack.class).onLoadSuccess(movieItems);
                                                      }
                                                    },
                new HttpErrorEvent() {
                  @Override
                  public void onError(String errMsg, String url, int actionId) {
                    // A failed time lookup still delivers the stored list, just with the stored
                    // times.
                    NotificationCenter.INSTANCE.getObserver(MovieListCallBack.class).onLoadSuccess(movieItems);
                  }
                }
            );
            updateTimeGetRequest.setShowIds(showIds);
            updateTimeGetRequest.execute();
          } else {
            // No history gives an empty list to the observer.
            NotificationCenter.INSTANCE.getObserver(MovieListCallBack.class).onLoadSuccess(movieItems);
          }
        } catch (Exception e) {
          // Here a failure ends the query without a callback to the observer, while the favorite
          // query still delivers what it has.
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Same flow as the history query but over favorites.
   */
  public void queryMovieFavoriteList() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        List<MyFavorites> favorites = MyDataHelper.getMyFavorites(mContext);
        final List<MovieItem> movieItems = new ArrayList<MovieItem>();
        try {
          final Set<Long> showIds = new HashSet<Long>();
          for (MyFavorites data : favorites) {
            MovieItem item = JsonUtils.JsonToObject(data.getContent(), MovieItem.class);
            showIds.add(item.getShowId());
            movieItems.add(item);
          }
          if (showIds.size() > 0) {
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
                                                          for (MovieItem item : movieItems) {
                                                            if (item.getShowId() == showId && item.getUpdateTime() != updateTime) {
                                                              item.setUpdateTime(updateTime);
                                                            }
                                                          }
                                                        }
                                                        NotificationCenter.INSTANCE.getObserver(MovieListCallBack.class).onLoadSuccess(movieItems);
                                                      }
                                                    },
                new HttpErrorEvent() {
                  @Override
                  public void onError(String errMsg, String url, int actionId) {
                    NotificationCenter.INSTANCE.getObserver(MovieListCallBack.class).onLoadSuccess(movieItems);
                  }
                }
            );
            updateTimeGetRequest.setShowIds(showIds);
            updateTimeGetRequest.execute();
          } else {
            NotificationCenter.INSTANCE.getObserver(MovieListCallBack.class).onLoadSuccess(movieItems);
          }
        } catch (Exception e) {
          e.printStackTrace();
          // On failure the items parsed before it are delivered, possibly as an empty list.
          NotificationCenter.INSTANCE.getObserver(MovieListCallBack.class).onLoadSuccess(movieItems);
        }
      }
    }).start();
  }
}
