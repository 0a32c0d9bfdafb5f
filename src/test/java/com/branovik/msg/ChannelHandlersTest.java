/*
 * Tests the DingTalk and SMS channels against an HTTPS server that records each exchange, which
 * the tests read back through received(path). Before each test, setup inserts one DingTalk and one
 * SMS channel, two templates with their variables, and clears the DingTalk handler's cached token.
 * Sends go through the sendMsg endpoint, through the handlers directly, or through the notice
 * queue. Each test then checks the outgoing request bodies and the message_log and
 * message_log_detail rows.
 */
package com.branovik.msg;

import com.branovik.base.jms.JmsActor;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.JmsNoticeConsumerService;
import com.branovik.base.jms.Notice;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.msg.jms.impl.DingTalkHandler;
import com.branovik.msg.jms.impl.SmsHandler;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The DingTalk and SMS channels against the HTTPS stand-in of their servers (stubs/oapi_sms.py).
 */
class ChannelHandlersTest extends MsgTestBase {

    /**
     * Two system users. The DingTalk assertions expect them to arrive as ding_u1 and ding_u2.
     */
    static final String USERS = json("{'systemUser':[{'id':'u1'},{'id':'u2'}]}");

    @Autowired
    DingTalkHandler dingTalkHandler;

    @Autowired
    SmsHandler smsHandler;

    @Autowired
    JmsNoticeConsumerService jmsNoticeConsumerService;

    @BeforeEach
    void channels() {
        // Values follow the table's column order: id, agent id 1001, corp id, app key, app secret.
        // The failure test later rewrites the agent id and the secret.
        jdbc.update("insert into message_service_dingtalk values ('d', '1001', 'dingcorp', 'dingkey', 'dingsecret')");
        // The failure test later rewrites app_key_ to a wrong key and then deletes this row.
        jdbc.update("insert into message_service_sms values ('s', 'AKIDtest', 'secretkey', '1400000001', '测试签名')");
        // Template 'welcome' has SMS template number 100001 and a mobile URL. Template 'nosms' has
        // neither, and smsFailuresAreLogged uses it for the missing SMS template id case.
        jdbc.update("insert into message_tpl(ID_, KEY_, TYPE_KEY_, SUBJECT_, HTML_, SMS_TEMPLATE_NO_, MOBILE_URL) values"
                + " ('t1', 'welcome', '1', '欢迎${name}', '<b>${name}</b>，${day}见', '100001', 'http://app/todo?id=${name}'),"
                + " ('t2', 'nosms', '0', 's', 'h', null, null)");
        // Variables name and day default to 某人 and 周日. A third variable, with a different type
        // value, is also linked to 'welcome', yet the SMS assertion expects only two parameters.
        jdbc.update("insert into message_vars values ('v1', 'name', '1', '某人'), ('v2', 'day', '1', '周日'), ('v3', 'x', '2', 'y')");
        jdbc.update("insert into message_tpl_var values ('tv1', 't1', 'v1'), ('tv2', 't1', 'v2'), ('tv3', 't1', 'v3')");
        // The handler keeps its token between sends. Clearing it makes the next send fetch a new
        // one, which dingTalkImageAndTokenReuse counts.
        dingTalkHandler.clearToken();
    }

    /**
     * Follows a send record's link to the log that send produced and reads one column of it.
     */
    String logOf(String sendId, String column) {
        return one("select l." + column + " from message_log l join message_sendlog_association a on a.message_log_id_ = l.ID_ where a.send_id_ = ?", sendId);
    }

    /**
     * Each captured exchange has a "request" and a "response" node. With nothing captured at the
     * path, get(-1) throws.
     */
    JsonNode lastSent(String path) throws Exception {
        List<JsonNode> sent = received(path);
        return sent.get(sent.size() - 1);
    }

    @Test
    void dingTalkMarkdownAndTemplateCards() throws Exception {
        // contentType 2 means custom title and HTML content, not a template.
        record("id", "d1", "channel", "dingTalk", "contentType", "2", "title", "标题", "content", "<p>内容</p>", "recievers", USERS);
        get("/messageSendManagement/v1/sendMsg?id=d1");
        // Status "2" is success, as the count comment in the send manager states.
        assertEquals("2", logOf("d1", "status_"));
        JsonNode sent = lastSent("/topapi/message/corpconversation/asyncsend_v2").get("request");
        assertEquals("ding_u1,ding_u2", sent.get("userid_list").asText());
        assertEquals("markdown", sent.at("/msg/msgtype").asText());
        // The markdown is a level-3 title, a level-5 line starting with a four-digit year, and the
        // content with its tags stripped. Lines end with two spaces and a newline.
        assertTrue(sent.at("/msg/markdown/text").asText().matches("(?s)### 标题  \n  ##### \\d{4}年.*\n  内容  \n  "));
        // One detail row per receiver, both with status 1.
        assertEquals(2, count("select count(*) from message_log_detail where status_ = 1"));

        // The template send overrides name with 张三, takes day from its default, and adds nodeName,
        // which is not a template variable.
        record("id", "d2", "channel", "dingTalk", "contentType", "1", "templatekey", "welcome", "content", "",
                "vars", json("[{'key':'name','value':'张三'},{'key':'nodeName','value':'审批'}]"), "recievers", USERS);
        get("/messageSendManagement/v1/sendMsg?id=d2");
        sent = lastSent("/topapi/message/corpconversation/asyncsend_v2").get("request");
        // The title comes from the template subject 欢迎${name} with the override applied.
        assertEquals("欢迎张三", sent.at("/msg/markdown/title").asText());
        // The <b> tags are stripped, day falls back to 周日, and nodeName adds a line naming the
        // current process node.
        assertTrue(sent.at("/msg/markdown/text").asText().contains("张三，周日见  \n  当前流程节点为：审批"));
    }

    @Test
    void dingTalkTodoCardLinksThroughTheMobileLogin() throws Exception {
        // The '&' in the URL shows that the redirect is URL-encoded.
        String url = "http://app/form?id=1&x=2";
        record("id", "d1", "channel", "dingTalk", "messageType", "todo", "contentType", "2", "title", "待办", "content", "c",
                "mobileUrl", url, "recievers", USERS);
        get("/messageSendManagement/v1/sendMsg?id=d1");
        JsonNode card = lastSent("/topapi/message/corpconversation/asyncsend_v2").at("/request/msg");
        assertEquals("action_card", card.get("msgtype").asText());
        String redirect = URLEncoder.encode(url, StandardCharsets.UTF_8);
        // With no tenant header, the login path has no tenant segment.
        assertEquals("http://127.0.0.1:8081/dingTalk?corpid=dingcorp&redirect_uri=" + redirect, card.at("/action_card/single_url").asText());
        get("/messageSendManagement/v1/sendMsg?id=d1", "X-Tenant-Code", "t1");
        card = lastSent("/topapi/message/corpconversation/asyncsend_v2").at("/request/msg");
        assertEquals("http://127.0.0.1:8081/login/t1/dingTalk?corpid=dingcorp&redirect_uri=" + redirect, card.at("/action_card/single_url").asText());
    }

    @Test
    void dingTalkImageAndTokenReuse() throws Exception {
        // The server keeps exchanges from earlier tests, so token fetches are counted against this
        // baseline.
        int tokens = received("/gettoken").size();
        // An attached file makes an image message. The file is uploaded first to get a media id.
        record("id", "d1", "channel", "dingTalk", "contentType", "2", "title", "图", "content", "c", "recievers", USERS, "file", json("[{'id':'logo.png'}]"));
        get("/messageSendManagement/v1/sendMsg?id=d1");
        // The image message must carry the media id that the upload response returned.
        String mediaId = lastSent("/media/upload").at("/response/media_id").asText();
        JsonNode msg = lastSent("/topapi/message/corpconversation/asyncsend_v2").at("/request/msg");
        assertEquals("image", msg.get("msgtype").asText());
        assertEquals(mediaId, msg.at("/image/media_id").asText());
        get("/messageSendManagement/v1/sendMsg?id=d1");
        // Two sends cost one token fetch, because the second send reuses the cached token.
        assertEquals(tokens + 1, received("/gettoken").size());
        dingTalkHandler.clearToken();
        get("/messageSendManagement/v1/sendMsg?id=d1");
        // After clearToken, the third send fetches a new token.
        assertEquals(tokens + 2, received("/gettoken").size());
        // All three sends are logged as successful.
        assertEquals(3, count("select count(*) from message_log where status_ = 2"));
    }

    @Test
    void dingTalkFailuresAreLogged() throws Exception {
        record("id", "d1", "channel", "dingTalk", "contentType", "2", "title", "t", "content", "c", "recievers", USERS);
        // A non-numeric agent id fails number parsing, and the log keeps the NumberFormatException
        // message.
        jdbc.update("update message_service_dingtalk set agent_id_ = 'abc'");
        get("/messageSendManagement/v1/sendMsg?id=d1");
        assertEquals("For input string: \"abc\"", one("select EXCEPTION_ from message_log where status_ = 3"));
        // A wrong secret makes the token request fail, and the log message starts with the
        // token-failure prefix.
        jdbc.update("update message_service_dingtalk set agent_id_ = '1001', app_secret_ = 'wrong'");
        // Logs are cleared between steps, so each query sees only that step's failed row.
        jdbc.update("delete from message_log");
        get("/messageSendManagement/v1/sendMsg?id=d1");
        assertTrue(one("select EXCEPTION_ from message_log where status_ = 3").startsWith("获取accessToken失败:<br>"));
        // With no channel row, the send fails with the channel configuration error.
        jdbc.update("delete from message_service_dingtalk");
        jdbc.update("delete from message_log");
        get("/messageSendManagement/v1/sendMsg?id=d1");
        assertEquals("渠道管理配置有误", one("select EXCEPTION_ from message_log where status_ = 3"));
        // No failure case marks any detail row as successful.
        assertEquals(0, count("select count(*) from message_log_detail where status_ = 1"));
    }

    @Test
    void smsSendsTheTemplateParametersInTheirOrder() throws Exception {
        // The vars supply only name, so day keeps its default.
        record("id", "m1", "channel", "sms", "contentType", "1", "templatekey", "welcome",
                "vars", json("[{'key':'name','value':'张三'}]"), "recievers", USERS);
        get("/messageSendManagement/v1/sendMsg?id=m1");
        assertEquals("2", logOf("m1", "status_"));
        JsonNode sent = lastSent("/").get("request");
        // Parameters are sent as an ordered array, name then day, with no keys.
        assertEquals("[\"张三\",\"周日\"]", sent.get("TemplateParamSet").toString());
        assertEquals("100001", sent.get("TemplateId").asText());
        // The numbers of u1 and u2 appear in receiver order, one with a +86 prefix and one
        // without.
        assertEquals("[\"13800000001\",\"+8613800000002\"]", sent.get("PhoneNumberSet").toString());
        assertEquals(2, count("select count(*) from message_log_detail where status_ = 1"));
    }

    @Test
    void smsBatchWithABadNumberFails() {
        // Calls the handler directly with pipe-separated phone numbers, one of them invalid.
        JmsMessage message = sms("13800000001|12345", "welcome");
        // send returns true because the batch reached the server. The server's number error still
        // marks the log failed (status 3), and both detail rows stay 0.
        assertTrue(smsHandler.send(message));
        assertEquals("3", one("select status_ from message_log where ID_ = ?", message.getLogId()));
        assertTrue(one("select EXCEPTION_ from message_log where ID_ = ?", message.getLogId()).contains("InvalidParameterValue.IncorrectPhoneNumber"));
        assertEquals(2, count("select count(*) from message_log_detail where status_ = 0"));
    }

    @Test
    void smsFailuresAreLogged() {
        // Four failure paths are tried in turn: unknown template, template without SMS id, wrong
        // key, and no channel row. Each returns false and leaves one failed log.
        assertFalse(smsHandler.send(sms("13800000001", "missing")));
        assertFalse(smsHandler.send(sms("13800000001", "nosms")));
        jdbc.update("update message_service_sms set app_key_ = 'AKIDwrong'");
        assertFalse(smsHandler.send(sms("13800000001", "welcome")));
        jdbc.update("delete from message_service_sms");
        assertFalse(smsHandler.send(sms("13800000001", "welcome")));
        // The messages are compared as a set, so their order in the table does not matter.
        assertEquals(Set.of("模板管理配置有误", "没有设置短信模板Id 发送失败", "密钥不存在", "渠道管理配置有误"),
                Set.copyOf(jdbc.queryForList("select EXCEPTION_ from message_log", String.class)));
        assertEquals(4, count("select count(*) from message_log where status_ = 3"));
        // Only one of the four failures leaves a detail row.
        assertEquals(1, count("select count(*) from message_log_detail where status_ = 0"));
    }

    /**
     * Builds an SMS message whose title is the template key. The vars sit in a mutable HashMap
     * that overrides name.
     */
    JmsMessage sms(String receivers, String templateKey) {
        JmsMessage message = new JmsMessage();
        message.setNotifyType("sms");
        message.setTitle(templateKey);
        message.setRecievers(receivers);
        message.setTemplateKey(templateKey);
        message.setVars(new HashMap<>(Map.of("name", "李四")));
        return message;
    }

    @Test
    void noticeSendsThroughDingTalkAndSms() throws Exception {
        // One notice goes to two channels and one actor who has both an id and a mobile.
        Notice notice = new Notice();
        notice.setMessageTypes(new NoticeMessageType[] {NoticeMessageType.SMS, NoticeMessageType.DINGTALK});
        notice.setTemplateKey("welcome");
        notice.setContent("通知");
        notice.setVars(new HashMap<>(Map.of("name", "王五")));
        JmsActor actor = new JmsActor();
        actor.setId("u3");
        actor.setMobile("13800000003");
        notice.setReceiver(List.of(actor));
        jmsNoticeConsumerService.sendNotice2Jms(notice);
        // Queue delivery is asynchronous, so the test polls up to 50 times at 100 ms until two
        // logs succeed.
        for (int i = 0; i < 50 && count("select count(*) from message_log where status_ = 2") < 2; i++) {
            Thread.sleep(100);
        }
        // The SMS log records the actor's mobile, and the DingTalk log records the ding_ id.
        assertEquals("13800000003", one("select RECEIVERS_ from message_log where channel_ = 'sms' and status_ = 2"));
        assertEquals("ding_u3", one("select RECEIVERS_ from message_log where channel_ = 'dingTalk' and status_ = 2"));
    }
}
