/*
 * Shows a detail tab of resource links as a vertical staggered grid of buttons that each start
 * playback of their link. The constructor inflates the layout, attaches a PlayersListAdapter and
 * picks the column count, and fillData later feeds link items into that adapter.
 * PlayerButtonHolder binds one item per button and turns a tap into a PlayerUtils.play call.
 */
package com.cyvetor.ui.detial;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.cyvetor.utils.PlayerUtils;

import java.util.List;

public class XunleiPage extends BasePage {

    private PlayersListAdapter adapter;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;

    public XunleiPage(Context context) {
        super(context);
        setTitle(context.getResources().getString(R.string.xunlei_down));
        mView = mInflater.inflate(R.layout.movie_num_list_pager, null);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.players);
        adapter = new PlayersListAdapter();
        mRecyclerView.setAdapter(adapter);

        // Three columns in portrait and five in landscape; the orientation is only checked here at
        // construction, so the column count stays fixed for the life of this page.
        int spanCount = 3;
        if (BasicUiUtils.isScreenLandscape(context)) {
            spanCount = 5;
        }
        mLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }


    @Override
    public void fillData(List<DetailRequest.ResourceItem> links) {
        // An empty list leaves the adapter and the display untouched; otherwise the items go to
        // addAll and the whole grid is redrawn.
        if (links.size() > 0) {
            adapter.addAll(links);
            adapter.notifyDataSetChanged();
        }
    }

    private class PlayersListAdapter extends PullToLoadAdapter<DetailRequest.ResourceItem> {

        @Override
        public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return PlayerButtonHolder.build(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PlayerButtonHolder) holder).setData(getItem(position));
        }
    }

    public static class PlayerButtonHolder extends PullToLoadViewHolder implements View.OnClickListener {
        @InjectView(R.id.num_title)
        TextView num_title;

        public PlayerButtonHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void setData(DetailRequest.ResourceItem data) {
            num_title.setText(data.getTitle());
            // The item is stored as the view's tag because onClick only receives the view; reading
            // the tag back there tells which link was tapped, with the holder itself acting as
            // listener.
            itemView.setTag(data);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DetailRequest.ResourceItem item = (DetailRequest.ResourceItem) v.getTag();
            Uri uri = Uri.parse(item.getLink() );
            PlayerUtils.play(v.getContext(), uri,item.getTitle());
        }


        /**
         * Inflates movie_player_item through the library helper and wraps it;
         * onCreateChildViewHolder above calls this for every row it creates.
         */
        public static PlayerButtonHolder build(ViewGroup parent) {
            View itemView = PullToLoadViewHolder.inflate(parent, R.layout.movie_player_item);
            return new PlayerButtonHolder(itemView);
        }

    }
}
