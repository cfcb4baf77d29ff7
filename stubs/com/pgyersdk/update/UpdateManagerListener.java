// Stand-in for the update service SDK's listener: parses an update description and opens a
// download address.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONObject;

public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String updateInfo);

    public abstract void onNoUpdateAvailable();

    /**
     * Reads {"versionCode", "versionName", "releaseNote", "downloadURL"}; null for bad JSON.
     */
    public static AppBean getAppBeanFromString(String updateInfo) {
        try {
            JSONObject json = new JSONObject(updateInfo);
            return new AppBean(json.getString("versionCode"), json.optString("versionName"),
                    json.optString("releaseNote"), json.optString("downloadURL"));
        } catch (Exception e) {
            return null;
        }
    }

    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
