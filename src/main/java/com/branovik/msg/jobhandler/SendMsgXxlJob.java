/*
 * Scheduler entry that sends one stored send record. The JSON parameter carries tenantCode and
 * sendId, and the tenant datasource is selected unless the code is the platform one.
 * MessageSendManagementManager.sendMsg receives sendId as text, and finally pops the datasource
 * again. An empty parameter ends as SUCCESS with nothing sent, and an exception becomes a FAIL
 * result carrying its message.
 */
package com.branovik.msg.jobhandler;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.fasterxml.jackson.databind.JsonNode;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.TenantDatasourceUtil;
import com.branovik.base.util.TenantUtil;
import com.branovik.msg.persistence.manager.MessageSendManagementManager;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SendMsgXxlJob {
    @Resource
    MessageSendManagementManager messageSendManagementManager;

    @XxlJob("sendMsgXxlJob")
    public ReturnT<String> sendMsgXxlJob(String param) throws Exception {
        XxlJobLogger.log("XXL-JOB, 开始执行定时发送消息任务.");
        if(StringUtil.isEmpty(param)){
            XxlJobLogger.log("XXL-JOB, 未传入参数.");
            return ReturnT.SUCCESS;
        }
        // Example: {"tenantCode":"t1","sendId":"42"} sends record 42 on t1's datasource; without
        // tenantCode the empty string is handed to isPlatform.
        JsonNode jsonNode = JsonUtil.toJsonNode(param);
        String tenantCode = "";
        if(jsonNode.hasNonNull("tenantCode")){
            tenantCode = jsonNode.get("tenantCode").asText();
        }
        //判断若为系统平台标识,则不切换数据源
        if(!TenantUtil.isPlatform(tenantCode)){
            //切换为具体租户数据源
            TenantDatasourceUtil.switchDataSource(tenantCode);
        }

        try {
            // Without "sendId", get() returns null and asText() throws here. The catch below
            // reports it to the scheduler as FAIL.
            messageSendManagementManager.sendMsg(jsonNode.get("sendId").asText());
        }catch (Exception e){
            e.printStackTrace();
            return new ReturnT<String>(ReturnT.FAIL_CODE, e.getMessage());
        }finally {
            // This mirrors the switch test, so each switch is matched by one poll even when
            // sendMsg throws.
            if(!TenantUtil.isPlatform(tenantCode)) {
                //切换为默认数据源
                DynamicDataSourceContextHolder.poll();
            }
        }


        XxlJobLogger.log("XXL-JOB, 成功执行定时发送消息任务.");
        return ReturnT.SUCCESS;
    }
}
