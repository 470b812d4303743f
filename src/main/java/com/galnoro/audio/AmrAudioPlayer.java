/*
 * Plays one audio file through a MediaPlayer: start builds a fresh player and begins playback, and
 * stop pauses and releases it. Only one player is held at a time, so a second start releases the
 * previous one first.
 */
package com.galnoro.audio;

import android.media.MediaPlayer;

public class AmrAudioPlayer {
	private MediaPlayer audioPlayer = null;
	private String mFilePath;
	
	public AmrAudioPlayer(String outFile) {
	    mFilePath = outFile;
	}
	public void start() {
		startAudioPlayer();
	}
	public void stop() {
		releaseAudioPlayer();
	}
	

	//创建播放器并开始播放文件
	private boolean startAudioPlayer() {
		boolean ret = true;
	    if(audioPlayer != null) {
	    	audioPlayer.reset();
	    	audioPlayer.release();
	    }

		audioPlayer = new MediaPlayer();
		try {
			audioPlayer.reset();
			audioPlayer.setDataSource(mFilePath);
			audioPlayer.prepare();
			audioPlayer.start();
		} catch (Exception e) {	
			// Any failure in setup releases the player and sets the field back to null; start
			// ignores the false result.
			releaseAudioPlayer();
			ret = false;
		}
		
		return ret;
	}	
    	
	//停止播放并释放播放器
	private void releaseAudioPlayer() {
	    if(audioPlayer != null) {
	    	try {
	    		if(audioPlayer.isPlaying())
	    			audioPlayer.pause();
	    		audioPlayer.release();
	            audioPlayer = null;
	    	} catch(Exception e) {	    		
	    	}

        }		
	}
}
