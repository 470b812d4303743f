/*
 * Asks the server whether a newer app version is available, with a GET request to the version
 * check path. The app's version code reaches the server through the version_code parameter that
 * getUriBuilder adds. The constructor reads that version through AppConfig, which also caches it
 * there. CheckUpateResult is the response shape, and its result is an UpdateInfo holding the
 * update type, the new version code and name, a download link and a message for the user.
 */
package com.cyvetor.api.request;

import android.content.Context;
import android.net.Uri;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;

public class CheckUpdateRequest extends HttpRequestGet {

    int versionCode = 0;

    public CheckUpdateRequest(Context context) {
        // The first call caches the version code in AppConfig, so later builders do not repeat the
        // package lookup.
        versionCode = AppConfig.getVersionCode(context);
    }

    @Override
    public String getUrl() {
        // encodedPath replaces only the path; the shared query parameters from getUriBuilder are
        // kept.
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/sys/version/check");
        return builder.toString();
    }

    public static class CheckUpateResult extends HttpResult {
        private UpdateInfo result ;

        public UpdateInfo getResult() {
            return result;
        }

        public void setResult(UpdateInfo result) {
            this.result = result;
        }
    }

    /**
     * A plain data holder for the update offer in the response; it has no logic of its own.
     */
    public static class UpdateInfo {
        private int updateType;
        private int newVersionCode;
        private String newAppVersion;
        private String downloadLink;
        private String message;

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public int getNewVersionCode() {
            return newVersionCode;
        }

        public void setNewVersionCode(int newVersionCode) {
            this.newVersionCode = newVersionCode;
        }

        public String getNewAppVersion() {
            return newAppVersion;
        }

        public void setNewAppVersion(String newAppVersion) {
            this.newAppVersion = newAppVersion;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public void setDownloadLink(String downloadLink) {
            this.downloadLink = downloadLink;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
