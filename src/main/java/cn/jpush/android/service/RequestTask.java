package cn.jpush.android.service;

import cn.jpush.proto.common.message.RequestPacket;

// A request with the time it has left (ms) and how often it has been sent again
final class RequestTask {
    final RequestPacket request;
    int delay;
    int retryCount = -1; // -1 until first sent

    RequestTask(RequestPacket request, int timeout) {
        this.request = request;
        this.delay = timeout;
    }

    // Before each send: one more attempt, and one wait for a response (9.8 s) off the time left
    void prepare() {
        retryCount++;
        delay -= 9800;
    }

    @Override
    public String toString() {
        return request + " delay=" + delay + " retryCount=" + retryCount;
    }
}
