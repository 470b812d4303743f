/*
 * Loads one show's detail by ID and notifies the MovieDetailCallBack observer. It stores the
 * detail JSON in view history and favorites, and keeps that JSON so the show can be marked
 * favorite later.
 */
package com.cyvetor.logic;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.request.DetailRequest;
import com.cyvetor.api.sqlite.MyDataHelper;
import com.cyvetor.logic.callback.MovieDetailCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

public class MovieDetailLogic extends BaseLogic {

  private Context mContext;
  private long mMovieId = 0;
  private DetailRequest request = new DetailRequest();
  /**
   * Set only after a successful load, so addFavorite called before that passes null as the
   * content.
   */
  private String resultJson;

  public MovieDetailLogic(Context context, long movieId) {
    mContext = context;
    mMovieId = movieId;
  }

  public void queryMovie() {
    final HttpSuccessEvent<DetailRequest.MovieDetail> successEvent = new HttpSuccessEvent<DetailRequest.MovieDetail>() {
      @Override
      public void onSuccess(DetailRequest.MovieDetail obj, String url, int actionId) {
        // Observers are told first, so a failure to serialize or save afterwards does not hold
        // back the loaded detail.
        NotificationCenter.INSTANCE.getObserver(MovieDetailCallBack.class).onLoadSuccess(obj.getResult());
        try {
          long showId = obj.getResult().getShowId();
          resultJson = JsonUtils.ObjectToJson(obj.getResult());
          // Both helpers are keyed by the show ID from the answer, not by mMovieId, and receive
          // the same serialized JSON.
          MyDataHelper.saveViewHistory(mContext, String.valueOf(showId), resultJson);
          MyDataHelper.replaceFavorite(mContext, String.valueOf(showId), resultJson);
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }
      }
    };

    final HttpErrorEvent errorEvent = new HttpErrorEvent() {

      @Override
      public void onError(String errMsg, String url, int actionId) {
        NotificationCenter.INSTANCE.getObserver(MovieDetailCallBack.class).onLoadFailed();
      }
    };

    // Listeners and ID must be set before execute; every call reuses the same request object.
    request.setRequestListener(successEvent, errorEvent);
    request.setShowid(mMovieId);
    request.execute();
  }

  public boolean isFavorite() {
    // Favorites are keyed by the show ID as a decimal string, so 42 becomes "42".
    return MyDataHelper.isFavorite(mContext, String.valueOf(mMovieId));
  }

  public void addFavorite() {
    MyDataHelper.favorite(mContext, String.valueOf(mMovieId), resultJson);
  }

  public void removeFavorite() {
    MyDataHelper.unFavorite(mContext, String.valueOf(mMovieId));
  }
}
