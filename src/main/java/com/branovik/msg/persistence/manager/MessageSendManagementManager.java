/*
 * Service contract for send records, which sends one record by id or several at once.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageSendManagement;

import java.io.IOException;
import java.util.List;

public interface MessageSendManagementManager extends BaseManager<MessageSendManagement> {

	/**
	 * 发送一条发送记录，并关联其消息日志。
	 */
	void sendMsg(String id) throws IOException;

	/**
	 * Batch form of sendMsg, taking several record ids.
	 */
	void sendMsgAll(List<String> ids) throws IOException;
}
