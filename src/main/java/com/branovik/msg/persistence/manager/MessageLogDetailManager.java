/*
 * Service contract for message log details, adding a method that writes one detail row per
 * receiver of a message.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.jms.JmsMessage;
import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageLogDetail;

public interface MessageLogDetailManager extends BaseManager<MessageLogDetail> {

	/**
	 * 按接收人（'|' 分隔）各记一条发送详情，接收人名称取 recieverNames 中同一位置的值。
	 */
	void saveDetail(JmsMessage jmsMessage, Integer status);
}
