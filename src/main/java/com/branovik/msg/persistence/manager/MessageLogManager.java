/*
 * Service contract for message logs: recording each send attempt against the message's log id,
 * purging logs older than a number of months, and resending failed ones.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.jms.JmsMessage;
import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageLog;

import java.io.IOException;

public interface MessageLogManager extends BaseManager<MessageLog> {

	/**
	 * 记录消息日志：日志 id 为消息的 logId（没有则新建并写回消息）；不存在则新增，否则更新结果、异常和状态。
	 */
	void handLogByMsgHander(JmsMessage jmsMessage, boolean success, String exception, int status);

	/**
	 * 删除创建于 month 个月以前的日志及其发送详情。
	 */
	void delMsgLog(Integer month);

	/**
	 * 重发所有发送失败（状态 3）的日志，重试次数加一。
	 */
	void reinvokeAll() throws IOException;
}
