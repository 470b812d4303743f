/*
 * Lists the user's locally stored favorites with pull-to-refresh and a confirmed "clear favorites"
 * menu action. The LocalListLogic is created in onCreate, and onCreateView sets up the list and
 * issues the first favorites query. Refreshes and the clear action repeat that query. Each result
 * reaching onLoadSuccess fully replaces the adapter contents and ends the loading indicator.
 */
package com.cyvetor.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.logic.LocalListLogic;
import com.cyvetor.logic.callback.ResourceListCallBack;
import com.cyvetor.ui.adapter.ResultItemAdapter;
import com.cyvetor.ui.base.BaseFragmentRecyclerView;
import com.cyvetor.ui.dialog.ConfirmDialog;

import java.util.List;

public class MyFavoritesFragment extends BaseFragmentRecyclerView implements ResourceListCallBack {
    View mainView;

    private ResultItemAdapter adapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    private LocalListLogic listLogic = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and inflates the clear-favorites item.
        setHasOptionsMenu(true);
        // Must exist before onCreateView, which the fragment lifecycle calls later and which
        // queries immediately.
        listLogic = new LocalListLogic(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, and pullToLoadView is only read after this call.
        mainView = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new ResultItemAdapter();

        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        /**
         * set adapter
         */
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                listLogic.queryResultFavoriteList();
            }
        });
        pullToLoadView.isPullEnabled(true);
        // Only pulls reload data; load-more stays off since each result is treated as the whole
        // favorites list.
        pullToLoadView.isLoadMoreEnabled(false);
        // The first-load state set here lasts until setComplete runs in onLoadSuccess.
        pullToLoadView.setFirstLoad();

        listLogic.queryResultFavoriteList();

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_favorites, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_clear_favorites) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(R.string.confirm_clear_favorites);
            dialog.setOnConfirmClick(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Favorites are cleared first, then the view is reset and queried, so the
                    // reload reflects the cleared store.
                    listLogic.clearResultFavoriteList();
                    pullToLoadView.setFirstLoad();
                    listLogic.queryResultFavoriteList();
                }
            });
            dialog.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadSuccess(List<ResultItem> resultItems) {
        // Replacing rather than appending keeps repeated refreshes from stacking duplicate rows;
        // setComplete then stops the loading state begun by onRefresh or setFirstLoad.
        adapter.clear();
        adapter.addAll(resultItems);
        adapter.notifyDataSetChanged();
        pullToLoadView.setComplete();
    }
}
