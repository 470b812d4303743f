/*
 * Shows download tasks in a vertical list. onCreateView inflates the layout, binds the
 * RecyclerView, attaches a TaskGameAdapter and starts a download through GameManagerLogic.
 * Refreshed task lists arrive through onTaskGameRefresh and replace the adapter's data.
 */
package com.cyvetor.ui.gamemanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyvetor.R;
import com.cyvetor.downloader.FileInfo;
import com.cyvetor.logic.GameManagerLogic;
import com.cyvetor.logic.callback.TaskGameCallBack;
import com.cyvetor.ui.base.BaseFragment;

import java.util.List;

public class GameManagerFragment extends BaseFragment implements TaskGameCallBack{

    @InjectView(R.id.download_list) RecyclerView mDownlaodList;

    /**
     * Created with the fragment rather than the view, so it outlives onDestroyView and keeps the
     * last task list.
     */
    private TaskGameAdapter adapter = new TaskGameAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_game_manager, container, false);
        // Must run before initUI(), which reads mDownlaodList.
        ButterKnife.inject(this, mainView);

        initUI();

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view so the fragment keeps no reference to the destroyed layout.
        ButterKnife.reset(this);
    }

    private void initUI() {
        mDownlaodList.setAdapter(adapter);
        mDownlaodList.setLayoutManager(new LinearLayoutManager(getActivity()));

        String url  ="http://download.25game.com/upload/2016/11/10/%e5%83%8f%e7%b4%a0%e5%88%80%e7%89%87_v2.4.apk";
        GameManagerLogic.getInstance().download(url);
    }

    @Override
    public void onTaskGameRefresh(List<FileInfo> infoList) {
        adapter.setTaskInfoList(infoList);
        // The whole list is redrawn, since no per-item change is reported.
        adapter.notifyDataSetChanged();
    }
}
