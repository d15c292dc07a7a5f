package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ServiceHelper {
    // Hands the action with its extras to the app's own service
    public static void sendAction(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.startService(intent);
    }
}
