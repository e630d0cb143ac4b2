/*
 * Drives the IM push path end to end under Robolectric. The ImServerStandIn server pushes protobuf
 * notices to the logged-in UID, and the tests check what reaches the database managers, which
 * dispatcher listeners fire, and which ack requests the client sends back. Each test gets a fresh
 * ImTestSupport that logs in during setUp, plus a shared MessageListener that records callbacks as
 * strings; tearDown removes that listener from the singleton dispatcher before closing the
 * session. Tests that need other listeners add them and remove them in finally. Handlers run on
 * other threads, so results are polled through await rather than asserted at once.
 */
package com.ralsavex.im.sdk.core.handler;

import static com.ralsavex.im.ImTestSupport.UID;
import static com.ralsavex.im.ImTestSupport.assertNoRequest;
import static com.ralsavex.im.ImTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ralsavex.im.ImTestSupport;
import com.ralsavex.im.module.data.pb.CZZAckMsgReq;
import com.ralsavex.im.module.data.pb.CZZMsgBackwardNotify;
import com.ralsavex.im.module.data.pb.CZZMsgReadedNotify;
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify;
import com.ralsavex.im.module.data.pb.CZZSysMsgNotify;
import com.ralsavex.im.module.data.pb.zzmedia.CZZAckRoomReq;
import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;
import com.ralsavex.im.module.data.pb.zzsm.CSMBackwardMsgNotify;
import com.ralsavex.im.module.data.pb.zzsm.CSMReadedMsgNotify;
import com.ralsavex.im.module.data.pb.zzsm.CSMSendMsgNotify;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.message.base.AckMsgResponse;
import com.ralsavex.im.module.message.request.AckMsgRequestFactory;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.sdk.core.event.dispatcher.MessageDispatcher;
import com.ralsavex.im.sdk.core.event.dispatcher.RoomDispatcher;
import com.ralsavex.im.sdk.core.event.dispatcher.SmMessageDispatcher;
import com.ralsavex.im.sdk.core.listener.MessageListener;
import com.ralsavex.im.sdk.core.listener.RoomNotifyListener;
import com.ralsavex.im.sdk.core.listener.SmMessageListener;
import com.ralsavex.im.sdk.core.listener.SystemMessageListener;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.db.manager.ContactsDaoManager;
import com.ralsavex.im.sdk.db.manager.MessageDaoManager;
import com.ralsavex.im.sdk.db.manager.SmMessageDaoManager;
import com.ralsavex.im.sdk.db.manager.SystemMessageDaoManager;
import com.ralsavex.im.stub.ImServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Pushes from the stand-in server reach the push handlers, the IM database and the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushHandlerTest {
    /**
     * The chat partner's uid. Notices come from it to UID, and acks and contact rows are keyed by
     * it.
     */
    private static final long PEER = 2002L;

    /**
     * Created anew in every setUp; it holds the test server and the logged-in session.
     */
    private ImTestSupport im;
    /**
     * A copy-on-write list, because listener callbacks arrive on handler threads while the test
     * thread scans the list in await.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Turns each MessageDispatcher callback into one line of text, so tests match exact strings
     * such as "received 555 hello".
     */
    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessageSentAck(long msgId, long serverId, @NonNull MessageVo msgEntity) {
            // The withdraw test expects "updated 2002 777 777" here: the first argument carries
            // the peer uid, and both the second argument and the entity's client id carry the
            // withdrawn message's client id.
            events.add("updated " + msgId + " " + serverId + " " + msgEntity.getClientId());
        }

        @Override
        public void onMessageReceived(MessageVo msgEntity) {
            events.add("received " + msgEntity.getClientId() + " " + msgEntity.getTextContent());
        }

        @Override
        public void onMessageRead(long targetUid, long readTime) {
            events.add("read " + targetUid + " " + readTime);
        }
    };

    /**
     * The listener is added before login, so any dispatch that follows login already reaches it.
     */
    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport();
        MessageDispatcher.getInstance().addListener(messageListener);
        im.loginAndWait();
    }

    /**
     * MessageDispatcher is a singleton, so a listener left registered would keep collecting events
     * in later tests.
     */
    @After
    public void tearDown() throws Exception {
        MessageDispatcher.getInstance().removeListener(messageListener);
        im.close();
    }

    /**
     * A chat notice from PEER to UID. msg_data is the XML body the handler parses: the n attribute
     * gives the sender name and c on text gives the content, as the stored fromName and
     * textContent in the first test show.
     */
    private CZZSendMsgNotify chat(long clientId, long serverId, String text) {
        return new CZZSendMsgNotify.Builder().from_uid(PEER).to_uid(UID).time(1000L).client_msg_id(clientId)
                .msg_id(serverId).msg_data("<msg n=\"Alice\"><text c=\"" + text + "\"/></msg>").build();
    }

    @Test
    public void aPushedChatMessageIsStoredDispatchedAndAckedOnce() throws Exception {
        assertTrue(im.server.push(UID, "zzmsg", "notify", chat(555L, 9001L, "hello")));

        // expect waits for the client's next zzmsg/ack request. Its from and to mirror the notice,
        // and msg_id is the server id 9001, not the client id 555.
        ImServerStandIn.Received ack = im.expect("zzmsg", "ack");
        CZZAckMsgReq req = ack.decode(CZZAckMsgReq.ADAPTER);
        assertEquals(PEER, (long) req.from_uid);
        assertEquals(UID, (long) req.to_uid);
        assertEquals(9001L, (long) req.msg_id);
        // Dispatch happens on another thread, so the event is awaited rather than checked at once.
        await("dispatch", () -> events.contains("received 555 hello"));

        MessageVo stored = MessageDaoManager.getInstance().queryByClientId(555L);
        assertEquals("hello", stored.getTextContent());
        assertEquals("Alice", stored.getFromName());
        assertEquals(PEER, (long) stored.getTargetUid());
        assertTrue(stored.getIsReceived());
        // The contact row for PEER points at the newest message by client id and counts it as one
        // unread.
        ContactsVo contact = ContactsDaoManager.getInstance().queryContacts(PEER);
        assertEquals(555L, (long) contact.getMessageId());
        assertEquals(1, (int) contact.getUnreadCount());

        // The same client id again (e.g. already fetched offline): no second store, dispatch or ack.
        assertTrue(im.server.push(UID, "zzmsg", "notify", chat(555L, 9001L, "hello again")));
        // Waits 800 ms for a second ack that must not arrive, because the repeated client id 555
        // is treated as already handled.
        assertNoRequest(im.server, "zzmsg", "ack", 800);
        // The condition is already true, so this call only acts as a settle step before the counts
        // below.
        await("idle", () -> true);
        // Exactly one "received" event, and the stored text is still "hello", so the duplicate
        // neither dispatched again nor overwrote the row.
        assertEquals(1, events.stream().filter(e -> e.startsWith("received")).count());
        assertEquals("hello", MessageDaoManager.getInstance().queryByClientId(555L).getTextContent());
    }

    /**
     * Builds an ack request on the client and sends it through the normal send path, then checks
     * both its wire form at the server and the reply at the callback.
     */
    @Test
    public void aReceiptIsSentThroughTheSendPathAndTheServerAckReachesItsListener() throws Exception {
        final List<Object> results = new CopyOnWriteArrayList<>();
        AckMsgRequestFactory.newAckMsgRequest()
                .setTargetUid(PEER)
                .setReceiverUid(UID)
                .setServerMsgId(9002L)
                .setUid(UID)
                .setCallback(new Listener<AckMsgResponse>() {
                    @Override
                    public boolean accept(AckMsgResponse obj) {
                        // Returns the result of add, which is true for a list.
                        return results.add(obj);
                    }

                    @Override
                    public void onError(IException error) {
                        results.add(error);
                    }
                }).send();

        ImServerStandIn.Received ack = im.expect("zzmsg", "ack");
        assertEquals(UID, ack.uid);
        // Besides the protobuf body, the server exposes the packet header: this request goes out
        // with a seq above 100 and header cmd 2.
        assertTrue(ack.seq > 100);
        assertEquals(2, ack.headerCmd);
        assertEquals(9002L, (long) ack.decode(CZZAckMsgReq.ADAPTER).msg_id);
        // The server's answer reaches the callback once, and as an AckMsgResponse rather than an
        // IException.
        await("ack result", () -> results.size() == 1);
        assertTrue(results.get(0) instanceof AckMsgResponse);
    }

    @Test
    public void anUnansweredRequestIsResentUntilMaxRetryAndThenFailsWithATimeout() throws Exception {
        // The server still receives zzmsg/ack but never answers it, so the client's resend and
        // timeout paths run.
        im.server.dropReplies("zzmsg", "ack");
        final List<IException> errors = new CopyOnWriteArrayList<>();
        AckMsgRequestFactory.newAckMsgRequest().setServerMsgId(9003L).setUid(UID)
                .setCallback(new Listener<AckMsgResponse>() {
                    @Override
                    public boolean accept(AckMsgResponse obj) {
                        // Returns false, since no reply is expected in this test.
                        return false;
                    }

                    @Override
                    public void onError(IException error) {
                        errors.add(error);
                    }
                }).send();

        // The first copy's seq. Each resend below is checked to carry this same seq.
        int seq = im.expect("zzmsg", "ack").seq;
        // Each copy waits one heartbeat interval (15 s on the session's clock) for its reply.
        for (int copy = 2; copy <= 3; copy++) {
            // The short real sleep lets the request thread settle before the main looper's clock
            // moves 16 s, one second past the 15 s wait, which brings out the next copy.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertEquals(seq, im.expect("zzmsg", "ack").seq);
        }
        // Copies 1, 2 and 3 have been sent. When the third copy's wait also runs out, onError gets
        // code -6 instead of a fourth copy.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        await("timeout error", () -> errors.size() == 1);
        assertEquals(-6, errors.get(0).getCode());
        // No fourth copy appears within 500 ms.
        assertNoRequest(im.server, "zzmsg", "ack", 500);
    }

    /**
     * Seeds a sent message (client 777, server 9777) and a second row whose trigger id is 9777,
     * then pushes a read notice and a withdraw notice for PEER.
     */
    @Test
    public void readAndWithdrawNoticesUpdateTheStoreAndTheListeners() throws Exception {
        MessageVo sent = new MessageVo();
        sent.setClientId(777L);
        sent.setServerId(9777L);
        sent.setTargetUid(PEER);
        sent.setTime(4000L);
        sent.setIsReceived(false);
        MessageDaoManager.getInstance().saveMessage(sent, true, false);
        MessageVo triggered = new MessageVo();
        triggered.setClientId(778L);
        triggered.setTargetUid(PEER);
        // Linked to the first message through its server id; after the withdraw this row must be
        // gone.
        triggered.setTriggerMsgId(9777L);
        MessageDaoManager.getInstance().saveMessage(triggered, false, false);

        im.server.push(UID, "zzmsg", "msg_readed_notify",
                new CZZMsgReadedNotify.Builder().from_uid(PEER).read_time(5000L).build());
        // The read time 5000 reaches both the listener and the contact's targetReadTime.
        await("read", () -> events.contains("read " + PEER + " 5000"));
        assertEquals(5000L, (long) ContactsDaoManager.getInstance().queryContacts(PEER).getTargetReadTime());

        // The withdraw names the message by its client id 777 in msg_id, sent from PEER to UID.
        im.server.push(UID, "zzmsg", "backward_notify",
                new CZZMsgBackwardNotify.Builder().from_uid(PEER).to_uid(UID).msg_id(777L).build());
        await("withdrawn", () -> events.contains("updated " + PEER + " 777 777"));
        // The withdrawn row is kept and flagged, while the row it triggered is deleted.
        assertTrue(MessageDaoManager.getInstance().queryByClientId(777L).getIsBackward());
        assertNull(MessageDaoManager.getInstance().queryByClientId(778L));
    }

    /**
     * Three pushes: id 31 with tid zz001, the same notice again, and id 32 with tid zz002.
     * Together they produce two listener events and one stored row.
     */
    @Test
    public void aSystemMessageIsStoredOnceAndAnotherTidOnlyUpdatesListeners() throws Exception {
        final List<String> system = new CopyOnWriteArrayList<>();
        SystemMessageListener listener = new SystemMessageListener() {
            @Override
            public void onSystemMessageReceived(SystemMessageVo msg) {
                // Records msgId, jumpKey and businessCode. jumpKey comes from the JSON inside v,
                // and businessCode from its own element.
                system.add("received " + msg.getMsgId() + " " + msg.getJumpKey() + " " + msg.getBusinessCode());
            }

            @Override
            public void onSystemMessageUpdated(SystemMessageVo msg) {
                system.add("updated " + msg.getMsgId() + " " + msg.getTid());
            }
        };
        CoreFacade.addSystemMessageListener(listener);
        try {
            // tid is an attribute, v holds a JSON object with jumpKey and subTitle, and
            // businessCode is a separate element.
            String xml = "<msg tid=\"zz001\"><v>{\"jumpKey\":\"order\",\"subTitle\":\"paid\"}</v>"
                    + "<businessCode>b1</businessCode></msg>";
            CZZSysMsgNotify notify = new CZZSysMsgNotify.Builder().msg_id(31L).time(100L).msg_data(xml).build();
            im.server.push(UID, "zzmsg", "push_notify", notify);
            await("first", () -> system.size() == 1);
            // Pushes are handled on a thread pool, so the repeat goes out after the first is stored.
            im.server.push(UID, "zzmsg", "push_notify", notify);
            // A different tid with an empty body only fires onSystemMessageUpdated, and nothing is
            // stored for id 32.
            im.server.push(UID, "zzmsg", "push_notify", new CZZSysMsgNotify.Builder().msg_id(32L).time(100L)
                    .msg_data("<msg tid=\"zz002\"></msg>").build());

            await("system messages", () -> system.contains("updated 32 zz002"));
            // The real sleep gives the repeated push of 31 time to produce any extra event before
            // the size check.
            Thread.sleep(300);
            await("idle", () -> true);
            // Two events: the first received for 31, then the update for 32. The repeat of 31
            // added nothing.
            assertEquals(2, system.size());
            assertEquals("received 31 order b1", system.get(0));
            assertTrue(SystemMessageDaoManager.getInstance().exists(31L));
            assertFalse(SystemMessageDaoManager.getInstance().exists(32L));
        } finally {
            CoreFacade.removeSystemMessageListener(listener);
        }
    }

    /**
     * A push with m_uid 3003 and s_uid 3004 is acked with 3004 as from_uid, stored as received,
     * and then marked read and withdrawn through the listener's mother and son arguments.
     */
    @Test
    public void smPushesAreStoredAckedToTheSonAndMarkedReadAndWithdrawn() throws Exception {
        final List<String> sm = new CopyOnWriteArrayList<>();
        SmMessageListener listener = new SmMessageListener() {
            @Override
            public void onSmMessageSentAck(long motherUid, long sonUid, long clientId, @NonNull SmMessageVo msg) {
                sm.add("updated " + motherUid + " " + sonUid + " " + clientId);
            }

            @Override
            public void onSmMessageReceived(@NonNull SmMessageVo msg) {
                sm.add("received " + msg.getClientId() + " " + msg.getData());
            }

            @Override
            public void onSmMessageRead(long motherUid, long sonUid, long readTime) {
                sm.add("read " + motherUid + " " + sonUid + " " + readTime);
            }
        };
        SmMessageDispatcher.getInstance().addListener(listener);
        try {
            // Client id 880 and server id 9880; the ack and the store are checked by these two
            // numbers.
            im.server.push(UID, "smmsg", "notify", new CSMSendMsgNotify.Builder().m_uid(3003L).s_uid(3004L)
                    .from_user(0).msg_time(200L).client_msg_id(880L).msg_data("hi").msg_id(9880L).build());
            // The ack goes out on the zzmsg ack route, not on an smmsg route. Its from_uid is
            // s_uid and its msg_id is the server id 9880.
            CZZAckMsgReq ack = im.expect("zzmsg", "ack").decode(CZZAckMsgReq.ADAPTER);
            assertEquals(3004L, (long) ack.from_uid);
            assertEquals(UID, (long) ack.to_uid);
            assertEquals(9880L, (long) ack.msg_id);
            await("sm received", () -> sm.contains("received 880 hi"));
            assertTrue(SmMessageDaoManager.getInstance().queryByClientId(880L).getReceived());
            // The contact is looked up by m_uid 3003 with type 3 and points at client id 880.
            ContactsVo contact = ContactsDaoManager.getInstance().queryContactsByUidAndType(3003L, 3);
            assertEquals(880L, (long) contact.getSmMsgClientId());

            im.server.push(UID, "smmsg", "msg_readed_notify",
                    new CSMReadedMsgNotify.Builder().m_uid(3003L).s_uid(3004L).read_time(300L).build());
            await("sm read", () -> sm.contains("read 3003 3004 300"));
            // The read time 300 is also stored on the contact row for 3003.
            assertEquals(300L, (long) ContactsDaoManager.getInstance().queryContacts(3003L).getTargetReadTime());

            // The withdraw names the message by client id 880 and fires onSmMessageSentAck with
            // 3003, 3004 and 880.
            im.server.push(UID, "smmsg", "backward_notify",
                    new CSMBackwardMsgNotify.Builder().m_uid(3003L).s_uid(3004L).client_msg_id(880L).build());
            await("sm withdrawn", () -> sm.contains("updated 3003 3004 880"));
            assertTrue(SmMessageDaoManager.getInstance().queryByClientId(880L).getBackward());
        } finally {
            SmMessageDispatcher.getInstance().removeListener(listener);
        }
    }

    @Test
    public void aRoomNotifyReachesListenersAndIsAckedWithItsTimestamp() throws Exception {
        final List<CZZSendRoomNotify> rooms = new CopyOnWriteArrayList<>();
        // RoomNotifyListener is used through a method reference, so each notify object is added to
        // the list as is.
        RoomNotifyListener listener = rooms::add;
        RoomDispatcher.getInstance().addListener(listener);
        try {
            im.server.push(UID, "zzmedia", "room_notify", new CZZSendRoomNotify.Builder().from_uid(PEER)
                    .to_uid(UID).room_info("room-1").room_timestamp(77L).build());
            CZZAckRoomReq ack = im.expect("zzmedia", "room_ack").decode(CZZAckRoomReq.ADAPTER);
            assertEquals(PEER, (long) ack.from_uid);
            assertEquals(UID, (long) ack.to_uid);
            assertEquals(77L, (long) ack.room_timestamp);
            await("room notify", () -> rooms.size() == 1);
            assertEquals("room-1", rooms.get(0).room_info);
        } finally {
            RoomDispatcher.getInstance().removeListener(listener);
        }
    }
}
