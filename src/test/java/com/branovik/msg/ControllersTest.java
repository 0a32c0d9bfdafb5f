/*
 * Tests the save, getDetail and query endpoints of send records, log details, send-log links and
 * the DingTalk channel. It checks the reply messages, paging totals, property filters, tenant
 * data-source switching, and the one-DingTalk-channel rule.
 */
package com.branovik.msg;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Send records, log details, send-log links and the DingTalk channel through their controllers.
 */
class ControllersTest extends MsgTestBase {

    @Test
    void sendRecordSaveDetailAndQuery() throws Exception {
        // Saving without an id creates a record and replies with the create message.
        assertEquals("添加成功", post("/messageSendManagement/v1/save", json("{'channel':'inner','title':'a'}")).get("message").asText());
        String id = one("select id_ from message_send_management");
        // record(...) saves with the given id, so the reply is the update message.
        assertEquals("更新成功", record("id", id, "title", "b").get("message").asText());
        // A second record on channel sms, for the filter and paging checks below.
        record("channel", "sms", "title", "c");
        assertEquals("b", get("/messageSendManagement/v1/getDetail?id=" + id).at("/value/title").asText());

        // pageSize 1 still reports a total of 2 but returns one row.
        JsonNode page = post("/messageSendManagement/v1/query", json("{'pageBean':{'page':1,'pageSize':1}}"));
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("rows").size());
        // The filter uses the column name CHANNEL_ with EQUAL, so only the sms record matches.
        JsonNode filtered = post("/messageSendManagement/v1/query", json("{'querys':[{'property':'CHANNEL_','value':'sms','operation':'EQUAL'}]}"));
        assertEquals("c", filtered.at("/rows/0/title").asText());
        assertEquals(1, filtered.get("total").asInt());
        // Tenant code 'platform' queries the default data source and sees both records.
        assertEquals(2, post("/messageSendManagement/v1/query", json("{'params':{'tenantCode':'platform'}}")).get("total").asInt());
    }

    @Test
    void tenantQueryRunsOnTheTenantDataSourceOrFails() throws Exception {
        // The row goes into the tenant schema only, so the default query below finds none.
        jdbc.update("insert into test_t1.message_send_management(id_, title_) values ('t', 'tenant')");
        JsonNode tenant = post("/messageSendManagement/v1/query", json("{'params':{'tenantCode':'t1'}}"));
        assertEquals("tenant", tenant.at("/rows/0/title").asText());
        assertEquals(0, post("/messageSendManagement/v1/query", json("{}")).get("total").asInt());
        // An unknown tenant code fails. The cause carries the data-source switch error.
        Exception failed = assertThrows(Exception.class, () -> post("/messageSendManagement/v1/query", json("{'params':{'tenantCode':'nope'}}")));
        assertEquals("切换数据源失败", failed.getCause().getMessage());
    }

    @Test
    void logDetailsAndSendLogLinks() throws Exception {
        // Creates a log detail, and the reply names a create.
        assertEquals("添加消息发送详情成功", post("/messageLogDetail/v1/save", json("{'messageLogId':'l1','receiverUid':'u1','status':1}")).get("message").asText());
        String id = one("select id_ from message_log_detail");
        // Saving with the id updates status to 0, and the reply names an update.
        assertEquals("更新消息发送详情成功", post("/messageLogDetail/v1/save", json("{'id':'" + id + "','status':0}")).get("message").asText());
        assertEquals(0, get("/messageLogDetail/v1/getDetail?id=" + id).at("/value/status").asInt());
        assertEquals("u1", post("/messageLogDetail/v1/query", "{}").at("/rows/0/receiverUid").asText());

        // Stores a link from send record s1 to log l1.
        post("/messageSendlogAssociation/v1/save", json("{'sendId':'s1','messageLogId':'l1'}"));
        String link = one("select id_ from message_sendlog_association");
        assertEquals("l1", get("/messageSendlogAssociation/v1/getDetail?id=" + link).at("/value/messageLogId").asText());
        assertEquals(1, post("/messageSendlogAssociation/v1/query", "{}").get("total").asInt());
    }

    @Test
    void onlyOneDingtalkChannel() throws Exception {
        String channel = "{'agentId':'1001','corpId':'c','appKey':'k','appSecret':'s'}";
        // The first DingTalk channel is created.
        assertEquals("添加消息渠道-钉钉成功", post("/messageServiceDingtalk/v1/save", json(channel)).get("message").asText());
        // A second create is refused: state is false and the message says only one DingTalk
        // channel may exist.
        JsonNode second = post("/messageServiceDingtalk/v1/save", json(channel));
        assertFalse(second.get("state").asBoolean());
        assertEquals("钉钉消息渠道只能有一个", second.get("message").asText());
        String id = one("select id_ from message_service_dingtalk");
        // An update by id is allowed even though a channel already exists.
        assertEquals("更新消息渠道-钉钉成功", post("/messageServiceDingtalk/v1/save", json("{'id':'" + id + "','appKey':'k2'}")).get("message").asText());
        assertEquals("k2", get("/messageServiceDingtalk/v1/getDetail?id=" + id).at("/value/appKey").asText());
        assertEquals(1, post("/messageServiceDingtalk/v1/query", "{}").get("total").asInt());
    }
}
