/*
 * Client side of DownloadService: one process-wide instance starts and binds the service, keeps a
 * Messenger to it once connected, and sends start, pause and remove commands keyed by URL. init
 * must run before any other call because it sets the context used for binding; release unbinds and
 * stops the service.
 */
package com.cyvetor.downloader;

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

import java.util.Locale;

public class DownloadManager  {
    private static final String TAG = "DownloadManager";
    private Context mContext;
    private boolean mIsConnect = false;
    private static DownloadManager instance;
    private Messenger messenger;
    private ConnectionCallback connectionCallback;

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public interface ConnectionCallback {
         void onServiceConnected();
    }

    public static DownloadManager getInstance(){
        if (instance == null){
            instance = new DownloadManager();
        }
        return instance;
    }

    public void init(Context context){
        mContext = context;
        bindDownloadService();
        Log.i(TAG, "bindP2PService()");
    }

    public void release(){
        unbindDownloadService();
        Log.i(TAG, "unbindP2PService()");
    }

    /**
     * Connection state is set only here, asynchronously after bindService; the optional callback
     * tells callers when commands can be sent.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, String.format(Locale.getDefault(), "onServiceConnected name %s, serice %s", name, null == service ? "NULL" : service.toString()));
            messenger = new Messenger(service);
            mIsConnect = true;
            if (connectionCallback != null){
                connectionCallback.onServiceConnected();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIsConnect = false;
            // On an unexpected disconnect the manager binds again, so mIsConnect returns to true
            // when the service comes back.
            bindDownloadService();
        }
    };

    private void bindDownloadService(){
        Intent i = new Intent(mContext, DownloadService.class);
        // Starting as well as binding keeps the service alive after unbind until
        // unbindDownloadService calls stopService.
        mContext.startService(i);
        mContext.bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindDownloadService(){
        mContext.unbindService(connection);
        Intent i = new Intent(mContext, DownloadService.class);
        mContext.stopService(i);
    }

    public boolean isConnect(){
        // A bind request does not connect synchronously, so the first call after a disconnect
        // still returns false; a later call may succeed once onServiceConnected has run.
        if (!mIsConnect){
            bindDownloadService();
        }
        return mIsConnect;
    }

    public boolean download(String url) {
        if (!isConnect()){
            return false;
        } else {
            // The service receives the URL under the key "url" in the Message's obj, with what set
            // to the ACTION code. true is returned even when send throws RemoteException.
            Bundle msgBody = new Bundle();
            try {
                msgBody.putString("url", url);
                messenger.send(Message.obtain(null, DownloadMessageWhat.ACTION_START, msgBody));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public boolean pause(String url) {
        if (!isConnect()){
            return false;
        } else {
            Bundle msgBody = new Bundle();
            try {
                msgBody.putString("url", url);
                messenger.send(Message.obtain(null, DownloadMessageWhat.ACTION_PAUSE, msgBody));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public boolean remove(String url) {
        if (!isConnect()){
            return false;
        } else {
            Bundle msgBody = new Bundle();
            try {
                msgBody.putString("url", url);
                messenger.send(Message.obtain(null, DownloadMessageWhat.ACTION_REMOVE, msgBody));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    
}
