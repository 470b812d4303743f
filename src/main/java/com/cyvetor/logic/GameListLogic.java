/*
 * Loads a paged game list through one reused GameListRequest and reports results to
 * GameListCallBack observers. queryFirst resets the request's start cursor to an empty string and
 * registers this object as the listener. Each success stores the server's next cursor, and
 * queryMore sends the request again with that cursor. An empty cursor therefore marks the answered
 * call as a first-page load, which decides whether the first or the more callbacks fire.
 */
package com.cyvetor.logic;

import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.request.GameListRequest;
import com.cyvetor.api.request.GameListRequest.GameListResult;
import com.cyvetor.logic.callback.GameListCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

public class GameListLogic extends BaseLogic implements HttpSuccessEvent<GameListResult>, HttpErrorEvent {

    private GameListRequest request = new GameListRequest();

    public void queryFirst() {
        request.setStart("");
        request.setRequestListener(this);
        request.execute();
    }

    public void queryMore() {
        request.execute();
    }

    @Override
    public void onError(String errMsg, String url, int actionId) {
        // The cursor is still the one the failed request was sent with, because only onSuccess
        // advances it.
        if(request.getStart().length() == 0){
            NotificationCenter.INSTANCE.getObserver(GameListCallBack.class).onLoadFirstError(errMsg);
        } else {
            NotificationCenter.INSTANCE.getObserver(GameListCallBack.class).onLoadMoreError(errMsg);
        }
    }

    @Override
    public void onSuccess(GameListResult response, String url, int actionId) {
        boolean hasMore;
        if(request.getStart().length() == 0){
            // A more flag equal to 1 means further pages exist; any other value ends paging.
            hasMore = (response.getResult().getMore() == 1);
            NotificationCenter.INSTANCE.getObserver(GameListCallBack.class).onLoadFirstFinished(response.getResult().getResultList(), hasMore);
        } else {
            hasMore = (response.getResult().getMore() == 1);
            NotificationCenter.INSTANCE.getObserver(GameListCallBack.class).onLoadMoreFinished(response.getResult().getResultList(), hasMore);
        }
        // The cursor advances only after observers are notified, so the branch above saw the
        // cursor of the request just answered. For example, the first call has an empty cursor and
        // fires onLoadFirstFinished, and the stored cursor then sends the next queryMore through
        // onLoadMoreFinished.
        request.setStart(response.getResult().getStart());
    }
}
