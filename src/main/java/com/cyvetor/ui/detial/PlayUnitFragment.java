/*
 * Lists the play links of one resource type as a grid of buttons. The links come from the "links"
 * argument that MovieDetailFragment's pager puts in the page bundle. PlayersListAdapter creates a
 * PlayerButtonHolder for each link, and a tap on a button hands that link's Uri and title to
 * PlayerUtils.play. The grid has three columns in portrait and five in landscape.
 */
package com.cyvetor.ui.detial;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.R;
import com.cyvetor.api.request.DetailRequest;
import com.cyvetor.ui.base.BaseFragment;
import com.cyvetor.utils.PlayerUtils;

import java.util.ArrayList;

public class PlayUnitFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private PlayersListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.movie_num_list_pager, container, false);
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.players);
        adapter =  new PlayersListAdapter();
        mRecyclerView.setAdapter(adapter);
        // The column count is chosen once when the view is created: 3 by default, and 5 when the
        // screen is landscape.
        int spanCount = 3;
        if(BasicUiUtils.isScreenLandscape(getActivity())){
            spanCount = 5;
        }
        mLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        initData();
        return mainView;
    }

    private void initData(){
        ArrayList<DetailRequest.ResourceItem> links =  getArguments().getParcelableArrayList("links");
        // When the "links" argument is missing, the adapter is left empty and the grid shows no
        // buttons.
        if (links != null) {
            adapter.addAll(links);
            adapter.notifyDataSetChanged();
        }
    }

    private class PlayersListAdapter extends  PullToLoadAdapter<DetailRequest.ResourceItem>{

        @Override
        public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return PlayerButtonHolder.build(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PlayerButtonHolder)holder).setData(getItem(position));
        }
    }

    public static class PlayerButtonHolder extends PullToLoadViewHolder implements View.OnClickListener{

        @InjectView(R.id.num_title)
        TextView num_title;

        public PlayerButtonHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * The item is stored as the view's tag, so one listener, the holder itself, can tell which
         * link was tapped even after the view is rebound to another item.
         */
        public void setData(DetailRequest.ResourceItem data){
            num_title.setText(data.getTitle());
            itemView.setTag(data);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads back the item that setData stored as the tag, turns its link string into a Uri
            // and plays it under the item's title.
            DetailRequest.ResourceItem item = (DetailRequest.ResourceItem) v.getTag();
            Uri uri = Uri.parse(item.getLink());
            PlayerUtils.play(v.getContext(), uri, item.getTitle());
        }

        public static PlayerButtonHolder build(ViewGroup parent){
            View itemView = inflate(parent, R.layout.movie_player_item);
            return new PlayerButtonHolder(itemView);
        }
    }
}
