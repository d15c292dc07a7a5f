/*
 * Drives RequestDispatcher on Robolectric loopers. Posted requests stay in taskQueue until
 * onConnected. They are then tracked in taskWaitMap while a pending 7404 message per message id
 * marks them as awaiting a response. A matching ResponsePacket clears both. Otherwise the test
 * advances virtual time and looks for what values recorded by the main-looper handler and for
 * broadcasts carrying the package name as a category.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.AppConstants;
import cn.jpush.android.SessionInfo;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.proto.common.message.ImRequest;
import cn.jpush.proto.common.message.RequestPacket;
import cn.jpush.proto.common.message.ResponsePacket;
import cn.jpush.proto.common.message.TagAliasRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    private Application app;
    private final List<Integer> callbacks = new ArrayList<>();
    private RequestDispatcher dispatcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static settings, session and connection id are set before each test; 7 matches the
        // connection id later passed to sendConnectionMessage.
        AppConstants.packageName = app.getPackageName();
        AppConstants.appKey = "key";
        AppConstants.imTarget = "me";
        SessionInfo.set(42L, 1);
        ConnectionState.connectionId.set(7L);
        dispatcher = new RequestDispatcher(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                callbacks.add(msg.what);
            }
        });
    }

    /**
     * Runs the dispatcher's own looper for ms of virtual time, then drains the main looper so
     * messages posted back reach callbacks.
     */
    private void run(long ms) {
        shadowOf(dispatcher.getLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A request counts as awaiting a response while the work handler holds a message with what
     * 7404 whose object is the request's message id.
     */
    private boolean awaitsResponse(RequestPacket request) {
        return dispatcher.workHandler.hasMessages(7404, request.getHead().getMessageId());
    }

    /**
     * Collects each broadcast that carries the package name as a category, which the tests treat
     * as timeouts.
     */
    private List<Intent> timeouts() {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasCategory(app.getPackageName())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void tagAliasQueuedUntilConnectedIsSentAndSettledByItsResponse() {
        TagAliasRequest request = new TagAliasRequest(1001L, "tags");
        dispatcher.postRequest(request, 20000);
        run(0);
        assertEquals(1, dispatcher.taskQueue.size());
        assertFalse(awaitsResponse(request));

        dispatcher.onConnected();
        run(0);
        assertTrue(dispatcher.taskQueue.isEmpty());
        assertTrue(awaitsResponse(request));

        dispatcher.sendConnectionMessage(7L, new ResponsePacket(10, 1001L));
        run(0);
        assertTrue(dispatcher.taskWaitMap.isEmpty());
        assertFalse(awaitsResponse(request));
        // Another 30 s after the request was settled shows that no late timeout broadcast follows.
        run(30000);
        assertTrue(timeouts().isEmpty());
    }

    @Test
    public void unansweredTagAliasGivesTimeoutBroadcastAnd1005AfterTwoRetries() {
        dispatcher.onConnected();
        dispatcher.postRequest(new TagAliasRequest(1002L, "tags"), 30000);
        // Timeline for a 30 s timeout: nothing by 10 s, callback 1005 by 22 s, and the broadcast
        // only at 30.5 s, once 30 s have passed, after which taskWaitMap is empty.
        run(10000);
        assertTrue(callbacks.isEmpty());
        run(12000);
        assertEquals(List.of(1005), callbacks);
        assertTrue(timeouts().isEmpty());
        run(8500);
        assertEquals(1, timeouts().size());
        assertTrue(dispatcher.taskWaitMap.isEmpty());
    }

    @Test
    public void queuedHeartbeatIsDropped() {
        RequestPacket heartbeat = new RequestPacket(2, 1003L);
        TagAliasRequest tagAlias = new TagAliasRequest(1004L, "tags");
        // The heartbeat with message id 1003 is queued before connecting just like the tag-alias
        // request, yet after onConnected only the tag-alias one is sent and waited for.
        dispatcher.postRequest(heartbeat, 5000);
        dispatcher.postRequest(tagAlias, 20000);
        run(0);
        dispatcher.onConnected();
        run(0);
        assertFalse(awaitsResponse(heartbeat));
        assertFalse(dispatcher.taskWaitMap.containsKey(1003L));
        assertTrue(awaitsResponse(tagAlias));
    }

    @Test
    public void disconnectRequeuesAndShortTimeoutEndsAfterResend() {
        dispatcher.onConnected();
        TagAliasRequest request = new TagAliasRequest(1005L, "tags");
        dispatcher.postRequest(request, 10000);
        run(0);
        dispatcher.onDisconnected();
        run(0);
        assertEquals(1, dispatcher.taskQueue.size());
        assertFalse(awaitsResponse(request));
        dispatcher.onConnected();
        run(0);
        assertTrue(awaitsResponse(request));
        assertTrue(timeouts().isEmpty());
        // run(0) advances no time, so posting, disconnecting and resending all happen at time 0; a
        // broadcast by 9900 ms means it fires before a full 10000 ms from either.
        run(9900);
        assertEquals(1, timeouts().size());
    }

    @Test
    public void imTimeoutGoesThroughServiceAndEndsImLogin() {
        ConnectingHelper.setIMLoginFlag((short) 1);
        dispatcher.onConnected();
        // At 16 s, past the 15 s timeout, the IM request leads to a started service aimed at this
        // package and resets the IM login flag to 0, with no broadcast.
        dispatcher.postRequest(new ImRequest(1006L, 1, new byte[] {9}), 15000);
        run(16000);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals(0, ConnectingHelper.getIMLoginFlag());
        assertTrue(timeouts().isEmpty());
    }
}
