/*
 * Scheduler entry that retries stored messages for one tenant. Here the raw parameter is the
 * tenant code itself, not JSON. Unless it is the platform code, the tenant's datasource is
 * selected, MessageLogManager.reinvokeAll runs, and finally pops the datasource again.
 */
package com.branovik.msg.jobhandler;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.util.TenantDatasourceUtil;
import com.branovik.base.util.TenantUtil;
import com.branovik.msg.persistence.manager.MessageLogManager;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * @description 消息重新调用任务
 */
@Component
public class MsgReinvokeXxlJob {

    @Resource
    MessageLogManager messageLogManager;

    @XxlJob("msgReinvokeXxlJob")
    public ReturnT<String> msgReinvokeXxlJob(String param) throws Exception {
        XxlJobLogger.log("XXL-JOB, 开始执行重试消息任务.");
        if(!TenantUtil.isPlatform(param)){
            //切换为具体租户数据源
            TenantDatasourceUtil.switchDataSource(param);
        }

        try {
            messageLogManager.reinvokeAll();
        }catch (Exception e){
            // Errors are printed and reported to the scheduler as FAIL.
            e.printStackTrace();
            return new ReturnT<String>(ReturnT.FAIL_CODE, e.getMessage());
        }finally {
            // The same test as before the call, so poll runs only when a tenant source was
            // selected. poll removes the latest key from the dynamic-datasource thread-local
            // stack, which returns the scheduler thread to the default source.
            if(!TenantUtil.isPlatform(param)){
                //切换为默认数据源
                DynamicDataSourceContextHolder.poll();
            }
        }

        XxlJobLogger.log("XXL-JOB, 执行重试消息完成.");
        return ReturnT.SUCCESS;
    }
}
