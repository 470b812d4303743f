/*
 * Holds a title string and a sub-channel ID and carries them across Android Parcels. writeToParcel
 * and the Parcel constructor handle the two fields in the same order, title then ID, and CREATOR
 * rebuilds instances from a Parcel through that constructor.
 */
package com.cyvetor.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TitleHeader implements Parcelable {
	private String title;
	private long subChannelID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSubChannelID() {
		return subChannelID;
	}

	public void setSubChannelID(long subChannelID) {
		this.subChannelID = subChannelID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeLong(this.subChannelID);
	}

	public TitleHeader() {
	}

	/**
	 * Reads must mirror writeToParcel's order exactly, or the fields come back mixed up.
	 */
	protected TitleHeader(Parcel in) {
		this.title = in.readString();
		this.subChannelID = in.readLong();
	}

	public static final Parcelable.Creator<TitleHeader> CREATOR = new Parcelable.Creator<TitleHeader>() {
		public TitleHeader createFromParcel(Parcel source) {
			return new TitleHeader(source);
		}

		public TitleHeader[] newArray(int size) {
			return new TitleHeader[size];
		}
	};
}
