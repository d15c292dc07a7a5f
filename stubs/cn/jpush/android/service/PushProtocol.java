package cn.jpush.android.service;

import android.util.Log;

/**
 * Stand-in for the push part's native protocol library, which talks to the push server and
 * can't be had here. It only logs what would be sent and reports success (0).
 */
final class PushProtocol {
    private static final String TAG = "PushProtocol";

    static int HbJPush(long connection, long messageId, int loginFlag, long uid, short imLoginFlag) {
        Log.d(TAG, "heartbeat " + messageId + " on " + connection);
        return 0;
    }

    static int TagAlias(long connection, long messageId, int loginFlag, long uid, String appKey, String content) {
        Log.d(TAG, "tag/alias " + messageId + " on " + connection);
        return 0;
    }

    static int IMProtocol(long connection, byte[] data, int flags) {
        Log.d(TAG, "IM " + data.length + " bytes on " + connection);
        return 0;
    }
}
