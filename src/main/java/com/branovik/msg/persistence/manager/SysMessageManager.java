/*
 * Service contract for inner messages: storing a message together with its receivers, and reading
 * a receiver's messages, where listJson returns only the rows of the current page.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.jms.JmsMessage;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.QueryFilter;
import com.branovik.msg.model.SysExecutor;
import com.branovik.msg.model.SysMessage;

import java.io.IOException;
import java.util.List;

public interface SysMessageManager extends BaseManager<SysMessage> {

	/**
	 * 保存内部消息及其接收人。
	 */
	CommonResult<String> sendMsg(JmsMessage jmsMessage, List<SysExecutor> receivers) throws IOException;

	/**
	 * 查询接收人的消息（当前页）。
	 */
	List<SysMessage> listJson(QueryFilter queryFilter);
}
