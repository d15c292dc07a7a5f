/*
 * Routes messages posted to the dispatcher's looper thread into RequestDispatcher calls, so new
 * requests, responses, timeouts and queue flushes all run on that one thread. Codes 7401 and 7402
 * carry a new request or a response. Codes 7403 and 7404 carry a boxed message id, which is looked
 * up in the dispatcher's taskWaitMap before anything is done. Code 7405 flushes the send queue.
 * The dispatcher is held weakly, so once it has been collected, incoming messages are only logged.
 */
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.util.Logger2;
import cn.jpush.proto.common.message.RequestPacket;

import java.lang.ref.WeakReference;

final class DispatchHandler extends Handler {
    private static final String[] strings;
    /**
     * Weak, so queued or delayed messages that point at this handler do not keep the dispatcher
     * reachable; handleMessage checks it for null on every message.
     */
    private WeakReference<RequestDispatcher> ownerRef;

    // Decodes the XOR-encoded string table
    static {
        String string = "";
        int i = -1;
        String[] table = new String[5];
        // The state i starts at -1, so the default branch stores the first result in slot 0. Each
        // case fills the next slot and moves on, and case 3 publishes the five-slot table to the
        // final field and leaves the labeled loop.
        decode:
        while (true) {
            char[] cs = string.toCharArray();
            int length = cs.length;
            int pos = 0;
            int checkBounds;
            if (length == 1) {
                checkBounds = 0;
            } else {
                checkBounds = 1;
            }
            while (true) {
                if (checkBounds == 0) {
                    int keyIndex = pos;
                    char[] target = cs;
                    while (true) {
                        char c = target[pos];
                        int key;
                        // Each character is XORed with a key picked by its position modulo 5, so
                        // the same five keys repeat along the string.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 99;
                                break;
                            case 1:
                                key = 111;
                                break;
                            case 2:
                                key = 72;
                                break;
                            case 3:
                                key = 44;
                                break;
                            default:
                                key = 9;
                                break;
                        }
                        target[pos] = (char) (key ^ c);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        target = cs;
                        keyIndex = pos;
                        pos = length;
                    }
                    checkBounds = 1;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                checkBounds = 0;
            }

            string = new String(cs).intern();
            switch (i) {
                case 0:
                    table[1] = string;
                    string = "";
                    i = 1;
                    break;
                case 1:
                    table[2] = string;
                    string = "";
                    i = 2;
                    break;
                case 2:
                    table[3] = string;
                    string = "";
                    i = 3;
                    break;
                case 3:
                    table[4] = string;
                    strings = table;
                    break decode;
                default:
                    table[0] = string;
                    string = "";
                    i = 0;
            }
        }
    }

    /**
     * RequestDispatcher passes its own looper here, so handleMessage runs on the dispatcher's
     * thread.
     */
    public DispatchHandler(Looper looper, RequestDispatcher dispatcher) {
        super(looper);
        ownerRef = new WeakReference<>(dispatcher);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        new StringBuilder(strings[2]).append(Thread.currentThread().getId());
        Logger2.verbose();
        RequestDispatcher dispatcher = ownerRef.get();
        if (dispatcher == null) {
            Logger2.debug();
        } else {
            switch (message.what) {
                // Posted by postRequest: obj is the packet and arg1 is the timeout that
                // handleNewRequest compares against 10000.
                case 7401:
                    if (message.obj == null) {
                        Logger2.warn(strings[3], strings[0]);
                        break;
                    }
                    dispatcher.handleNewRequest((RequestPacket) message.obj, message.arg1);
                    break;
                case 7402:
                    // The connection id is read from the message's data bundle under strings[1].
                    // Bundle.getLong gives 0 for a missing key, and handleResponse only logs a
                    // connection mismatch.
                    dispatcher.handleResponse(message.getData().getLong(strings[1]), message.obj);
                    break;
                case 7403: {
                    Long messageId = (Long) message.obj;
                    // A missing entry means the task already left taskWaitMap through
                    // removePending, or was a no-response IM request that was never added, so the
                    // stale deadline is ignored.
                    RequestTask task = dispatcher.taskWaitMap.get(messageId);
                    if (task == null) {
                        Logger2.warn();
                        break;
                    }
                    dispatcher.handleResult(task);
                    break;
                }
                case 7404: {
                    Long messageId = (Long) message.obj;
                    // Same lookup for the per-send timeout scheduled by sendRequest. A task
                    // already finished by handleResult or by a response is gone from the map, so
                    // its leftover timeout does nothing.
                    RequestTask task = dispatcher.taskWaitMap.get(messageId);
                    if (task == null) {
                        Logger2.warn();
                        break;
                    }
                    dispatcher.handleSendTimeout(task);
                    break;
                }
                case 7405:
                    // Posted by onConnected, so the flush runs on this thread rather than on the
                    // caller's.
                    dispatcher.sendQueued();
                    break;
                default: {
                    new StringBuilder(strings[4]).append(message.what);
                    Logger2.warn();
                    break;
                }
            }
        }
    }
}
