package cn.jpush.android.service;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

// The push connection in use, set by whoever opens it
public final class ConnectionState {
    public static final AtomicLong connectionId = new AtomicLong();
    public static final AtomicBoolean sendingPaused = new AtomicBoolean();
}
