/*
 * Tests each user's inbox over sys_message and message_receiver. It checks listing, counts,
 * detail, read marking, handling by log id, and the service's mark, msgHandled and listJson. The
 * signed-in user comes from the X-User-Id header.
 */
package com.branovik.msg;

import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.msg.model.SysMessage;
import com.branovik.msg.service.MessageReceiverService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Each user's inbox: /msg/messageReceiver/v1 and MessageReceiverService over sys_message and
 * message_receiver.
 */
class InboxTest extends MsgTestBase {

    static final String INBOX = "/msg/messageReceiver/v1";

    @Autowired
    MessageReceiverService messageReceiverService;

    @BeforeEach
    void messages() {
        // m1 is one day older than m2, so m2 lists first. Its log ids l1 and l2 are what
        // setMsgStatus looks up.
        jdbc.update("insert into sys_message(ID_, SUBJECT_, MESSAGE_TYPE_, MESSAGE_LOG_ID_, CREATE_TIME_) values"
                + " ('m1', 'notice', 'msg', 'l1', now() - interval 1 day), ('m2', 'todo', 'todo', 'l2', now())");
        // m2 has two receiver rows, for u1 and u2. m1 has one, for u1. All flags start at 0.
        jdbc.update("insert into message_receiver(ID_, MSG_ID_, RECEIVER_ID_, HANDLE_STATUS_, READ_STATUS_) values"
                + " ('r1', 'm1', 'u1', 0, 0), ('r2', 'm2', 'u1', 0, 0), ('r3', 'm2', 'u2', 0, 0)");
    }

    /**
     * Reads a single integer flag through count, which returns the first column as an int.
     */
    int status(String column, String id) {
        return count("select " + column + " from message_receiver where ID_ = ?", id);
    }

    @Test
    void listAndCountTheSignedInUsersMessages() throws Exception {
        JsonNode page = post(INBOX + "/listJson", json("{'pageBean':{'page':1,'pageSize':1}}"), "X-User-Id", "u1");
        assertEquals(2, page.get("total").asInt());
        assertEquals("todo", page.at("/rows/0/subject").asText());
        assertEquals("r2", page.at("/rows/0/receiverRowId").asText());
        assertEquals(0, page.at("/rows/0/readStatus").asInt());
        // u2 sees only its one row.
        assertEquals(1, post(INBOX + "/listJson", "{}", "X-User-Id", "u2").get("total").asInt());
        JsonNode counts = get(INBOX + "/getCount", "X-User-Id", "u1").get("value");
        // Both of u1's rows are unread and unhandled.
        assertEquals(2, counts.get("unread").asInt());
        assertEquals(2, counts.get("unhandled").asInt());
        assertEquals("notice", get(INBOX + "/getDetail?id=m1").at("/value/subject").asText());
    }

    @Test
    void readingMarksReadAndHandlesPlainMessages() throws Exception {
        // msgRead takes a receiver row id. A plain 'msg' message becomes read and handled.
        assertEquals("标记成功", get(INBOX + "/msgRead?msgId=r1").get("message").asText());
        assertEquals(1, status("READ_STATUS_", "r1"));
        assertEquals(1, status("HANDLE_STATUS_", "r1"));
        get(INBOX + "/msgRead?msgId=r2");
        assertEquals(1, status("READ_STATUS_", "r2"));
        assertEquals(0, status("HANDLE_STATUS_", "r2"));
        assertEquals(0, status("READ_STATUS_", "r3"));
    }

    @Test
    void setMsgStatusHandlesTheMessagesOfThoseLogs() throws Exception {
        // Log l2 reaches m2, so both its rows are handled while r1 on log l1 is not.
        assertEquals("设置消息状态成功", post(INBOX + "/setMsgStatus", json("['l2']")).get("message").asText());
        assertEquals(1, status("HANDLE_STATUS_", "r2"));
        assertEquals(1, status("HANDLE_STATUS_", "r3"));
        assertEquals(0, status("HANDLE_STATUS_", "r1"));
    }

    @Test
    void serviceMarksOneReceiverOrAll() {
        // mark changes only u2's row of m2.
        messageReceiverService.mark("m2", "u2");
        assertEquals(0, status("READ_STATUS_", "r2"));
        assertEquals(1, status("READ_STATUS_", "r3"));
        // An empty user id makes msgHandled handle every row of the message.
        messageReceiverService.msgHandled("m2", "");
        assertEquals(1, status("HANDLE_STATUS_", "r2"));
        assertEquals(1, status("HANDLE_STATUS_", "r3"));
        QueryFilter<SysMessage> filter = new QueryFilter<>();
        // Filters on the joined receiver column. The result carries u2's row id and the read flag
        // that mark set.
        filter.addFilter("message_receiver.RECEIVER_ID_", "u2", QueryOP.EQUAL);
        List<SysMessage> messages = messageReceiverService.listJson(filter);
        assertEquals(1, messages.size());
        assertEquals("r3", messages.get(0).getReceiverRowId());
        assertEquals(1, messages.get(0).getReadStatus());
    }
}
