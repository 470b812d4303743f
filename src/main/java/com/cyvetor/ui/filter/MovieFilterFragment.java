/*
 * Shows a filterable grid of movies. A FilterHeader built from a remote filter configuration sits
 * above a pull-to-load list, and its selections are sent as the keyword of a paged movie request.
 * onCreateView wires up the list and its callbacks, and doGetConfig then loads the configuration,
 * fills the header through setFilterData and starts the first doGetMovies. filterRequest's start
 * value is shared state: an empty start means load from the beginning, which clears the list, and
 * each success stores the server's next start for load-more.
 */
package com.cyvetor.ui.filter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.cyvetor.R;
import com.cyvetor.api.request.FilterConfigRequest;
import com.cyvetor.api.request.FilterRequest;
import com.cyvetor.ui.base.AutoGridLayoutManager;
import com.cyvetor.ui.base.BaseFragmentRecyclerView;
import com.cyvetor.widget.FilterHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MovieFilterFragment extends BaseFragmentRecyclerView {
    View mainView;
    private FilterConfigRequest configRequest = new FilterConfigRequest();
    private FilterRequest filterRequest = new FilterRequest();
    private MovieFilterAdapter adapter = null;
    private AutoGridLayoutManager mLayoutManager = null;
    private FilterHeader mFilter = null;
    private List<FilterConfigRequest.ItemType> mItemTypes = null;
    /**
     * Both the configuration request and the movie request use this handler; any failure only
     * switches the list to its refresh-error state.
     */
    private HttpErrorEvent errorEvent = new HttpErrorEvent() {
        @Override
        public void onError(String errMsg, String url, int actionId) {
            pullToLoadView.setRefreshError();
        }
    };
    /**
     * A changed selection reloads from the first page, because the stored start cursor belongs to
     * the previous filter.
     */
    private FilterHeader.OnConditionChangeListener filterChangeListener = new FilterHeader.OnConditionChangeListener() {
        @Override
        public void onConditionChange() {
            filterRequest.setStart("");
            doGetMovies();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, mainView);

        adapter = new MovieFilterAdapter();
        mFilter = new FilterHeader(mainView.getContext());
        mFilter.setBackgroundResource(R.color.white);
        adapter.setCustomHeaderView(mFilter);

        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        mLayoutManager = new AutoGridLayoutManager(getActivity());
        // Position 0 is the filter header, so it spans the whole row; every other cell takes one
        // span.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? mLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
                doGetMovies();
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                filterRequest.setStart("");
                doGetMovies();
            }
        });
        // Retry repeats whichever step failed. Without item types the configuration never arrived,
        // so it is fetched again, and its success handler then loads movies. Otherwise only the
        // movie request is repeated.
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemTypes == null) {
                    doGetConfig();
                } else {
                    doGetMovies();
                }
            }
        });

        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setFirstLoad();

        // No movie request is made here; the configuration success handler makes it once the
        // header can produce filter parameters.
        doGetConfig();
        return mainView;
    }

    private void doGetConfig() {
        HttpSuccessEvent<FilterConfigRequest.Result> successEvent = new HttpSuccessEvent<FilterConfigRequest.Result>() {
            @Override
            public void onSuccess(FilterConfigRequest.Result obj, String url, int actionId) {
                Logs.d("%d", obj.getResult().size());
                setFilterData(obj.getResult());
                adapter.notifyDataSetChanged();

                // Resetting start makes doGetMovies clear the list and fetch the first page using
                // the new header's default selections.
                filterRequest.setStart("");
                doGetMovies();
            }
        };
        configRequest.setRequestListener(successEvent, errorEvent);
        configRequest.execute();
    }

    private void doGetMovies() {
        // An empty start means a fresh query, so old results are dropped and the list goes back to
        // its first-load state before the request is sent.
        if (filterRequest.getStart().length() == 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            pullToLoadView.setFirstLoad();
        }
        HttpSuccessEvent<FilterRequest.FilterResult> successEvent = new HttpSuccessEvent<FilterRequest.FilterResult>() {
            @Override
            public void onSuccess(FilterRequest.FilterResult obj, String url, int actionId) {
                Logs.d("%d", obj.getResult().getList().size());

                // The returned start is kept for the next load-more call.
                filterRequest.setStart(obj.getResult().getStart());
                int start = adapter.getItemCount();
                int itemCount = obj.getResult().getList().size();
                adapter.addAll(obj.getResult().getList());
                // An empty adapter gets a full refresh; otherwise only the appended range is
                // announced, beginning at the old item count.
                if (start == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(start, itemCount);
                }
                pullToLoadView.setComplete();
                // More pages are offered only when the server returns more == 1.
                pullToLoadView.setMore(obj.getResult().getMore() == 1);
                pullToLoadView.setLoading(false);
            }
        };

        // If building the parameters throws, the request still goes out with an empty keyword.
        String params = "";
        try {
            params = getFilterParams();
        } catch (Exception e) {
            e.printStackTrace();
        }

        filterRequest.setRequestListener(successEvent, errorEvent);
        filterRequest.setKeyword(params);
        filterRequest.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Builds one header row per configuration type and stores the types so getFilterParams can map
     * selected indexes back to cat and value. Index 0 is checked in every row, and any item whose
     * title equals the activity's "group" extra is checked as well. With no matching extra, only
     * the first item is checked.
     */
    private void setFilterData(List<FilterConfigRequest.ItemType> itemTypes) {
        String group = getActivity().getIntent().getStringExtra("group");

        mItemTypes = itemTypes;
        int i;
        // While the listener is null, adding rows cannot reach filterChangeListener and start a
        // reload; doGetConfig starts the first load itself.
        mFilter.setConditionChangeListener(null);
        for (FilterConfigRequest.ItemType type : itemTypes) {
            List<FilterHeader.FilterItem> items = new ArrayList<FilterHeader.FilterItem>();
            for (i = 0; i < type.getItems().size(); i++) {
                FilterConfigRequest.Item item = type.getItems().get(i);
                FilterHeader.FilterItem filterItem = new FilterHeader.FilterItem(item.getTitle(), i, false);
                if (filterItem.name.equals(group))
                    filterItem.checked = true;
                else if (i == 0)
                    filterItem.checked = true;

                items.add(filterItem);
            }
            mFilter.addResourceFilter(items);
        }
        mFilter.setConditionChangeListener(filterChangeListener);

    }

    /**
     * Turns the header's current selection, a SparseIntArray from group index to item index, into
     * "cat:value," pairs with each value URL-encoded as UTF-8. For example, {0→2, 1→0} with cats
     * "type" and "year" gives "type:" plus item 2's value, then "year:" plus item 0's value, each
     * followed by a comma, including a trailing one. Before the configuration has loaded, it
     * returns an empty string.
     */
    public String getFilterParams() {
        if (mItemTypes == null) {
            return "";
        }
        SparseIntArray values = mFilter.getCurrentValue();
        String params = "";
        for (int i = 0; i < values.size(); i++) {
            int groupIndex = values.keyAt(i);
            int itemIndex = values.get(groupIndex);

            String tag = mItemTypes.get(groupIndex).getCat();
            String value = mItemTypes.get(groupIndex).getItems().get(itemIndex).getValue();
            try {
                params += tag + ":" + URLEncoder.encode(value, "UTF-8") + ",";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return params;
    }
}
