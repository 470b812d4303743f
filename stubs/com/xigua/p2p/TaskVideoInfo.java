/*
 * Stand-in for com.xigua.p2p.TaskVideoInfo of the proprietary xigua P2P engine (a native SDK that
 * is not rebuilt here). This is a stand-in written from the app's callers: one video task of the
 * stand-in P2PManager, as it travels in the "com.broadcast.message.p2p" broadcasts.
 */
package com.xigua.p2p;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskVideoInfo implements Parcelable {

    /** Task states: the app tells only 2 (downloading) from the rest. */
    static final int STATE_PAUSED = 0;
    static final int STATE_DOWNLOADING = 2;
    static final int STATE_FINISHED = 3;

    String url;
    int state = STATE_PAUSED;
    long downSize;
    long totalSize;
    long localSize;
    long speed;

    TaskVideoInfo(String url) {
        this.url = url;
    }

    protected TaskVideoInfo(Parcel in) {
        url = in.readString();
        state = in.readInt();
        downSize = in.readLong();
        totalSize = in.readLong();
        localSize = in.readLong();
        speed = in.readLong();
    }

    /** A copy for a broadcast, so that a receiver never sees the worker change it. */
    TaskVideoInfo copy() {
        TaskVideoInfo info = new TaskVideoInfo(url);
        info.state = state;
        info.downSize = downSize;
        info.totalSize = totalSize;
        info.localSize = localSize;
        info.speed = speed;
        return info;
    }

    public String getUrl() {
        return url;
    }

    /** 2 while downloading; any other value means paused or finished. */
    public int getState() {
        return state;
    }

    public long getDownSize() {
        return downSize;
    }

    /** 0 while the size is not known yet. */
    public long getTotalSize() {
        return totalSize;
    }

    /** The size of the fully cached file, 0 until the whole file is cached. */
    public long getLocalSize() {
        return localSize;
    }

    /** Bytes per second of the last second of downloading. */
    public long getSpeed() {
        return speed;
    }

    public int getPercent() {
        if (totalSize <= 0) {
            return 0;
        }
        return (int) (downSize * 100 / totalSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeLong(downSize);
        dest.writeLong(totalSize);
        dest.writeLong(localSize);
        dest.writeLong(speed);
    }

    public static final Creator<TaskVideoInfo> CREATOR = new Creator<TaskVideoInfo>() {
        @Override
        public TaskVideoInfo createFromParcel(Parcel in) {
            return new TaskVideoInfo(in);
        }

        @Override
        public TaskVideoInfo[] newArray(int size) {
            return new TaskVideoInfo[size];
        }
    };
}
