/*
 * Plays a file written by the speex recorder. start spawns a worker thread that reads frames, each
 * preceded by a 4-byte little-endian length, decodes them to 16-bit PCM and streams the samples to
 * an AudioTrack. The isPlaying flag is shared between the caller and that thread; stop only clears
 * it, and the thread then finishes the current frame, closes the file, releases the track and
 * posts MSG_PLAY_STOPPED. Progress and errors reach the caller as empty messages on the Handler
 * given to setHandle, and a Handler set after start misses any message sent before it.
 */
package com.galnoro.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SpeexPlayer {
	/**
	 * These message codes are sent as what values. They reuse 0 to 8 like the recorder's codes, so
	 * a handler shared by both cannot tell them apart by value alone.
	 */
	public  static final int MSG_PLAY_STARTED = 0;
	public  static final int MSG_PLAY_STOPPED = 1;
	public  static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
	public  static final int MSG_ERROR_OPEN_FILE = 3;
	public  static final int MSG_ERROR_PLAY_START = 4;
	public  static final int MSG_ERROR_AUDIO_PLAY = 5;
	public  static final int MSG_ERROR_AUDIO_DECODE = 6;
	public  static final int MSG_ERROR_READ_FILE = 7;
	public  static final int MSG_ERROR_CLOSE_FILE = 8;
	
	protected  String mFilePath;
	private Handler mHandler = null;
	private boolean mIsPlaying = false;
	public SpeexPlayer(String srcFile) {
		mFilePath = srcFile;	
	}
	
	public void start() {
		// The flag is set before the thread starts, so a second start call while playing is
		// ignored.
		if(!mIsPlaying) {
			mIsPlaying = true;
			new Thread() {
				public void run() {
	        		int frequency = SimpleSpeex.sampleRate;
	        		int channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
	        		int encoding = SimpleSpeex.audioFormat;
	        		
	        		int minBufferSize =  AudioTrack.getMinBufferSize(frequency, channelConfiguration, encoding);
	    			// A negative result means the platform rejected this combination of rate,
	    			// channel and encoding.
	    			if(minBufferSize < 0) {
	    				if(mHandler != null)
	    					mHandler.sendEmptyMessage(MSG_ERROR_GET_MIN_BUFFERSIZE);
	    				mIsPlaying = false;
	    				return;
	    			}
	    			
	    			//创建一个AudioTrack
	    			AudioTrack track = new AudioTrack(
	            				AudioManager.STREAM_MUSIC,
	            				frequency,
	            				channelConfiguration,
	            				encoding,
	            				minBufferSize,
	            				AudioTrack.MODE_STREAM);
	    			// Both buffers are sized from the minimum buffer size in bytes, and a frame
	    			// longer than speexbuffer is treated as a read error below.
	    			short[] buffer = new short[minBufferSize];
	    			byte[] speexbuffer = new byte[minBufferSize];
	    			if(!mIsPlaying)
	    				return;
	    			
	    			FileInputStream input = null;
	    			try {
	    				input = new FileInputStream(new File(mFilePath));
	    			} catch (FileNotFoundException e) {
	    				if(mHandler != null)
	    					mHandler.sendEmptyMessage(MSG_ERROR_OPEN_FILE);
	    				mIsPlaying = false;
	    				return;
	    			}
	    			
	    			SimpleSpeex speex = new SimpleSpeex();
	    			speex.init();
	    			if(mHandler != null)
	        			mHandler.sendEmptyMessage(MSG_PLAY_STARTED);
	    			try {
	    				track.play();
	    			} catch (IllegalStateException e) {
	    				if(mHandler != null)
	    					mHandler.sendEmptyMessage(MSG_ERROR_PLAY_START);
	    				// With the flag cleared, the loop is skipped and the thread goes straight
	    				// to cleanup.
	    				mIsPlaying = false;
	    			}
	    			
	    			int totalSize = 0;
	        		while (mIsPlaying) {
	    				try {
	    					// 每帧前有4字节的长度
	    					byte[] blen = new byte[4];
	    					int i = 0;
	        				i = input.read(blen, 0, 4);
	        				// Reaching end of file before a length prefix is the normal way
	        				// playback ends.
	        				if(i < 0)
	        					break;
							int frameLength = ByteIntUtils.bytesToInt(blen);
							if(frameLength < 0 || frameLength > speexbuffer.length) {
								if(mHandler != null)
									mHandler.sendEmptyMessage(MSG_ERROR_READ_FILE);
								break;
							}
							int readSize = input.read(speexbuffer, 0, frameLength);
	        				if(readSize  < 0) {
	        					if(mHandler != null)
	        						mHandler.sendEmptyMessage(MSG_ERROR_READ_FILE);
	        					break;
	        				}
	        				// decode returns the number of samples placed in buffer, and that is
	        				// how many are written to the track.
	        				int decsize = speex.decode(speexbuffer, buffer, readSize);
	        				if(decsize >= 0) {
	        					totalSize += decsize;
	        					track.write(buffer, 0 , decsize);
	        				} else {
	        					if(mHandler != null) {
	        						mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_DECODE);
	        					}
	        					break;
	        				}	
	    				} catch (IOException e) {
	    					e.printStackTrace();
	    					if(mHandler != null)
	    						mHandler.sendEmptyMessage(MSG_ERROR_READ_FILE);
	    					break;
	    				}
	        			
	        		}
	        		
	        		//关闭并释放资源
	        		try {
	    				input.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    				if(mHandler != null)
	    					mHandler.sendEmptyMessage(MSG_ERROR_CLOSE_FILE);
	    			}
	        		Log.i("speexplayer", "org size = " + Integer.toString(totalSize)); 
	        		mIsPlaying = false;

	        		track.stop();
	        		track.release();
	        		System.out.println("release............");
	        		if(mHandler != null) 
	        			mHandler.sendEmptyMessage(MSG_PLAY_STOPPED);
				}
			}.start();
		}		
	}
	
	public void stop() {
		mIsPlaying = false;
	}
	
	public boolean isPlaying() {
		return mIsPlaying;
	}
	
	public void setHandle(Handler handler){
		mHandler = handler;
	}
}
