/*
 * Runs a keyword movie search and shows the results in a paged grid. The keyword comes from the
 * launching intent or from a search field placed in the action bar, and pressing Enter, the
 * keyboard's search action or the search menu item starts a fresh search. Every request goes
 * through one shared SearchRequest whose start value acts as the paging cursor: an empty start
 * means a first page, which clears the list, and each success stores the server's cursor for the
 * next load-more. Pull-to-refresh stays off until a page has loaded.
 */
package com.cyvetor.ui.search;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.cyvetor.R;
import com.cyvetor.api.request.SearchRequest;
import com.cyvetor.ui.base.AutoGridLayoutManager;
import com.cyvetor.ui.base.BaseActivity;
import com.cyvetor.ui.base.BaseFragmentRecyclerView;

public class MovieSearchFragment extends BaseFragmentRecyclerView {
    /**
     * Root view built by the base class, kept so onCreateView can return it after the list is set
     * up.
     */
    View mainView;
    /**
     * Search field found inside the action bar's custom view; search() reads its text and hides
     * the keyboard from it.
     */
    private EditText edt_search;
    // 网络接口参数
    private SearchRequest request = new SearchRequest();

    // 列表数据适配器
    private MovieSearchAdapter adapter = null;
    // 搜索关键词
    private String mKeyword = "";

    // 界面布局管理器
    private AutoGridLayoutManager mLayoutManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called, so the search menu item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = super.onCreateView(inflater, container, savedInstanceState);

        // 列表控件监听加载事件
        adapter = new MovieSearchAdapter();
        // The list widget comes from the base class's pullToLoadView, so super.onCreateView must
        // run before this.
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();

        // 设置列表的样式为网格视图
        mLayoutManager = new AutoGridLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        pullToLoadView.setAdapter(adapter);
        // Load-more keeps the stored start cursor so the next page is appended, while refresh
        // empties it so the list restarts from the first page.
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                search(mKeyword);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                request.setStart("");
                search(mKeyword);
            }
        });
        // Retry from the empty layout restarts from the first page with the last searched keyword.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.setStart("");
                search(mKeyword);
            }
        });
        // Pull-to-refresh starts disabled and is only turned on by a successful page.
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(true);

        // 初始化搜索关键字输入框
        initSearch();
        return mainView;
    }

    // 初始化搜索关键字输入框
    private void initSearch() {
        // May be null when the screen is opened without a keyword, which leads to focusing the
        // field instead of searching.
        String keyword = getActivity().getIntent().getStringExtra("keyword");
        // 关键字输入框
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        // The host activity must be a BaseActivity with a support action bar for the cast and
        // these calls to work.
        ab.setCustomView(R.layout.action_bar_search);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        // 事件串联
        edt_search = (EditText) ab.getCustomView().findViewById(R.id.edt_search);
        edt_search.setText(keyword);
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 回车搜索
                boolean handled = false;
                // The IME search action covers soft keyboards; the Enter key check covers key
                // events, and the null check is needed because editor actions may arrive without
                // an event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });
        // A non-empty keyword from the intent is searched at once; otherwise the field gets focus
        // for typing.
        if (keyword != null && keyword.length() > 0) {
            search();
        } else {
            edt_search.requestFocus();
        }
    }

    /**
     * Starts a new search from the field's text: hides the keyboard, clears the cursor so the
     * results replace the list, and disables pull until the request succeeds.
     */
    private void search() {
        BasicUiUtils.hideInputMethod(edt_search);
        request.setStart("");
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.setFirstLoad();
        search(edt_search.getText().toString());
    }

    // 搜索
    private void search(String keyword) {
        // Stores the keyword so load-more, refresh and retry repeat the same search; the shared
        // request keeps the start cursor between calls.
        mKeyword = keyword;
        request.setKeyword(keyword);

        HttpSuccessEvent<SearchRequest.SearchResult> successEvent = new HttpSuccessEvent<SearchRequest.SearchResult>() {
            @Override
            public void onSuccess(SearchRequest.SearchResult response, String url, int actionId) {
                Logs.i(Integer.toString(response.getResult().getList().size()));
                // An empty cursor marks a first page, so old results are dropped; this check must
                // run before the cursor is replaced below.
                if (request.getStart().length() == 0) {
                    adapter.clear();
                }
                request.setStart(response.getResult().getStart());
                int start = adapter.getItemCount();
                int itemCount = response.getResult().getList().size();
                adapter.addAll(response.getResult().getList());
                // After a clear the count is 0, so the whole set is redrawn; otherwise only new
                // rows are announced, e.g. 20 existing rows and 10 new ones insert positions 20 to
                // 29.
                if (start == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(start, itemCount);
                }
                pullToLoadView.isPullEnabled(true);
                pullToLoadView.setComplete();
                // A more value of 1 keeps load-more active; any other value ends paging.
                pullToLoadView.setMore(response.getResult().getMore() == 1);
                pullToLoadView.setLoading(false);
            }
        };
        HttpErrorEvent errorEvent = new HttpErrorEvent() {
            @Override
            public void onError(String errMsg, String url, int actionId) {
                // A failed first page empties the list, while a failed load-more keeps the rows
                // already shown.
                if (request.getStart().length() == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                pullToLoadView.setRefreshError();
            }
        };

        // Listeners are attached to the shared request on every call, just before it is sent.
        request.setRequestListener(successEvent, errorEvent);
        request.execute();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears ButterKnife view bindings for this fragment once its view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.movie_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The menu's search item runs the same fresh search as pressing Enter in the field.
        if (item.getItemId() == R.id.action_search) {
            search();
            ret = true;
        } else {
            // 未命中则由系统分配
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
