/*
 * Passes file export requests to the ExportManager singleton and relays export broadcasts to
 * ExportFileCallBack observers through NotificationCenter. init must run first: it stores the
 * Context and registers a receiver for the export broadcast action, and exportFile also needs that
 * Context to start the manager. exportFile keeps the URL in a field. When the manager is not yet
 * connected, it connects first, and onServiceConnected then exports the stored URL. Start,
 * progress and end messages arrive as broadcast extras selected by the "what" value.
 */
package com.cyvetor.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenmetia.ExportManager;
import com.fenmetia.ExportMessageWhat;
import com.cyvetor.logic.callback.ExportFileCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

public class ExportFileLogic extends BaseLogic implements ExportManager.ExportServiceCallback {

    private Context mContext;
    private static ExportFileLogic instance = null;
    private ExportBroadCastReceiver exportBroadCastReceiver;
    private String mUrl;

    public static ExportFileLogic getInstance() {
        if(instance == null) {
            instance = new ExportFileLogic();
        }

        return instance;
    }

    private ExportFileLogic() {

    }

    public void init(Context context) {
        mContext = context;
        exportBroadCastReceiver = new ExportBroadCastReceiver();
        IntentFilter exportBroadCastFilter = new IntentFilter("com.broadcast.message.export");
        mContext.registerReceiver(exportBroadCastReceiver, exportBroadCastFilter);
    }

    public void exportFile(String url) {
        // The URL is stored because, without a connection, the export only runs later from
        // onServiceConnected. A second call made before the connection completes replaces the URL
        // that will be exported.
        mUrl = url;
        if(!ExportManager.getInstance().isConnect()) {
            ExportManager.getInstance().setConnectionCallback(this);
            ExportManager.getInstance().init(mContext);
        } else {
            ExportManager.getInstance().exportFile(mUrl);
        }
    }

    public void cancelExport() {
        ExportManager.getInstance().cancelExport();
    }

    @Override
    public void onServiceConnected() {
        ExportManager.getInstance().exportFile(mUrl);
    }

    private class ExportBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "what" extra reads as 0. Each message type is tested on its own, so a
            // value matching none of them is ignored.
            int what = intent.getIntExtra("what", 0);
            if(what == ExportMessageWhat.merge_message_start) {
                String fileName = intent.getStringExtra("fileName");
                NotificationCenter.INSTANCE.getObserver(ExportFileCallBack.class).onExportStart(fileName);
            }

            if(what == ExportMessageWhat.merge_message_end) {
                NotificationCenter.INSTANCE.getObserver(ExportFileCallBack.class).onExportEnd();
            }

            if(what == ExportMessageWhat.merge_message_progress) {
                String fileName = intent.getStringExtra("fileName");
                long curPos = intent.getLongExtra("curPos", 0);
                // curPos and total default to 0 when the extras are absent and are passed on
                // unchanged, so observers receive raw counts rather than a percentage.
                long total = intent.getLongExtra("total" , 0);
                NotificationCenter.INSTANCE.getObserver(ExportFileCallBack.class).onExportProgress(curPos, total);
            }
        }
    }
}
