/*
 * Queues, sends and tracks request packets on a dedicated HandlerThread, whose DispatchHandler
 * serialises the work. A request enters through postRequest and is recorded in taskWaitMap unless
 * it expects no response. It is then either sent at once or kept in taskQueue until onConnected
 * flushes it. A sent request expecting a reply sits in waitingTask with a 9800 ms timeout that
 * leads to a resend. A request whose timeout is above 10000 also gets an overall deadline that
 * ends in handleResult. onDisconnected moves unanswered requests back to the front of the queue.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.jpush.android.AppConstants;
import cn.jpush.android.SessionInfo;
import cn.jpush.android.api.ResultCodes;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.ImCommandHelper;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.ServiceHelper;
import cn.jpush.proto.common.message.ImRequest;
import cn.jpush.proto.common.message.RequestPacket;
import cn.jpush.proto.common.message.ResponsePacket;
import cn.jpush.proto.common.message.TagAliasRequest;

import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public final class RequestDispatcher extends HandlerThread {
    /**
     * Thirty-two slots, filled once by the static block below and used as log text, the thread
     * name and log tag, an intent action, and extra and bundle keys.
     */
    static final String[] strings = new String[32];

    private Context context;
    /**
     * Stamped into every outgoing packet by sendRequest. It is taken from SessionInfo on connect
     * and reset to 0 on disconnect.
     */
    private int loginFlag = 0;

    /**
     * Handler on this thread's looper. Every 7403 and 7404 timeout and every routed call goes
     * through it.
     */
    Handler workHandler;
    /**
     * Receives code 1005 from handleSendTimeout, 2000 ms later, once a timed-out task has
     * retryCount of at least 2.
     */
    Handler callbackHandler;
    /**
     * Holds each task that expects a response, keyed by message id, from handleNewRequest until
     * removePending. DispatchHandler uses it to tell live timeouts from stale ones.
     */
    Map<Long, RequestTask> taskWaitMap;
    /**
     * Tasks not yet sent. Timed-out and disconnected tasks go to the front and new ones to the
     * back, and sendQueued drains it from the front.
     */
    Deque<RequestTask> taskQueue;
    /**
     * Tasks sent and still awaiting a response. There is at most one per message id, because
     * addWaiting, the only place that adds here, skips duplicates.
     */
    private Deque<RequestTask> waitingTask;
    /**
     * Set true by onConnected and false by onDisconnected. While it is false, new and timed-out
     * tasks are queued instead of sent.
     */
    boolean canSend;

    // Decodes the XOR-encoded string table
    static {
        String string = "";
        int i = -1;
        // The state i starts at -1, so the default branch stores the first result in slot 0. Cases
        // 0 to 29 each fill the next slot, and case 30 fills slot 31 and leaves the labeled loop.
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
                        // Same scheme as in DispatchHandler: the key is chosen by position modulo
                        // 5 and XORed into the character.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 24;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 96;
                                break;
                            case 3:
                                key = 20;
                                break;
                            default:
                                key = 30;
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
                    strings[1] = string;
                    string = "";
                    i = 1;
                    break;
                case 1:
                    strings[2] = string;
                    string = "";
                    i = 2;
                    break;
                case 2:
                    strings[3] = string;
                    string = "";
                    i = 3;
                    break;
                case 3:
                    strings[4] = string;
                    string = "";
                    i = 4;
                    break;
                case 4:
                    strings[5] = string;
                    string = "";
                    i = 5;
                    break;
                case 5:
                    strings[6] = string;
                    string = "";
                    i = 6;
                    break;
                case 6:
                    strings[7] = string;
                    string = "";
                    i = 7;
                    break;
                case 7:
                    strings[8] = string;
                    string = "";
                    i = 8;
                    break;
                case 8:
                    strings[9] = string;
                    string = "";
                    i = 9;
                    break;
                case 9:
                    strings[10] = string;
                    string = "";
                    i = 10;
                    break;
                case 10:
                    strings[11] = string;
                    string = "";
                    i = 11;
                    break;
                case 11:
                    strings[12] = string;
                    string = "";
                    i = 12;
                    break;
                case 12:
                    strings[13] = string;
                    string = "";
                    i = 13;
                    break;
                case 13:
                    strings[14] = string;
                    string = "";
                    i = 14;
                    break;
                case 14:
                    strings[15] = string;
                    string = "";
                    i = 15;
                    break;
                case 15:
                    strings[16] = string;
                    string = "";
                    i = 16;
                    break;
                case 16:
                    strings[17] = string;
                    string = "";
                    i = 17;
                    break;
                case 17:
                    strings[18] = string;
                    string = "";
                    i = 18;
                    break;
                case 18:
                    strings[19] = string;
                    string = "";
                    i = 19;
                    break;
                case 19:
                    strings[20] = string;
                    string = "";
                    i = 20;
                    break;
                case 20:
                    strings[21] = string;
                    string = "";
                    i = 21;
                    break;
                case 21:
                    strings[22] = string;
                    string = "";
                    i = 22;
                    break;
                case 22:
                    strings[23] = string;
                    string = "";
                    i = 23;
                    break;
                case 23:
                    strings[24] = string;
                    string = "";
                    i = 24;
                    break;
                case 24:
                    strings[25] = string;
                    string = "";
                    i = 25;
                    break;
                case 25:
                    strings[26] = string;
                    string = "";
                    i = 26;
                    break;
                case 26:
                    strings[27] = string;
                    string = "";
                    i = 27;
                    break;
                case 27:
                    strings[28] = string;
                    string = "";
                    i = 28;
                    break;
                case 28:
                    strings[29] = string;
                    string = "";
                    i = 29;
                    break;
                case 29:
                    strings[30] = string;
                    string = "";
                    i = 30;
                    break;
                case 30:
                    strings[31] = string;
                    break decode;
                default:
                    strings[0] = string;
                    string = "";
                    i = 0;
            }
        }
    }

    public RequestDispatcher(Context context, Handler handler) {
        // strings[5] names the thread and also serves as the log tag throughout this class.
        super(strings[5]);

        taskWaitMap = new ConcurrentHashMap<>();

        taskQueue = new LinkedBlockingDeque<>();
        waitingTask = new LinkedBlockingDeque<>();

        this.canSend = false;
        this.context = context;
        this.callbackHandler = handler;
        // start must come before getLooper. HandlerThread.getLooper returns null for a thread that
        // is not alive, and otherwise waits until the looper exists, so workHandler is bound to
        // this thread.
        this.start();
        workHandler = new DispatchHandler(this.getLooper(), this);
    }

    /**
     * Scans the whole waiting deque and removes every task with the given id, returning the last
     * match or null. LinkedBlockingDeque's iterator tolerates the removal during the scan, and
     * synchronized keeps the scan from interleaving with addWaiting's check-and-add.
     */
    private synchronized RequestTask takeWaiting(Long messageId) {
        Logger2.debug();
        RequestTask request = null;

        Iterator<RequestTask> it = waitingTask.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            RequestTask candidate = it.next();
            long candidateId = candidate.request.getHead().getMessageId();
            if (messageId.longValue() == candidateId) {
                waitingTask.remove(candidate);
                request = candidate;
            }
        }
        return request;
    }

    // A response arrived on the given connection
    void handleResponse(long connection, Object response) {
        ResponsePacket packet = (ResponsePacket) response;
        new StringBuilder(strings[2]).append(connection).append(strings[1]).append(packet.toString());
        Logger2.debug();
        // A response tagged with another connection id is only logged; it still completes the
        // matching task.
        if (connection != ConnectionState.connectionId.get()) {
            Logger2.warn();
        }
        Long messageId = packet.getHead().getMessageId();
        // Taking the task out of waitingTask and cancelling its 7404 message stops any resend.
        // removePending below then clears the map entry, any queued copy and the 7403 deadline.
        RequestTask waiting = takeWaiting(messageId);
        if (waiting == null) {
            Logger2.warn();
        } else {
            messageId = waiting.request.getHead().getMessageId();
            new StringBuilder(strings[0]).append(messageId);
            Logger2.debug();
            workHandler.removeMessages(7404, messageId);
        }
        // If no waiting task matched, the id from the response is used for this lookup, so a
        // duplicate or late response finds nothing and is only logged.
        RequestTask pending = taskWaitMap.get(messageId);
        if (pending != null) {
            removePending(pending);
        } else {
            Logger2.warn();
        }
    }

    // No response arrived in time: resend or queue while attempts remain, otherwise give up
    void handleSendTimeout(RequestTask task) {
        new StringBuilder(strings[31]).append(task.toString());
        Logger2.verbose();
        // The task is dropped from waitingTask first; a resend through sendRequest adds it back
        // with a fresh 7404 timeout.
        takeWaiting(task.request.getHead().getMessageId());
        // A positive delay means the task is retried; otherwise the timeout is final and
        // handleResult reports it.
        if (task.delay > 0) {
            if (canSend) {
                new StringBuilder(strings[30]).append(task.toString());
                Logger2.verbose();
                task.prepare();
                sendRequest(task);
            } else {
                Logger2.verbose();
                // offerFirst puts the retry ahead of newer work, so sendQueued sends it first
                // after reconnecting.
                taskQueue.offerFirst(task);
            }
            // Checked after the resend or queueing, so each such timeout with retryCount of 2 or
            // more posts a 1005 message to callbackHandler 2000 ms later.
            if (task.retryCount >= 2) {
                callbackHandler.sendEmptyMessageDelayed(1005, 2000L);
            }
        } else {
            handleResult(task);
        }
    }

    /**
     * Registers a new request, arms its overall deadline, and then sends or queues it. For
     * example, an IM request whose command ImCommandHelper marks as no-response never enters
     * taskWaitMap, so a 7403 deadline for it later finds nothing.
     */
    void handleNewRequest(RequestPacket request, int timeout) {
        Logger2.debug(strings[5],
                new StringBuilder(strings[8]).append(ConnectionState.connectionId.get()).append(strings[7]).append(timeout)
                        .append(strings[6]).append(Thread.currentThread().getId()).toString());
        request.toString();
        Logger2.verbose();
        Long messageId = request.getHead().getMessageId();
        // The && short-circuits, so only command 100 packets are cast to ImRequest.
        boolean withoutResponse = request.getCommand() == 100
                && ImCommandHelper.isWithoutResponse(((ImRequest) request).getBody().getImCommand());
        RequestTask task = new RequestTask(request, timeout);
        if (!withoutResponse) {
            taskWaitMap.put(messageId, task);
        }
        // Only timeouts above 10000 get a 7403 deadline, fired after task.delay. With 15000 the
        // deadline is armed; with 5000 the task relies only on the 9800 ms per-send timeout.
        if (timeout > 10000) {
            Logger2.verbose();
            Long taskId = task.request.getHead().getMessageId();
            Message message = Message.obtain(workHandler, 7403, taskId);
            workHandler.sendMessageDelayed(message, task.delay);
        }
        // sendingPaused holds a task back even while connected; the queued task then waits for the
        // next sendQueued.
        if (!ConnectionState.sendingPaused.get() && canSend) {
            task.prepare();
            sendRequest(task);
        } else {
            Logger2.info();
            taskQueue.offerLast(task);
        }
    }

    /**
     * Ends a task for good. For command 10 it broadcasts a timeout, and for command 100 it sends
     * an action; command 2 and unknown commands get no report.
     */
    void handleResult(RequestTask task) {
        new StringBuilder(strings[10]).append(task.toString());
        Logger2.debug();
        int command = task.request.getCommand();
        Long messageId = task.request.getHead().getMessageId();
        // Removing first cancels the 7403 deadline and drops the task from the map and the queue,
        // so DispatchHandler ignores a later 7403 or 7404 for this id.
        removePending(task);
        switch (command) {
            case 2:
                break;
            case 10: {
                RequestPacket request = task.request;
                Logger2.debug();
                Intent intent = new Intent();
                intent.addCategory(AppConstants.packageName);
                // The broadcast goes out under the AppConstants.packageName category and carries
                // ResultCodes.TIMEOUT plus the message id under strings[12] and strings[11].
                intent.setAction(strings[15]);
                intent.putExtra(strings[12], ResultCodes.TIMEOUT);
                intent.putExtra(strings[11], request.getHead().getMessageId().longValue());
                context.sendBroadcast(intent);
                break;
            }
            case 100: {
                int imCommand = ((ImRequest) task.request).getBody().getImCommand();
                long id = messageId;
                new StringBuilder(strings[13]).append(imCommand);
                Logger2.debug();
                // Only IM command 1 triggers ImCommandHelper.onTimeout; every IM command still
                // gets the action below.
                switch (imCommand) {
                    case 1:
                        ImCommandHelper.onTimeout(AppConstants.imTarget);
                        break;
                    default:
                        break;
                }
                // The bundle carries a true flag, the message id and the IM command under
                // strings[17], strings[16] and strings[9], sent with action strings[14].
                Bundle bundle = new Bundle();
                bundle.putBoolean(strings[17], true);
                bundle.putLong(strings[16], id);
                bundle.putInt(strings[9], imCommand);
                ServiceHelper.sendAction(context, strings[14], bundle);
                break;
            }
            default:
                Logger2.debug();
                break;
        }
    }

    // Sends everything queued while sending was not possible; queued heartbeats are dropped
    void sendQueued() {
        new StringBuilder(strings[21]).append(taskQueue.size());
        Logger2.debug();
        logQueuedRequests();
        logPendingRequests();
        while (true) {
            RequestTask task = taskQueue.pollFirst();
            if (task == null) {
                return;
            }
            // Command 2 tasks are discarded instead of sent and are also removed from taskWaitMap,
            // so a pending 7403 for them finds nothing.
            if (task.request.getCommand() == 2) {
                taskQueue.remove(task);
                taskWaitMap.remove(task.request.getHead().getMessageId());
                continue;
            }
            // Every sendRequest call in this class is preceded by prepare, whether the task is
            // new, retried or flushed.
            task.prepare();
            sendRequest(task);
        }
    }

    /**
     * Writes the packet to the current connection through PushProtocol. Unless it is a no-response
     * IM command, it then registers the task in waitingTask with a 9800 ms 7404 timeout. The
     * connection id, loginFlag and uid are read at send time, so a resent task carries the values
     * current when it is resent.
     */
    final void sendRequest(RequestTask task) {
        Logger2.debug(strings[5], strings[29]);
        Logger2.verbose(strings[5], task.toString());
        RequestPacket request = task.request;
        Long messageId = request.getHead().getMessageId();
        int command = request.getCommand();
        long uid = SessionInfo.getUid();
        Logger2.debug(strings[5], new StringBuilder(strings[25]).append(command).append(strings[27]).append(loginFlag)
                .append(strings[26]).append(uid).toString());
        boolean withoutResponse;
        switch (command) {
            case 2: {
                short imLoginFlag = ConnectingHelper.getIMLoginFlag();
                new StringBuilder(strings[28]).append(imLoginFlag);
                Logger2.debug();
                PushProtocol.HbJPush(ConnectionState.connectionId.get(), messageId, loginFlag, uid, imLoginFlag);
                withoutResponse = false;
                break;
            }
            case 10: {
                PushProtocol.TagAlias(ConnectionState.connectionId.get(), messageId, loginFlag, uid, AppConstants.appKey,
                        ((TagAliasRequest) request).getContent());
                withoutResponse = false;
                break;
            }
            case 100: {
                // IM packets are serialised with toBytes, so the login flag and uid are set on the
                // packet before encoding; commands 2 and 10 pass them as arguments instead.
                request.setLoginFlag(loginFlag);
                request.setUid(uid);
                PushProtocol.IMProtocol(ConnectionState.connectionId.get(), request.toBytes(), 0);
                withoutResponse = ImCommandHelper.isWithoutResponse(((ImRequest) request).getBody().getImCommand());
                break;
            }
            // An unknown command sends nothing, yet withoutResponse stays false, so it is still
            // registered as waiting below.
            default:
                withoutResponse = false;
                Logger2.warn();
                break;
        }
        if (!withoutResponse) {
            addWaiting(task);
            Logger2.debug();
            // When this fires, DispatchHandler passes the task to handleSendTimeout only if it is
            // still in taskWaitMap.
            Message message = Message.obtain(workHandler, 7404, messageId);
            workHandler.sendMessageDelayed(message, 9800L);
        } else {
            Logger2.verbose();
        }
    }

    /**
     * Can be called from any thread: it only updates state and posts 7405, so sendQueued runs on
     * the dispatcher thread.
     */
    public final void onConnected() {
        Logger2.debug(strings[5], strings[4]);
        canSend = true;
        loginFlag = SessionInfo.getLoginFlag();
        workHandler.sendEmptyMessage(7405);
    }

    public final void sendConnectionMessage(long connection, Object o) {
        // The response travels as obj. ConnectingHelper receives the connection id with the
        // message, and DispatchHandler reads that id back from the message data under strings[1].
        Message message = Message.obtain(workHandler, 7402, o);
        ConnectingHelper.sendConnectionToHandler(message, connection);
    }

    public final void postRequest(RequestPacket request, int timeout) {
        // Hands the packet to the dispatcher thread with the timeout in arg1; handleNewRequest
        // then runs there.
        Message.obtain(workHandler, 7401, timeout, 0, request).sendToTarget();
    }

    // Moves every request still waiting for a response back to the front of the queue
    public final void onDisconnected() {
        Logger2.verbose(strings[5], strings[19]);
        // Clearing sendingPaused means that, once canSend is true again, new requests are sent
        // directly.
        ConnectionState.sendingPaused.set(false);
        loginFlag = 0;
        canSend = false;
        new StringBuilder(strings[18]).append(waitingTask.size());
        Logger2.debug();
        // All per-send timeouts are cancelled, so the disconnect is not counted as a timeout; 7403
        // deadlines stay armed and can still end tasks.
        workHandler.removeMessages(7404);
        // pollLast paired with offerFirst keeps the original order. For example, waiting [A,B,C]
        // in front of queued [D] becomes queue [A,B,C,D].
        while (true) {
            RequestTask task = waitingTask.pollLast();
            if (task == null) {
                break;
            }
            taskQueue.offerFirst(task);
        }
        logQueuedRequests();
        logPendingRequests();
    }

    @Override
    public final void run() {
        new StringBuilder(strings[20]).append(Thread.currentThread().getId());
        Logger2.debug();
        // super.run loops the looper, so this call returns only when the thread quits.
        super.run();
    }

    /**
     * Logs the queue size, then each queued task with a 1-based index and the total.
     */
    final void logQueuedRequests() {
        int index = 0;
        int size;
        if (taskQueue != null) {
            size = taskQueue.size();
        } else {
            size = 0;
        }
        new StringBuilder(strings[23]).append(size);
        Logger2.verbose();
        for (RequestTask task : taskQueue) {
            index++;
            new StringBuilder().append(index).append("").append(size).append(strings[22]).append(task.toString());
            Logger2.verbose();
        }
    }

    /**
     * Appends the task unless one with the same message id is already waiting, so repeated sends
     * never duplicate an entry. It shares the dispatcher's lock with takeWaiting.
     */
    private synchronized void addWaiting(RequestTask task) {
        Logger2.debug();
        long messageId = task.request.getHead().getMessageId();
        Iterator<RequestTask> iterator = waitingTask.iterator();
        boolean exists;
        while (true) {
            if (!iterator.hasNext()) {
                exists = false;
                break;
            }
            if (iterator.next().request.getHead().getMessageId().longValue() == messageId) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            waitingTask.offerLast(task);
            if (waitingTask != null) {
                int size = waitingTask.size();
                new StringBuilder(strings[3]).append(size);
                Logger2.verbose();
            }
        }
    }

    /**
     * Logs the size of taskWaitMap, then each pending task with a 1-based index and the total.
     */
    final void logPendingRequests() {
        int index = 0;
        int size;
        if (taskWaitMap != null) {
            size = taskWaitMap.size();
        } else {
            size = 0;
        }
        new StringBuilder(strings[24]).append(size);
        Logger2.verbose();
        for (RequestTask task : taskWaitMap.values()) {
            index++;
            new StringBuilder().append(index).append("").append(size).append(strings[22]).append(task.toString());
            Logger2.verbose();
        }
    }

    /**
     * Removes the taskWaitMap entry, any queued copy and the 7403 deadline for the task's id. A
     * missing map entry is only logged, so a second call for the same task changes nothing.
     */
    final void removePending(RequestTask task) {
        Logger2.verbose();
        Long messageId = task.request.getHead().getMessageId();
        if (taskWaitMap.remove(messageId) == null) {
            Logger2.warn();
        }
        taskQueue.remove(task);
        workHandler.removeMessages(7403, messageId);
    }
}
