/*
 * Pages through the news list with one reused NewsListRequest whose start value serves as the
 * paging cursor. queryFirst clears the cursor, and each success stores the next start sent by the
 * server. Both callbacks check whether start is empty to tell a first-page answer from a load-more
 * answer, and route it to the matching NewsListCallBack method.
 */
package com.cyvetor.logic;

import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.request.NewsListRequest;
import com.cyvetor.logic.callback.NewsListCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

/**
 * 新闻列表业务逻辑
 */
public class NewsListLogic extends BaseLogic
        implements HttpSuccessEvent<NewsListRequest.NewsListResult>, HttpErrorEvent {

    private NewsListRequest request = new NewsListRequest();

    /**
     * Must be called before queryMore, since only this method registers the listener.
     */
    public void queryFirst() {
        request.setStart("");
        request.setRequestListener(this);
        request.execute();
    }

    public void queryMore() {
        // Resends with the cursor stored by the last success.
        request.execute();
    }

    @Override
    public void onError(String errMsg, String url, int actionId) {
        // An empty cursor means the request that failed was for the first page.
        if (request.getStart().length() == 0)
        {
            NotificationCenter.INSTANCE.getObserver(NewsListCallBack.class).onLoadFirstError(errMsg);

        } else {
            NotificationCenter.INSTANCE.getObserver(NewsListCallBack.class).onLoadMoreError(errMsg);
        }
    }

    @Override
    public void onSuccess(NewsListRequest.NewsListResult response, String url, int actionId) {
        if (request.getStart().length() == 0)
        {
            boolean hasMore = (response.getResult().getMore() == 1);
            NotificationCenter.INSTANCE.getObserver(NewsListCallBack.class)
                    .onLoadFirstFinished(response.getResult().getResultList(), hasMore);
        } else {
            boolean hasMore = (response.getResult().getMore() == 1);
            NotificationCenter.INSTANCE.getObserver(NewsListCallBack.class)
                    .onLoadMoreFinished(response.getResult().getResultList(), hasMore);

        }
        // The cursor moves only after the observer is notified; if the server returns an empty
        // start, the next success is again treated as a first page.
        request.setStart(response.getResult().getStart());
    }
}
