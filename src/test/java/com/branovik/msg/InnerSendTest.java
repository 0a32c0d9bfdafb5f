/*
 * Tests sending through the send-record endpoint, JmsHandlerUtil, the in-process JmsProducer and
 * the inner channel, with user and file lookups. It checks the logs, the detail rows, the inbox
 * rows, the per-record counts and how receivers become addresses for SMS and mail. It also covers
 * notices queued through the consumer service and a direct inner send that fails on a missing
 * attachment.
 */
package com.branovik.msg;

import com.branovik.base.exception.RequiredException;
import com.branovik.base.jms.AttachmentVo;
import com.branovik.base.jms.JmsActor;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.JmsNoticeConsumerService;
import com.branovik.base.jms.Notice;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.base.util.JsonUtil;
import com.branovik.msg.jms.impl.InnerHandler;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Sending through JmsHandlerUtil, the in-process JmsProducer and the inner channel, with the
 * user center and file store stand-in.
 */
class InnerSendTest extends MsgTestBase {

    /**
     * Mixes three receiver kinds: system users, named external users, and a message group whose
     * members sit in message_group_user.
     */
    static final String RECEIVERS = json("{'systemUser':[{'id':'u1'},{'id':'u4'}],'externalUsers':[{'id':'x1','name':'外部'}],'messageGroup':[{'id':'g1'}]}");

    @Autowired
    JmsNoticeConsumerService jmsNoticeConsumerService;

    @Autowired
    InnerHandler innerHandler;

    /**
     * Adds template 'welcome' with defaults for name and day, and group g1 holding member u3.
     */
    void template() {
        jdbc.update("insert into message_tpl(ID_, KEY_, TYPE_KEY_, SUBJECT_, HTML_) values ('t1', 'welcome', '0', '欢迎${name}', '<p>${name}，${day}见</p>')");
        jdbc.update("insert into message_vars values ('v1', 'name', '1', '某人'), ('v2', 'day', '1', '周日')");
        jdbc.update("insert into message_tpl_var values ('tv1', 't1', 'v1'), ('tv2', 't1', 'v2')");
        jdbc.update("insert into message_group_user(id_, user_json_) values ('g1', ?)",
                json("[{'id':'u3','fullname':'王五','mobile':'13800000003','email':'wangwu@example.com'}]"));
    }

    @Test
    void innerRecordWithTemplateFileAndAllReceiverKinds() throws Exception {
        template();
        // The file entry's response fileId becomes the message image.
        record("id", "s1", "channel", "inner", "messageType", "msg", "contentType", "1", "templatekey", "welcome",
                "vars", json("[{'key':'name','value':'张三'}]"), "recievers", RECEIVERS,
                "file", json("[{'response':{'fileId':'logo.png'}}]"));
        assertTrue(get("/messageSendManagement/v1/sendMsg?id=s1").get("state").asBoolean());

        String logId = one("select message_log_id_ from message_sendlog_association where send_id_ = 's1'");
        assertEquals("2", one("select status_ from message_log where ID_ = ?", logId));
        // Receivers are ordered as system users, then external users, then group members.
        assertEquals("u1|u4|x1|u3", one("select RECEIVERS_ from message_log where ID_ = ?", logId));
        // Names follow the same order. Each system user's name comes from the user lookup.
        assertEquals("张三|赵六|外部|王五", one("select RECEIVERS_NAME_ from message_log where ID_ = ?", logId));
        assertEquals("赵六", one("select receiver_ from message_log_detail where message_log_id_ = ? and receiver_uid_ = 'u4'", logId));
        // All four receivers get a successful detail row.
        assertEquals(4, count("select count(*) from message_log_detail where message_log_id_ = ? and status_ = 1", logId));
        // The template is rendered with name overridden and day left at its default.
        assertEquals("欢迎张三", one("select SUBJECT_ from sys_message where MESSAGE_LOG_ID_ = ?", logId));
        assertEquals("<p>张三，周日见</p>", one("select CONTENT_ from sys_message"));
        // The image is stored inline as a PNG data URL.
        assertTrue(one("select IMAGE_URL_ from sys_message").startsWith("data:image/png;base64,iVBORw0KGgo"));
        // One inbox row for each of the four receivers.
        assertEquals(4, count("select count(*) from message_receiver"));

        JsonNode inbox = post("/msg/messageReceiver/v1/listJson", "{}", "X-User-Id", "u3");
        assertEquals("欢迎张三", inbox.at("/rows/0/subject").asText());
        // An external user reads its inbox by its external id.
        assertEquals(1, get("/msg/messageReceiver/v1/getCount", "X-User-Id", "x1").at("/value/unread").asInt());
        JsonNode detail = get("/messageSendManagement/v1/getDetail?id=s1").get("value");
        // The detail counts come from the one link to a successful log.
        assertEquals(1, detail.get("successCount").asInt());
        assertEquals(0, detail.get("failCount").asInt());
    }

    @Test
    void customContentAndSendAll() throws Exception {
        record("id", "s1", "channel", "inner", "contentType", "2", "title", "自定义", "content", "正文", "recievers", json("{'systemUser':[{'id':'u2'}]}"));
        record("id", "s2", "channel", "inner", "contentType", "2", "title", "第二条", "content", "正文", "recievers", json("{'externalUsers':[{'id':'x2','name':'乙'}]}"));
        // An external user with no name, whose send fails.
        record("id", "s3", "channel", "inner", "contentType", "2", "title", "无名", "content", "正文", "recievers", json("{'externalUsers':[{'id':'x3'}]}"));
        // The endpoint reports success even though one of the three sends fails.
        assertTrue(post("/messageSendManagement/v1/sendMsgAll", json("['s1','s2','s3']")).get("state").asBoolean());
        // Every send adds a link, including the failed one.
        assertEquals(3, count("select count(*) from message_sendlog_association"));
        // Only two of the three logs succeed.
        assertEquals(2, count("select count(*) from message_log where status_ = 2"));
        assertEquals("3", one("select l.status_ from message_log l join message_sendlog_association a on a.message_log_id_ = l.ID_ where a.send_id_ = 's3'"));
        assertEquals("自定义", post("/msg/messageReceiver/v1/listJson", "{}", "X-User-Id", "u2").at("/rows/0/subject").asText());
        assertEquals("第二条", post("/msg/messageReceiver/v1/listJson", "{}", "X-User-Id", "x2").at("/rows/0/subject").asText());
    }

    @Test
    void smsAndMailReceiversAreAddresses() throws Exception {
        template();
        // For SMS, system users and group members become mobile numbers and the external id is
        // used as given. u4 adds no entry.
        record("id", "s1", "channel", "sms", "contentType", "2", "recievers", RECEIVERS);
        // For mail, the to-list and cc-list become email addresses, and an external cc id is used
        // as the address.
        record("id", "s2", "channel", "mail", "contentType", "2", "title", "邮件", "recievers", json("{'systemUser':[{'id':'u1'},{'id':'u4'}]}"),
                "cc", json("{'systemUser':[{'id':'u2'}],'externalUsers':[{'id':'cc@example.com'}]}"));
        get("/messageSendManagement/v1/sendMsg?id=s1");
        get("/messageSendManagement/v1/sendMsg?id=s2");
        assertEquals("13800000001|x1|13800000003", one("select RECEIVERS_ from message_log where channel_ = 'sms'"));
        // Only one of the two system users in the to-list gets an address.
        assertEquals("zhangsan@example.com", one("select RECEIVERS_ from message_log where channel_ = 'mail'"));
        JsonNode mail = JsonUtil.toJsonNode(one("select MSG_VO_ from message_log where channel_ = 'mail'"));
        // Cc addresses are the cc system user's email followed by the external address,
        // pipe-joined.
        assertEquals("lisi@example.com|cc@example.com", mail.get("copyTos").asText());
        assertEquals("zhangsan@example.com", mail.get("recievers").asText());
        // The mail log ends with status "1", not the "2" of the other sends.
        assertEquals("1", one("select status_ from message_log where channel_ = 'mail'"));
    }

    @Test
    void noticesReachTheChannelsThroughTheQueue() throws Exception {
        // One notice is addressed by actor id, the other by account names.
        Notice byActor = notice("给成员");
        JmsActor actor = new JmsActor();
        actor.setId("u9");
        actor.setName("成员");
        byActor.setReceiver(List.of(actor));
        jmsNoticeConsumerService.sendNotice2Jms(byActor);
        Notice byAccount = notice("给账号");
        byAccount.setReceivers(List.of("zhangsan", "lisi"));
        byAccount.setSender("wangwu");
        jmsNoticeConsumerService.sendNotice2Jms(byAccount);

        // Queue delivery is asynchronous, so the test polls up to 5 s for two successful logs.
        for (int i = 0; i < 50 && count("select count(*) from message_log where status_ = 2") < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals("u9", one("select RECEIVER_ID_ from message_receiver r join sys_message m on m.ID_ = r.MSG_ID_ where m.SUBJECT_ = '给成员'"));
        // Account names resolve to user ids and full names in the order given.
        assertEquals("u1|u2", one("select RECEIVERS_ from message_log where SUBJECT_ = '给账号'"));
        assertEquals("张三|李四", one("select RECEIVERS_NAME_ from message_log where SUBJECT_ = '给账号'"));
        assertEquals(2, count("select count(*) from message_log_detail d join message_log l on l.ID_ = d.message_log_id_ where l.SUBJECT_ = '给账号'"));

        // Unwraps the Spring proxy so sendNotice runs directly and its exception reaches the test.
        JmsNoticeConsumerService consumer = AopTestUtils.getTargetObject(jmsNoticeConsumerService);
        // A notice with no receivers is rejected with a RequiredException.
        RequiredException none = assertThrows(RequiredException.class, () -> consumer.sendNotice(notice("无人")));
        assertEquals("The 'receivers' in 'Notice' is required.", none.getMessage());
    }

    /**
     * Builds a notice for the inner and mail channels with empty vars and no receivers set.
     */
    Notice notice(String subject) {
        Notice notice = new Notice();
        notice.setMessageTypes(new NoticeMessageType[] {NoticeMessageType.INNER, NoticeMessageType.MAIL});
        notice.setSubject(subject);
        notice.setContent("内容");
        notice.setVars(Map.of());
        return notice;
    }

    @Test
    void aFailedInnerSendIsLoggedAsFailed() {
        // Calls the inner handler directly with an attachment that cannot be found.
        JmsMessage message = new JmsMessage();
        message.setNotifyType("inner");
        message.setTitle("附件丢失");
        message.setRecievers("u1|u2");
        message.setRecieverNames("张三|李四");
        AttachmentVo missing = new AttachmentVo();
        missing.setFileName("missing.png");
        missing.setPath("missing.png");
        message.setAttachment(List.of(missing));
        // send returns false, the log is marked failed, both detail rows stay 0, and no inbox
        // message is written.
        assertFalse(innerHandler.send(message));
        assertEquals("3", one("select status_ from message_log where ID_ = ?", message.getLogId()));
        assertEquals(2, count("select count(*) from message_log_detail where message_log_id_ = ? and status_ = 0", message.getLogId()));
        assertEquals(0, count("select count(*) from sys_message"));
    }
}
