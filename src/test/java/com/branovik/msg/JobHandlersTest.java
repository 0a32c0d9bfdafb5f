/*
 * Exercises the three job handlers against the test and test_t1 schemas. One test triggers the
 * send job over HTTP through the executor's /run endpoint, and the others call the handler beans
 * directly. Each test seeds rows with raw SQL through the inherited jdbc, runs a handler, then
 * reads statuses and counts back. The base class empties every listed table in both schemas before
 * each test, so no test relies on another's rows.
 */
package com.branovik.msg;

import com.branovik.base.util.JsonUtil;
import com.branovik.msg.jobhandler.DelMsgLogXxlJob;
import com.branovik.msg.jobhandler.MsgReinvokeXxlJob;
import com.branovik.msg.jobhandler.SendMsgXxlJob;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The XXL-JOB job handlers, on the main and on tenant t1's data source.
 */
class JobHandlersTest extends MsgTestBase {

    /**
     * Message body for the retry test; %s takes the log id through formatted, and json() turns the
     * single quotes into double ones before the body is stored in MSG_VO_.
     */
    static final String INNER = "{'notifyType':'inner','title':'重试','recievers':'u1','recieverNames':'张三','logId':'%s'}";

    @Autowired
    SendMsgXxlJob sendMsgXxlJob;

    @Autowired
    DelMsgLogXxlJob delMsgLogXxlJob;

    @Autowired
    MsgReinvokeXxlJob msgReinvokeXxlJob;

    /**
     * Inserts an inner-channel send record with the given id into the named schema, so a caller
     * picks main (test) or tenant (test_t1) rows; recievers_ holds one external user as JSON.
     */
    void inner(String schema, String id) {
        jdbc.update("insert into " + schema + ".message_send_management(id_, CHANNEL_, CONTENT_TYPE_, title_, content_, recievers_) values (?, 'inner', '2', 't', 'c', ?)",
                id, json("{'externalUsers':[{'id':'x1','name':'外'}]}"));
    }

    @Test
    void theExecutorRunsSendMsgJob() throws Exception {
        inner("test", "s1");
        HttpHeaders headers = new HttpHeaders();
        // The test expects code 200 back, so this header value has to match the executor's
        // configured access token.
        headers.set("XXL-JOB-ACCESS-TOKEN", "msg-token");
        headers.set("Content-Type", "application/json");
        // Trigger body in the shape an admin would post: BEAN glue names the handler bean, and
        // executorParams carries the sendId as a JSON string.
        String trigger = JsonUtil.toJson(Map.of("jobId", 1, "executorHandler", "sendMsgXxlJob", "executorParams", json("{'sendId':'s1'}"),
                "executorBlockStrategy", "SERIAL_EXECUTION", "logId", 1, "logDateTime", System.currentTimeMillis(), "glueType", "BEAN", "broadcastTotal", 1));
        // Port 9998 is the executor port set in the base class's SpringBootTest properties.
        String answer = new RestTemplate().postForObject("http://127.0.0.1:9998/run", new HttpEntity<>(trigger, headers), String.class);
        // Spaces are stripped before comparing; the job itself finishes later, hence the polling
        // below.
        assertEquals("{\"code\":200}", answer.replace(" ", ""));
        // Polls up to 50 times at 100 ms, about 5 seconds, until an association row appears; if
        // none ever does, the query below finds no row and throws.
        for (int i = 0; i < 50 && count("select count(*) from message_sendlog_association") == 0; i++) {
            Thread.sleep(100);
        }
        // The log linked to s1 must end with status_ 2, the same value the reinvoke test expects
        // after a retry.
        assertEquals("2", one("select l.status_ from message_log l join message_sendlog_association a on a.message_log_id_ = l.ID_ where a.send_id_ = 's1'"));
    }

    @Test
    void sendMsgJobOnATenantAndWithoutARecord() throws Exception {
        // The record sits only in test_t1, so the job finds it only when tenantCode t1 routes it
        // to that schema.
        inner("test_t1", "s1");
        assertEquals(ReturnT.SUCCESS_CODE, sendMsgXxlJob.sendMsgXxlJob(json("{'tenantCode':'t1','sendId':'s1'}")).getCode());
        assertEquals("2", one("select l.status_ from test_t1.message_log l join test_t1.message_sendlog_association a on a.message_log_id_ = l.ID_ where a.send_id_ = 's1'"));
        assertEquals(1, count("select count(*) from test_t1.sys_message"));
        // Nothing may be written to the main schema for a tenant run.
        assertEquals(0, count("select count(*) from test.message_log"));
        // Params with an empty tenantCode and no sendId must give FAIL_CODE.
        assertEquals(ReturnT.FAIL_CODE, sendMsgXxlJob.sendMsgXxlJob(json("{'tenantCode':''}")).getCode());
        // A blank parameter string still reports success, and the next check shows it writes no
        // log.
        assertEquals(ReturnT.SUCCESS_CODE, sendMsgXxlJob.sendMsgXxlJob(" ").getCode());
        assertEquals(0, count("select count(*) from test.message_log"));
    }

    @Test
    void delMsgLogJobDeletesOnlyOldLogsAndTheirDetails() throws Exception {
        // One log four months old and one two months old, measured by the database clock.
        jdbc.update("insert into message_log(ID_, CREATE_TIME_) values ('old', now() - interval 4 month), ('new', now() - interval 2 month)");
        jdbc.update("insert into message_log_detail(id_, message_log_id_) values ('d1', 'old'), ('d2', 'new')");
        // Without a month parameter both logs survive.
        delMsgLogXxlJob.delMsgLogXxlJob(json("{'tenantCode':''}"));
        assertEquals(2, count("select count(*) from message_log"));
        // With month 3 the four-month-old log and its detail d1 are removed, while the
        // two-month-old log and d2 stay.
        delMsgLogXxlJob.delMsgLogXxlJob(json("{'tenantCode':'','month':3}"));
        assertEquals("new", one("select ID_ from message_log"));
        assertEquals("d2", one("select id_ from message_log_detail"));
    }

    @Test
    void reinvokeJobSendsFailedLogsAgain() throws Exception {
        // f1 has status 3 and no retry count; ok has status 2 and must be left alone.
        jdbc.update("insert into message_log(ID_, status_, MSG_VO_) values ('f1', 3, ?), ('ok', 2, ?)", json(INNER.formatted("f1")), json(INNER.formatted("ok")));
        // A status 3 log in the tenant schema that already has one retry.
        jdbc.update("insert into test_t1.message_log(ID_, status_, RETRY_COUNT_, MSG_VO_) values ('f2', 3, 1, ?)", json(INNER.formatted("f2")));
        // An empty tenant code handles the main schema only, so f2 is still 3 afterwards.
        msgReinvokeXxlJob.msgReinvokeXxlJob("");
        assertEquals("2", one("select status_ from message_log where ID_ = 'f1'"));
        assertEquals("1", one("select RETRY_COUNT_ from message_log where ID_ = 'f1'"));
        // A log not in status 3 is not retried, so its RETRY_COUNT_ stays null.
        assertEquals(null, one("select RETRY_COUNT_ from message_log where ID_ = 'ok'"));
        assertEquals("3", one("select status_ from test_t1.message_log where ID_ = 'f2'"));
        // On the t1 run f2 moves to status 2, its count goes from 1 to 2, and a sys_message row
        // points back to it.
        msgReinvokeXxlJob.msgReinvokeXxlJob("t1");
        assertEquals("2", one("select status_ from test_t1.message_log where ID_ = 'f2'"));
        assertEquals("2", one("select RETRY_COUNT_ from test_t1.message_log where ID_ = 'f2'"));
        assertEquals("f2", one("select MESSAGE_LOG_ID_ from test_t1.sys_message"));
    }
}
