/*
 * Shows the P2P download manager screen: a list of download tasks, the current download speed,
 * free cache space and a toggle for mobile-data downloads, plus buttons for cache settings, cache
 * cleaning and restart. onCreateView inflates the layout, binds the views and fills them from
 * P2PManagerLogic's current state. After that, the TaskVideoCallBack, CacheManagerCallBack and
 * ExportFileCallBack methods push in task lists, speed, wait messages and export progress. The
 * wait and export dialogs are created in initUI and dismissed in onDestroyView, so both the
 * callbacks and onDestroyView assume initUI has already run.
 */
package com.cyvetor.ui.p2pmanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.cyvetor.R;
import com.cyvetor.logic.ExportFileLogic;
import com.cyvetor.logic.P2PManagerLogic;
import com.cyvetor.logic.callback.CacheManagerCallBack;
import com.cyvetor.logic.callback.ExportFileCallBack;
import com.cyvetor.logic.callback.TaskVideoCallBack;
import com.cyvetor.ui.base.BaseFragment;
import com.cyvetor.ui.dialog.ConfirmDialog;
import com.cyvetor.ui.dialog.WaitDialog;
import com.bellalio.P2PPlayUtils;
import com.xigua.p2p.TaskVideoInfo;

import java.util.List;

/**
 * 断点续传管理中心
 */
public class P2PManagerFragment extends BaseFragment implements
        TaskVideoCallBack, CacheManagerCallBack, ExportFileCallBack {
    @InjectView(R.id.download_list)
    RecyclerView mDownlaodList;
    @InjectView(R.id.download_speed)
    TextView mDownloadSpeed;
    @InjectView(R.id.cache_free)
    TextView mCacheFree;
    @InjectView(R.id.allow_3G)
    AppCompatCheckBox mAllow3G;

    /**
     * Created once with the fragment and kept across view recreation; each refresh replaces its
     * list contents.
     */
    private TaskVideoAdapter adapter = new TaskVideoAdapter();
    /**
     * Stays null until initUI runs; onDestroyView dereferences both dialogs.
     */
    private WaitDialog mWaitDialog = null;
    private ProgressDialog mExportDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_p2p_manager, container, false);
        ButterKnife.inject(this, mainView);
        initUI();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are dismissed so that no dialog window is still showing once the view is
        // gone.
        mWaitDialog.dismiss();
        mExportDialog.dismiss();
        // From here on the injected view fields are null.
        ButterKnife.reset(this);
    }

    private void initUI() {
        mWaitDialog = new WaitDialog(getActivity());
        mExportDialog = new ProgressDialog(getActivity());
        mExportDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mExportDialog.setCancelable(false);

        // The adapter is attached before the first refresh below, so notifyDataSetChanged reaches
        // the list.
        mDownlaodList.setAdapter(adapter);
        mDownlaodList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The refresh callback is reused to load the initial task list right away.
        onTaskVideoRefresh(P2PManagerLogic.getInstance().getTaskVideoInfoList());

        long size = P2PManagerLogic.getInstance().getCacheFreeSize();
        String freeSize = Formatter.formatFileSize(getActivity(), size);
        // The text reads as the free_size label, a colon, then the size formatted as a
        // human-readable byte count.
        mCacheFree.setText(getString(R.string.free_size) + ":" + freeSize);

        // The speed shows a fixed zero until the first onTaskVideoSpeed call arrives.
        String szDownloadSpeed = getString(R.string.download_speed) + ":0.0 KB/s";
        mDownloadSpeed.setText(szDownloadSpeed);

        // The change listener is already attached. If the stored value differs from the checkbox's
        // layout default, this also fires onCheckedChange, which finds the value already stored.
        mAllow3G.setChecked(P2PPlayUtils.getAllow3G());
    }

    @OnCheckedChanged(R.id.allow_3G)
    public void onCheckedChange(final CompoundButton button, final boolean check) {
        // When the stored value already matches, as happens during the setChecked in initUI,
        // nothing is saved and nothing restarts, so only a real change of the setting gets
        // through.
        if (check == P2PPlayUtils.getAllow3G()) {
            return;
        }
        // Stores the checkbox's current state, which equals check at this point, then restarts
        // P2PManagerLogic after the change.
        P2PPlayUtils.setAllow3G(mAllow3G.isChecked());
        P2PManagerLogic.getInstance().restart();
    }

    @OnClick({R.id.bt_settings, R.id.bt_clean, R.id.bt_reset})
    public void onClick(final View v) {
        // The three ids are the buttons bound to this method; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.bt_settings:
                P2PManagerLogic.getInstance().showCacheDialog(getActivity());
                break;
            case R.id.bt_clean:
                cleanCache();
                break;
            case R.id.bt_reset:
                P2PManagerLogic.getInstance().restart();
                break;
        }
    }

    private void cleanCache() {
        // The cache is cleaned only when the user confirms; the confirm handler then also
        // dismisses the dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage(R.string.confirm_clean_cache);
        confirmDialog.setOnConfirmClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                P2PManagerLogic.getInstance().cleanCache();
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onTaskVideoRefresh(final List<TaskVideoInfo> infoList) {
        // The adapter copies the entries into its own list, so the rows shown change only on the
        // next refresh.
        adapter.setTaskVideoInfoList(infoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskVideoSpeed(final long speed) {
        // speed is formatted by FileUtils.formatSize and given a "/s" suffix after the
        // download_speed label.
        String szSpeed = FileUtils.formatSize(speed);
        String szDownloadSpeed = getString(R.string.download_speed) + ":" + szSpeed + "/s";
        mDownloadSpeed.setText(szDownloadSpeed);
    }

    @Override
    public void onShowWait(final String message) {
        mWaitDialog.setMessage(message);
        mWaitDialog.show();
    }

    @Override
    public void onHideWait(final String message) {
        // Besides hiding the dialog and toasting the message, this re-reads the free cache size
        // and resets the speed text to zero, the same values initUI sets.
        mWaitDialog.dismiss();
        ToastHelper.toastBottom(getActivity(), message);

        long size = P2PManagerLogic.getInstance().getCacheFreeSize();
        String freeSize = Formatter.formatFileSize(getActivity(), size);
        mCacheFree.setText(getString(R.string.free_size) + ":" + freeSize);

        String szDownloadSpeed = getString(R.string.download_speed) + ":0.0 KB/s";
        mDownloadSpeed.setText(szDownloadSpeed);
    }

    private void showExportDialog(final String fileName) {
        mExportDialog.setTitle(R.string.export_start);
        mExportDialog.setMessage(fileName);
        String btnTitle = getResources().getString(R.string.action_cancel);
        // The cancel label sits on the positive button, and clicking it asks ExportFileLogic to
        // cancel. The dialog was made non-cancelable in initUI, so this button is the only way to
        // cancel from the dialog.
        mExportDialog.setButton(DialogInterface.BUTTON_POSITIVE, btnTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                ExportFileLogic.getInstance().cancelExport();
            }
        });
        mExportDialog.show();
    }

    @Override
    public void onExportStart(final String fileName) {
        showExportDialog(fileName);
    }

    @Override
    public void onExportEnd() {
        mExportDialog.dismiss();
        ToastHelper.toastBottom(getActivity(), R.string.export_end);
    }

    @Override
    public void onExportProgress(final long start, final long total) {
        // Progress is shown as a percentage. For example, start 250 and total 1000 give
        // 100*250/1000 = 25. The math is done in long before the int cast. A total of zero or less
        // leaves the bar unchanged and avoids dividing by zero.
        mExportDialog.setMax(100);
        if (total > 0) {
            mExportDialog.setProgress((int) (100 * start / total));
        }
    }
}
