/*
 * Records microphone audio on a worker thread, encodes it with speex in frame-sized chunks and
 * writes each encoded frame to a file behind a 4-byte little-endian length, which is the layout
 * the speex player reads back. The isRecording flag is shared with the caller: stop only clears
 * it, and the loop notices on its next pass. Nested finally blocks stop and release the
 * AudioRecord, close the codec and clear the flag however the loop ends, while MSG_REC_STOPPED is
 * sent only when the thread gets past them without returning.
 */
package com.galnoro.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class SpeexRecorder {
	public  static final int MSG_REC_STARTED = 0;
	public  static final int MSG_REC_STOPPED = 1;
	public  static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
	public  static final int MSG_ERROR_CREATE_FILE = 3;
	public  static final int MSG_ERROR_REC_START = 4;
	public  static final int MSG_ERROR_AUDIO_RECORD = 5;
	public  static final int MSG_ERROR_AUDIO_ENCODE = 6;
	public  static final int MSG_ERROR_WRITE_FILE = 7;
	public  static final int MSG_ERROR_CLOSE_FILE = 8;
	
	private String mFilePath;
	private Handler mHandler = null;
	
	private boolean mIsRecording = false;
	
	public SpeexRecorder(String filePath) {
		mFilePath = filePath;
	}

	public void start() {
		if(!mIsRecording) {
			// The flag is set before the thread starts, so a repeated start while recording is
			// ignored.
			mIsRecording = true;
			new Thread() {
		        public void run() {
		        	// The thread is raised to urgent audio priority so that reads keep up with the
		        	// microphone.
		        	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		        	int frequency = SimpleSpeex.sampleRate;
		    		int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
		    		int encoding = SimpleSpeex.audioFormat;
		    		int minBufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, encoding);
		    		
		    		if(minBufferSize < 0) {
			    		if(mHandler != null) 
		        			mHandler.sendEmptyMessage(MSG_ERROR_GET_MIN_BUFFERSIZE);
		    			mIsRecording = false;
		    			return;
		    		}	
		    		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 
		    				frequency, channelConfiguration,encoding, minBufferSize);
		    		short[] buffer = new short[minBufferSize];
		    		byte[] speexbuffer = new byte[minBufferSize];
		    		
					if(!mIsRecording) 
						return;
					
					FileOutputStream output = null;
					try {
						output = new FileOutputStream(new File(mFilePath));
					} catch (FileNotFoundException e) {
						if(mHandler != null) 
		        			mHandler.sendEmptyMessage(MSG_ERROR_CREATE_FILE);
						mIsRecording = false;
						return;
					}
		    		
		    		SimpleSpeex speex = new SimpleSpeex();
		    		speex.init();
		    		
		    		int totalSize;
		    		try {
		    			totalSize = 0;
			    		try {
			    		    audioRecord.startRecording();
			    		} catch (IllegalStateException e) {
			    			if(mHandler != null) 
			        			mHandler.sendEmptyMessage(MSG_ERROR_REC_START);	
			    			// Returning here still runs the outer finally, so the codec is closed
			    			// and the flag cleared, but no log line or MSG_REC_STOPPED follows.
			    			return;
			    		}
			    		try {
			    			if(mHandler != null) 
			        			mHandler.sendEmptyMessage(MSG_REC_STARTED);
			        		
			        		while (mIsRecording) {
			        			// Each pass reads at most one codec frame of samples, so each
			        			// encode call gets one frame or less.
			        			int readSize = audioRecord.read(buffer, 0, speex.getFrameSize());
			        			if(readSize < 0) {
			    					if(mHandler != null) 
			    						mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_RECORD);
			    					break;
			        			} else if(readSize == 0) {
			        				continue;
			        			} else {
			        				// totalSize counts samples, not bytes, because buffer is a
			        				// short array.
			        				totalSize += readSize;
			        			}

			        			int encRet = speex.encode(buffer, 0, speexbuffer,  readSize);
			        			if(encRet < 0) {
			        				// Encode error
			    					if(mHandler != null) 
			    						mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_ENCODE);
			    					break;
			        			}else if (encRet == 0) {
			        				continue;
			        			} else {
			        				try {
			        					// 每帧前写入4字节的长度
			        					byte blen[] = ByteIntUtils.intToByte(encRet);
			        					output.write(blen);
			        					output.write(speexbuffer,0,encRet);
			        				} catch (IOException e) {
		    							if(mHandler != null) 
		    								mHandler.sendEmptyMessage(MSG_ERROR_WRITE_FILE);	 
		    							break;
			        				}
			        			}
			        		}
			        		try {
	    						output.close();
	    					} catch (IOException e) {
	    						if(mHandler != null) 
	    							mHandler.sendEmptyMessage(MSG_ERROR_CLOSE_FILE);
	    					}
			    		} finally {
				    		audioRecord.stop();
				    		audioRecord.release();
			    		}
		    		} finally {
			    		speex.close();
					    mIsRecording = false;
		    		}
		    		
		    		// Logs the sample count and that count divided by 16000.
		    		Log.i("speexrecorder", String.format(Locale.getDefault(),"原始大小 = %d 时长 = %f 秒", totalSize, (float)totalSize/(SimpleSpeex.sampleRate*2))); 
		    		
		    		if(mHandler!=null) {
		    			mHandler.sendEmptyMessage(MSG_REC_STOPPED);
		    		}
		        }
		    }.start();
		}
	}
	
	public void stop() {
		mIsRecording = false;
	}
	
	public boolean isRecording() {
		return mIsRecording;
	}
	
	public void setHandle(Handler handler){
		mHandler = handler;
	}
}
