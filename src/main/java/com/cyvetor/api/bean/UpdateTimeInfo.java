/*
 * A Parcelable holder for a resource id, its tags and an update time. writeToParcel and the Parcel
 * constructor must handle the same three fields in the same order: string, typed list, then long.
 * Changing one side without the other makes every later field read back wrong.
 */
package com.cyvetor.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UpdateTimeInfo implements Parcelable {

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UpdateTimeInfo> CREATOR = new Parcelable.Creator<UpdateTimeInfo>() {
        @Override
        public UpdateTimeInfo createFromParcel(Parcel source) {
            return new UpdateTimeInfo(source);
        }

        @Override
        public UpdateTimeInfo[] newArray(int size) {
            return new UpdateTimeInfo[size];
        }
    };
    private String resId;
    private List<ResultItemTag> tags;
    private long updateTime;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public List<ResultItemTag> getTags() {
        return tags;
    }

    public void setTags(List<ResultItemTag> tags) {
        this.tags = tags;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resId);
        // A null tags list is written as the count -1.
        dest.writeTypedList(this.tags);
        dest.writeLong(this.updateTime);
    }

    public UpdateTimeInfo() {
    }

    protected UpdateTimeInfo(Parcel in) {
        this.resId = in.readString();
        // When the count is -1 this returns null, so a null tags list survives the round trip as
        // null, not as an empty list.
        this.tags = in.createTypedArrayList(ResultItemTag.CREATOR);
        this.updateTime = in.readLong();
    }
}
