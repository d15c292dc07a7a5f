package cn.jpush.android.helpers;

import cn.jpush.android.util.Logger2;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ImCommandHelper {
    // The IM commands the server does not answer, as the push service sets them
    public static final Set<Integer> withoutResponse = ConcurrentHashMap.newKeySet();

    public static boolean isWithoutResponse(int imCommand) {
        return withoutResponse.contains(imCommand);
    }

    // The IM login for target got no answer: it is not logged in
    public static void onTimeout(String target) {
        Logger2.warn("ImCommandHelper", "IM login timed out: " + target);
        ConnectingHelper.setIMLoginFlag((short) 0);
    }
}
