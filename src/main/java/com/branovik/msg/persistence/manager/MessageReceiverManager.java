/*
 * Service contract for per-receiver message rows, covering marking them handled by log id and
 * counting a user's unread and unhandled messages.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageReceiver;

import java.util.List;
import java.util.Map;

public interface MessageReceiverManager extends BaseManager<MessageReceiver> {

	/**
	 * 将这些消息日志对应消息的接收记录设为已处理。
	 */
	void setMsgStatus(List<String> messageLogIds);

	/**
	 * 用户的未读数（unread）和未处理数（unhandled）。
	 */
	Map<String, Integer> getCount(String userId);

	/**
	 * Receiver rows belonging to one message id.
	 */
	List<MessageReceiver> getByMessageId(String msgId);
}
