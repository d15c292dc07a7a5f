/*
 * Builds folder paths inside the app's internal files folder, one path for each download kind.
 * Only the path string is built here; nothing creates the folder.
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;

// Download folders in the app's own storage
public final class StorageUtil {
    public static String getAppDownloadDir(Context context) {
        return new File(context.getFilesDir(), "apps").getPath();
    }

    public static String getResourceDir(Context context) {
        return new File(context.getFilesDir(), "resources").getPath();
    }

    /**
     * The id is used as given, so an id containing a slash adds further folder levels.
     */
    public static String getFileDir(Context context, String id) {
        return new File(context.getFilesDir(), "files/" + id).getPath();
    }
}
