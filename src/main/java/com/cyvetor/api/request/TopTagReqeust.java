/*
 * Requests the common config entry for top tags through a fixed config key; TopTagResult carries
 * the resulting TopTag list across Parcels.
 */
package com.cyvetor.api.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.TopTag;

import java.util.ArrayList;
import java.util.List;

public class TopTagReqeust extends HttpRequestGet {

  @Override
  public String getUrl() {
    Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("show/common/config");
    builder.appendQueryParameter("config_key", "common_config_top_tag");
    return builder.toString();
  }

  public static class TopTagResult extends HttpResult implements Parcelable {
    /**
     * Null on a new instance until setResult or the Parcel constructor assigns it.
     */
    List<TopTag> result;

    public List<TopTag> getResult() {
      return result;
    }

    public void setResult(List<TopTag> result) {
      this.result = result;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Only the list is written, and the reading constructor reads it back with readList in the
      // same position.
      dest.writeList(result);
    }

    public TopTagResult() {
    }

    protected TopTagResult(Parcel in) {
      // readList fills an existing list, so the list is created first; the TopTag class loader
      // lets the elements be rebuilt.
      result = new ArrayList<TopTag>();
      in.readList(result, TopTag.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopTagResult> CREATOR = new Parcelable.Creator<TopTagResult>() {
      public TopTagResult createFromParcel(Parcel source) {
        return new TopTagResult(source);
      }

      public TopTagResult[] newArray(int size) {
        return new TopTagResult[size];
      }
    };
  }
}
