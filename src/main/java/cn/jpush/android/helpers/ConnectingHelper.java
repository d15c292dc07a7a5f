/*
 * Keeps the IM login flag in a volatile static so every thread reads the latest write, and
 * dispatches a message to its handler with the connection id attached under the key connection.
 */
package cn.jpush.android.helpers;

import android.os.Bundle;
import android.os.Message;

public final class ConnectingHelper {
    private static volatile short imLoginFlag;

    public static short getIMLoginFlag() {
        return imLoginFlag;
    }

    public static void setIMLoginFlag(short flag) {
        imLoginFlag = flag;
    }

    // Sends the message with the connection it came on
    public static void sendConnectionToHandler(Message message, long connection) {
        Bundle data = new Bundle();
        data.putLong("connection", connection);
        // setData replaces any bundle the message already carried, so extras set before this call
        // are lost.
        message.setData(data);
        message.sendToTarget();
    }
}
