package com.branovik.base.jms;

/**
 * 消息渠道处理器：getType() 为渠道（NoticeMessageType 的 key）。
 */
public interface JmsHandler {

	String getType();

	boolean send(JmsMessage message);
}
