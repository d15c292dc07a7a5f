// Stand-in for the vendor's location-data collection service, which can't be had here. Plain: it can be
// started and stopped, and it collects nothing, so nothing is ever pending for upload.
package com.amap.api.col;

import android.content.Context;

public class CollectionManager {
    private static CollectionManager sInstance;
    private boolean started;

    public static synchronized CollectionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CollectionManager();
        }
        return sInstance;
    }

    public void setCacheSize(int size) {
    }

    public void setCollectSize(int size) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int getPendingCount() {
        return 0;
    }

    public void switchFile() {
    }

    public CollectionData fetchData() {
        return null;
    }

    public void reportResult(CollectionData data, String result) {
    }
}
