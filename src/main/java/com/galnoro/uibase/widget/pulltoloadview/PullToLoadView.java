package com.galnoro.uibase.widget.pulltoloadview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvetor.R;

/**
 * A RecyclerView in a SwipeRefreshLayout, with an EmptyLayout for the first-load, error and empty
 * states and a small spinner at the bottom while the next page loads.
 * A pull calls PullCallback.onRefresh. Reaching the last row while there is more, nothing is
 * loading and load more is enabled marks the view as loading and calls PullCallback.onLoadMore.
 * The owner reports the results with setComplete, setMore and setLoading(false), or with
 * setRefreshError.
 */
public class PullToLoadView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private View mMoreProgress;

    private PullToLoadAdapter<?> mAdapter;
    private PullCallback mPullCallback;

    private boolean mLoadMoreEnabled = true;
    private boolean mMore = false;
    private boolean mLoading = false;

    public PullToLoadView(Context context) {
        super(context);
        init(context);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_pull_to_load_view, this, true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.widget_pull_swipe);
        mRecyclerView = (RecyclerView) findViewById(R.id.widget_pull_recycler);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.widget_pull_empty);
        mMoreProgress = findViewById(R.id.widget_pull_more_progress);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullCallback != null) {
                    mPullCallback.onRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Called on every scroll, and after a layout that changed the visible rows.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
        mEmptyLayout.setDefaultRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPullCallback != null) {
                    mPullCallback.onRefresh();
                }
            }
        });
        mEmptyLayout.setState(EmptyLayout.HIDE);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public EmptyLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    public void setAdapter(PullToLoadAdapter<?> adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setPullCallback(PullCallback callback) {
        mPullCallback = callback;
    }

    /**
     * Turns pull to refresh on or off.
     */
    public void isPullEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Turns load more at the bottom on or off.
     */
    public void isLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mMoreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Whether a next page exists.
     */
    public void setMore(boolean more) {
        mMore = more;
    }

    /**
     * While loading, no further page is asked for. Clearing it also stops the spinners.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
        if (!loading) {
            stopSpinners();
        }
    }

    /**
     * First-load state: the list is hidden and a spinner shown until setComplete or
     * setRefreshError.
     */
    public void setFirstLoad() {
        stopSpinners();
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mEmptyLayout.setState(EmptyLayout.LOADING);
    }

    /**
     * Loading has ended: the spinners stop and the list shows; a list without items shows the
     * empty state.
     */
    public void setComplete() {
        mLoading = false;
        stopSpinners();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setState(isDataEmpty() ? EmptyLayout.EMPTY : EmptyLayout.HIDE);
    }

    /**
     * Loading has failed: the spinners stop and loading is cleared. A list without items is
     * replaced by the error state with its retry button; rows already shown stay, and reaching the
     * bottom again asks for the next page again.
     */
    public void setRefreshError() {
        mLoading = false;
        stopSpinners();
        if (isDataEmpty()) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mEmptyLayout.setState(EmptyLayout.ERROR);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setState(EmptyLayout.HIDE);
        }
    }

    private void stopSpinners() {
        mSwipeRefreshLayout.setRefreshing(false);
        mMoreProgress.setVisibility(View.GONE);
    }

    private boolean isDataEmpty() {
        return mAdapter == null || mAdapter.getDataCount() == 0;
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnabled || !mMore || mLoading || mPullCallback == null || mAdapter == null
                || mSwipeRefreshLayout.getVisibility() != View.VISIBLE
                || mSwipeRefreshLayout.isRefreshing() || !isAtBottom()) {
            return;
        }
        setLoading(true);
        mMoreProgress.setVisibility(View.VISIBLE);
        // Not from inside the scroll callback: the owner may change the adapter at once.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mPullCallback != null) {
                    mPullCallback.onLoadMore();
                }
            }
        });
    }

    private boolean isAtBottom() {
        int count = mAdapter.getItemCount();
        if (count == 0) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= count - 1;
        }
        return !mRecyclerView.canScrollVertically(1);
    }
}
