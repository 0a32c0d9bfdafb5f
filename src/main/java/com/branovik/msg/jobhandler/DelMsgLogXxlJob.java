/*
 * Scheduler entry that deletes message logs for one tenant. It parses a JSON parameter holding
 * tenantCode and month, then selects that tenant's datasource unless the code is the platform one.
 * It calls MessageLogManager.delMsgLog and pops the datasource again in finally. A missing
 * parameter or month ends the run as SUCCESS with nothing deleted, and an exception from the
 * delete goes back to XXL-JOB as FAIL with its message.
 */
package com.branovik.msg.jobhandler;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.fasterxml.jackson.databind.JsonNode;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.TenantDatasourceUtil;
import com.branovik.base.util.TenantUtil;
import com.branovik.msg.persistence.manager.MessageLogManager;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class DelMsgLogXxlJob {

    @Resource
    MessageLogManager messageLogManager;

    @XxlJob("delMsgLogXxlJob")
    public ReturnT<String> delMsgLogXxlJob(String param) throws Exception {
        XxlJobLogger.log("XXL-JOB, 开始执行定时发送消息任务.");
        if(StringUtil.isEmpty(param)){
            XxlJobLogger.log("XXL-JOB, 未传入参数.");
            return ReturnT.SUCCESS;
        }
        JsonNode jsonNode = JsonUtil.toJsonNode(param);
        String tenantCode = "";
        if(jsonNode.hasNonNull("tenantCode")){
            tenantCode = jsonNode.get("tenantCode").asText();
        }
        Integer month = -1;
        if(jsonNode.hasNonNull("month")){
            // Jackson's asInt gives 0 for text it cannot read as a number, so only an absent or
            // null month stays -1 and stops the run.
            month = jsonNode.get("month").asInt();
        }
        if(Objects.equals(-1,month)||month==null){
            XxlJobLogger.log("XXL-JOB, 未传入月份.");
            return ReturnT.SUCCESS;
        }
        if(!TenantUtil.isPlatform(tenantCode)){
            //切换为具体租户数据源
            TenantDatasourceUtil.switchDataSource(tenantCode);
        }
        try {
            messageLogManager.delMsgLog(month);
        }catch (Exception e){
            e.printStackTrace();
            return new ReturnT<String>(ReturnT.FAIL_CODE, e.getMessage());
        }finally {
            if(!TenantUtil.isPlatform(tenantCode)){
                //切换为默认数据源
                DynamicDataSourceContextHolder.poll();
            }
        }

        XxlJobLogger.log("XXL-JOB, 成功执行定时发送消息任务.");
        return ReturnT.SUCCESS;
    }
}
