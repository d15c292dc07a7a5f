package cn.jpush.android.service;

import cn.jpush.android.data.DownloadRequest;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadService {
    // The requests being downloaded; whoever starts a FileDownloader adds its request
    public static final Set<DownloadRequest> downloadingRequests = ConcurrentHashMap.newKeySet();
}
