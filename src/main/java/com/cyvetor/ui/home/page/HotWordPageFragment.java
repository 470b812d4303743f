/*
 * Shows one keyword group as a two-column grid of numbered keywords. newInstance stores the group
 * as a Parcelable argument, onCreate reads it back, and each view creation loads it into a new
 * adapter once.
 */
package com.cyvetor.ui.home.page;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.bean.KeywordsList;
import com.cyvetor.ui.base.BaseFragment;
import com.cyvetor.ui.holder.HotWordItemHolder;

public class HotWordPageFragment extends BaseFragment {


    public static HotWordPageFragment newInstance(KeywordsList keywordsList) {
        HotWordPageFragment f = new HotWordPageFragment();
        Bundle args = new Bundle();
        // Because the group travels in the arguments rather than a field, the framework can
        // recreate the fragment with the same group.
        args.putParcelable("data", keywordsList);
        f.setArguments(args);
        return f;
    }

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private KeywordListAdapter adapter;
    private KeywordsList keywordsList;

    /**
     * The framework needs an empty public constructor to re-instantiate the fragment.
     */
    public HotWordPageFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This depends on newInstance having set the arguments; a fragment constructed directly
        // has none.
        this.keywordsList = getArguments().getParcelable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_keywords_page, container, false);
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);

        init();
        return mainView;
    }

    private void init() {
        int spanCount = 2;
        this.layoutManager = new GridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new KeywordListAdapter();
        mRecyclerView.setAdapter(adapter);
        // The adapter is new each time the view is created, so adding the full list here does not
        // duplicate rows.
        adapter.addAll(keywordsList.getKeywords());
        adapter.notifyDataSetChanged();

    }


    public static class KeywordListAdapter extends PullToLoadAdapter<String> {

        @Override
        public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return HotWordItemHolder.build(parent);
        }

        /**
         * The zero-based adapter position is passed as the row number, together with the keyword
         * at that position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HotWordItemHolder)holder).setNum(position);
            ((HotWordItemHolder)holder).setKeyword(getItem(position));
        }
    }

}
