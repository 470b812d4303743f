/*
 * Drives the search screen: the text box, a suggestion panel (hot words in two columns and the
 * history list) and a paged result list, with showSuggest switching which of the two is visible.
 * Every query goes to SearchLogic, and its answers come back through the callback methods, which
 * this fragment receives as a registered observer. search is the single path for a new keyword: it
 * stores it in mKeyword, saves it to the history, clears the old results and asks for the first
 * page. Load more, refresh and retry then reuse mKeyword, and onSearch lets a callback start a
 * search through the same path.
 */
package com.cyvetor.ui.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.api.sqlite.MySearchHistory;
import com.cyvetor.logic.SearchLogic;
import com.cyvetor.logic.callback.SearchHistoryListCallBack;
import com.cyvetor.logic.callback.SearchHotListCallBack;
import com.cyvetor.logic.callback.SearchListCallBack;
import com.cyvetor.ui.adapter.ResultItemAdapter;
import com.cyvetor.ui.base.BaseFragment;
import com.cyvetor.ui.holder.SearchHistoryItemHolder;
import com.cyvetor.ui.holder.SearchHotItemHolder;

import java.util.List;

/**
 * The search page. Extras: "keyword" (searched at once when set) and "search_hit" (the hint of
 * the box). Until a search runs, and again when the box is emptied, it shows the hot words and
 * the search history; a tap on one of them searches it. Results load page by page.
 */
public class SearchFragment extends BaseFragment
        implements SearchListCallBack, SearchHistoryListCallBack, SearchHotListCallBack {

    private EditText edtSearch;
    private View suggestView;
    private View hotTitle;
    private View historyTitle;
    private PullToLoadView pullToLoadView;

    private HotAdapter hotAdapter;
    private HistoryAdapter historyAdapter;
    private ResultItemAdapter resultAdapter;

    private SearchLogic logic;
    // The keyword of the results shown
    private String mKeyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so every listener built in onCreateView can use it.
        logic = new SearchLogic(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_search, container, false);
        edtSearch = (EditText) mainView.findViewById(R.id.edt_search);
        suggestView = mainView.findViewById(R.id.ll_suggest);
        hotTitle = mainView.findViewById(R.id.tv_hot_title);
        historyTitle = mainView.findViewById(R.id.rl_history_title);
        pullToLoadView = (PullToLoadView) mainView.findViewById(R.id.pullToLoadView);

        // 热词与搜索历史
        hotAdapter = new HotAdapter();
        RecyclerView hotList = (RecyclerView) mainView.findViewById(R.id.hot_list);
        // Hot words are laid out two per row.
        hotList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        hotList.setAdapter(hotAdapter);
        historyAdapter = new HistoryAdapter();
        RecyclerView historyList = (RecyclerView) mainView.findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyList.setAdapter(historyAdapter);
        mainView.findViewById(R.id.bt_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logic.clearAllSearchHistory();
                // Asking again after clearing makes onLoadHistoryFinished empty the list and hide
                // the history title.
                logic.querySearchHistory();
            }
        });

        // 搜索结果
        resultAdapter = new ResultItemAdapter();
        pullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        pullToLoadView.setAdapter(resultAdapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                // The next page is picked by SearchLogic itself; only the first-page query takes
                // the keyword.
                logic.querySearchMore();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                // Reloads the first page for mKeyword, the keyword of the results on screen, not
                // whatever is typed in the box.
                logic.querySearchFrist(mKeyword);
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a first-page error: puts the list back into its first-load state, then
                // repeats the same query.
                pullToLoadView.setFirstLoad();
                logic.querySearchFrist(mKeyword);
            }
        });
        // A new search comes from the box, so the list only loads more at the bottom.
        pullToLoadView.isPullEnabled(false);
        pullToLoadView.isLoadMoreEnabled(true);

        initSearch();
        return mainView;
    }

    private void initSearch() {
        // The extras are read again whenever the view is rebuilt, so a set keyword is searched
        // again each time.
        String keyword = getActivity().getIntent().getStringExtra("keyword");
        String searchHint = getActivity().getIntent().getStringExtra("search_hit");
        // A missing or empty hint keeps the one from the layout.
        if (searchHint != null && searchHint.length() > 0) {
            edtSearch.setHint(searchHint);
        }
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // event is null for plain IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The raw text is passed on; search trims it and ignores a blank entry.
                    search(edtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // An emptied box brings back the hot words and the history.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box switches back; editing without submitting leaves the old
                // results showing.
                if (s.length() == 0) {
                    showSuggest(true);
                }
            }
        });

        // The panel is shown and loaded first even when a keyword is given; search then hides it
        // again.
        showSuggest(true);
        // A keyword of only spaces counts as none and just focuses the box.
        if (keyword != null && keyword.trim().length() > 0) {
            search(keyword);
        } else {
            edtSearch.requestFocus();
        }
    }

    /**
     * Shows the hot words and the history (reloaded), or the results.
     */
    private void showSuggest(boolean show) {
        // Exactly one of the panel and the result list is visible at a time.
        suggestView.setVisibility(show ? View.VISIBLE : View.GONE);
        pullToLoadView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            // Both lists reload each time the panel appears, so a keyword saved by the last search
            // shows up in the history when the box is emptied.
            logic.querySearchHot();
            logic.querySearchHistory();
        }
    }

    /**
     * A new search: kept in the history, results replace the list. A blank keyword does nothing.
     */
    private void search(String keyword) {
        // E.g. "  cars " becomes "cars" before it is stored, shown and queried.
        keyword = keyword.trim();
        if (keyword.length() == 0) {
            return;
        }
        mKeyword = keyword;
        // The text is replaced only when it differs, e.g. after trimming or for a keyword from an
        // extra or a tap. The watcher fires on setText, but the text is not empty, so the panel
        // stays hidden.
        if (!keyword.equals(edtSearch.getText().toString())) {
            edtSearch.setText(keyword);
            edtSearch.setSelection(keyword.length());
        }
        BasicUiUtils.hideInputMethod(edtSearch);
        // Saved before the query, so the history holds the keyword even if the search fails.
        logic.saveSearchHistory(keyword);

        // Old results are cleared first so the previous keyword's items are not seen while the
        // first page loads.
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        showSuggest(false);
        // The list goes into its first-load state before the request, which onLoadFirstFinished or
        // onLoadFirstError ends.
        pullToLoadView.setFirstLoad();
        logic.querySearchFrist(keyword);
    }

    @Override
    public void onSearch(String key) {
        search(key);
    }

    @Override
    public void onLoadFirstFinished(List<ResultItem> items, boolean more) {
        // A first page replaces the list instead of appending to it.
        resultAdapter.clear();
        resultAdapter.addAll(items);
        resultAdapter.notifyDataSetChanged();
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
        // more decides whether reaching the bottom may load another page.
        pullToLoadView.setMore(more);
    }

    @Override
    public void onLoadFirstError(String message) {
        // A failed first page leaves an empty list with the error layout, whose retry repeats the
        // query for mKeyword.
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onLoadMoreFinished(List<ResultItem> items, boolean more) {
        // Pages are appended in the order they arrive.
        resultAdapter.addAll(items);
        resultAdapter.notifyDataSetChanged();
        pullToLoadView.setLoading(false);
        pullToLoadView.setComplete();
        pullToLoadView.setMore(more);
    }

    @Override
    public void onLoadMoreError(String message) {
        // A failed next page keeps the items already loaded.
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onLoadHistoryFinished(List<MySearchHistory> items) {
        historyAdapter.clear();
        historyAdapter.addAll(items);
        historyAdapter.notifyDataSetChanged();
        // The history title is hidden when there is no history.
        historyTitle.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadSearchHotFinished(List<String> items) {
        hotAdapter.clear();
        hotAdapter.addAll(items);
        hotAdapter.notifyDataSetChanged();
        // The hot title is hidden when there are no hot words.
        hotTitle.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private static class HotAdapter extends PullToLoadAdapter<String> {

        @Override
        public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            // Holders come from SearchHotItemHolder.build; bind then casts to that type.
            return SearchHotItemHolder.build(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SearchHotItemHolder) holder).setNum(position);
            ((SearchHotItemHolder) holder).setKeyword(getItem(position));
        }
    }

    private static class HistoryAdapter extends PullToLoadAdapter<MySearchHistory> {

        @Override
        public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return SearchHistoryItemHolder.build(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SearchHistoryItemHolder) holder).setData(getItem(position), position);
        }
    }
}
