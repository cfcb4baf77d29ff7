// Stand-in for the update service's SDK. With no update server, the update description is read
// from a file in the app's files directory, as the server would have answered it.
package com.pgyersdk.update;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;

public class PgyUpdateManager {
    public static final String UPDATE_FILE = "pgy_update.json";

    public static void register(Activity activity, UpdateManagerListener listener) {
        String updateInfo = null;
        File file = activity.getFileStreamPath(UPDATE_FILE);
        if (file.isFile()) {
            try {
                FileInputStream in = new FileInputStream(file);
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
                in.close();
                updateInfo = new String(data, 0, read, "UTF-8").trim();
            } catch (Exception e) {
                updateInfo = null;
            }
        }
        if (updateInfo == null || updateInfo.isEmpty() || UpdateManagerListener.getAppBeanFromString(updateInfo) == null) {
            listener.onNoUpdateAvailable();
        } else {
            listener.onUpdateAvailable(updateInfo);
        }
    }
}
