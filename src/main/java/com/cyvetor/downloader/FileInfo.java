/*
 * Holds one download task (name, url, save path, progress and state) and carries it between
 * components as a Parcelable. The progress and state fields are volatile, so a value set on one
 * thread is seen by readers on another without a lock. The copy constructor takes a snapshot to
 * send, and the parcel constructor rebuilds one in the field order writeToParcel uses. Equality
 * and hashing look only at the url, so a set holds at most one task per url.
 */
package com.cyvetor.downloader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download task of DownloadService. Two are equal when their urls are, since they live in a
 * set.
 */
public class FileInfo implements Parcelable {

    /**
     * The values kept in state; a task starts as PAUSE until a setter changes it.
     */
    public static final int START = 1;
    public static final int PAUSE = 2;
    public static final int FINISH = 3;
    public static final int ERROR = 4;

    private String name;
    private String url;
    private String savePath;
    // Written by the download thread, read by the service's thread.
    private volatile long downSize;
    /**
     * Each field is volatile on its own, not together, so a reader may see a newer downSize
     * alongside an older totalSize.
     */
    private volatile long totalSize;
    private volatile int state = PAUSE;

    public FileInfo(String name, String url, String savePath) {
        this.name = name;
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * A copy for a broadcast, so that a receiver never sees the download thread change it.
     */
    public FileInfo(FileInfo other) {
        // Reads each volatile field separately, so the copy can mix values written at slightly
        // different moments.
        this(other.name, other.url, other.savePath);
        downSize = other.downSize;
        totalSize = other.totalSize;
        state = other.state;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected FileInfo(Parcel in) {
        name = in.readString();
        url = in.readString();
        savePath = in.readString();
        downSize = in.readLong();
        totalSize = in.readLong();
        state = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    /**
     * 0 while the size is not known.
     */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPercent() {
        // An unknown size gives 0 instead of dividing by zero.
        if (totalSize <= 0) {
            return 0;
        }
        // The product is taken in long, so large files do not overflow an int; e.g. downSize 512
        // and totalSize 2048 give 51200 / 2048 = 25.
        return (int) (downSize * 100 / totalSize);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileInfo)) {
            return false;
        }
        FileInfo other = (FileInfo) o;
        // Name, path, progress and state are ignored, so a snapshot equals its source task; two
        // null urls count as equal.
        return url == null ? other.url == null : url.equals(other.url);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the url alone, with 0 for a null url.
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeLong(downSize);
        dest.writeLong(totalSize);
        dest.writeInt(state);
    }

    /**
     * Android needs this static field to rebuild a FileInfo from a parcel.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
