/*
 * Binds the caller's process to ExportService and forwards export and cancel requests to it
 * through a Messenger. getInstance returns one lazily created shared object. init stores the
 * Context and starts and binds the service. The connection callback then records the service's
 * Messenger, sets the connected flag and notifies any registered ExportServiceCallback. exportFile
 * and cancelExport send Message objects over that Messenger, so they work only after
 * onServiceConnected has run; release unbinds and stops the service.
 */
package com.fenmetia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class ExportManager {

    private static final String TAG = "ExportManager";

    private static ExportManager instance;

    private Context mContext;
    private boolean mIsConnect = false;
    private Messenger messenger;
    private ExportServiceCallback exportCallback;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIsConnect = true;
            messenger = new Messenger(service);
            // The callback runs after messenger is assigned, so a callback that calls exportFile
            // straight away can already reach the service.
            if (exportCallback != null) {
                exportCallback.onServiceConnected();
            }

            Log.i(TAG, "onServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag changes here; the stored messenger and callback are left as they are.
            mIsConnect = false;
        }
    };

    /**
     * Register before init if the first connection should be reported, since onServiceConnected
     * reads exportCallback at that moment.
     */
    public void setConnectionCallback(ExportServiceCallback callback) {
        exportCallback = callback;
    }

    public static ExportManager getInstance() {
        if (instance == null) {
            instance = new ExportManager();
        }

        return instance;
    }

    public void init(Context context) {
        mContext = context;
        bindExportService();

        Log.i(TAG, "bindExportService()");
    }

    public void release() {
        unbindExportService();
        Log.i(TAG, "unbindExportService()");
    }

    public boolean isConnect() {
        return mIsConnect;
    }

    public void exportFile(String url) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // The URL travels under the "url" key of a Bundle in Message.obj; the service's
            // handler casts obj back to Bundle and reads the same key.
            messenger.send(Message.obtain(null, ExportMessageWhat.EXPORT_FILE, bundle));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void cancelExport() {
        try {
            // CANCEL_EXPORT carries no data; the service reacts by ending its process.
            messenger.send(Message.obtain(null, ExportMessageWhat.CANCEL_EXPORT));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void bindExportService() {
        Intent intent = new Intent(mContext, ExportService.class);
        // Starting as well as binding keeps the service alive apart from the binding, which is why
        // unbindExportService also stops it explicitly.
        mContext.startService(intent);
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindExportService() {
        mContext.unbindService(connection);

        mContext.stopService(new Intent(mContext,ExportService.class));
    }

    public interface ExportServiceCallback {
        void onServiceConnected();
    }
}
