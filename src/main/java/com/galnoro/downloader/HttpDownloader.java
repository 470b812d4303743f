/*
 * Downloads a URL into a local file on a new background thread and reports each stage as a message
 * to itself. Because it is a Handler, handleMessage runs those messages on the looper the instance
 * was bound to when it was created, and forwards them to the listener. Set the listener before
 * calling start, since messages handled while it is null are dropped.
 */
package com.galnoro.downloader;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader extends Handler {
	private static final int DOWNLOAD_START=0;
	private static final int DOWNLOAD_FAILE=1;
	private static final int DOWNLOAD_SUCESS=2;
	private static final int DOWNLOAD_PROGRESS=3;
	private String url;
	private String saveFile;
	private DownloadListener downloadListener=null;
	public HttpDownloader(String url,String saveFile) {
		this.url=url;
		this.saveFile=saveFile;
	}
	public DownloadListener getDownloadListener() {
		return downloadListener;
	}
	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener=downloadListener;
	}
	public void start() {
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn=null;
				OutputStream output=null;
				InputStream input=null;
				// Sent before connecting, so onStart fires even when the connection later fails.
				sendEmptyMessage(DOWNLOAD_START);
				try {
					conn=(HttpURLConnection)new URL(url).openConnection();
					if(conn.getResponseCode()!=HttpURLConnection.HTTP_OK){
						sendEmptyMessage(DOWNLOAD_FAILE);
						return;
					}
					File file =new File(saveFile);
					file.delete();
					input=conn.getInputStream();
					int length=conn.getContentLength();
					long readedLength=0;
					output=new FileOutputStream(file);
					byte[] buffer=new byte[4096];
					int len=0;
					while ((len=input.read(buffer))!=-1) {
						readedLength+=len;
						output.write(buffer, 0, len);
						// Progress is sent only when the server gave a positive length; for
						// example 4096 of 8000 bytes gives 409600 / 8000 = 51 percent, computed in
						// long so the product cannot overflow.
						if (length>0) {
							Message msg=new Message();
							msg.what=DOWNLOAD_PROGRESS;
							msg.arg1=(int)((readedLength*100)/length);
							sendMessage(msg);
						}
					}
					output.flush();
					conn.disconnect();
					sendEmptyMessage(DOWNLOAD_SUCESS);
				} catch (Exception e) {
					// Any exception, whether while connecting, reading or writing, is reported as
					// a failure; the finally block still closes the streams and the connection.
					sendEmptyMessage(DOWNLOAD_FAILE);
					e.printStackTrace();
				}finally{
					try {
						if (output!=null) {
							output.close();
						}
						if (input!=null) {
							input.close();
						}
						if (conn!=null) {
							conn.disconnect();
						}
						System.out.println("success");
					} catch (IOException e) {
						System.out.println("fail");
						e.printStackTrace();
					}
				}
			}
		};
		new Thread(runnable).start();
	}
	@Override
	public void handleMessage(Message msg) {
		if(downloadListener!=null){
			switch (msg.what) {
			case DOWNLOAD_START:
				downloadListener.onStart();
				break;
			case DOWNLOAD_FAILE:
				downloadListener.onFailed();
				break;
			case DOWNLOAD_SUCESS:
				downloadListener.onSuccess(saveFile);
				break;
			case DOWNLOAD_PROGRESS:
				downloadListener.onProgress(msg.arg1);
				break;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
}
