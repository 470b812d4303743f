/*
 * Binds Java to a native speex codec. The recorder and player both take their 8000 Hz 16-bit PCM
 * format from its constants, and open must run, here through init, before encode or decode are
 * used.
 */
package com.galnoro.audio;

import android.media.AudioFormat;

public class SimpleSpeex {
    public static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static final int sampleRate = 8000;
    private static final int DEFAULT_COMPRESSION = 8;

    static{
        System.loadLibrary("speex");
    }

    public void init() {
        open(DEFAULT_COMPRESSION);
    }

    /** 打开并初始化Speex */
    public native int open(int compression);
    /** 获得一帧的大小 */
    public native int getFrameSize();
    /** 编码 */
    public native int encode(short lin[], int offset, byte encoded[],int size);
    /** 解码 */
    public native int decode(byte encoded[], short lin[], int size);
    /** 关闭，并释放编码器资源 */
    public native void close();
}
