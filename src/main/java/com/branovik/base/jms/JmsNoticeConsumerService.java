/*
 * Two entry points that take a Notice: sendNotice2Jms and sendNotice; JmsProducer's queue listener
 * calls sendNotice.
 */
package com.branovik.base.jms;

/**
 * 通知的发送与消费。
 */
public interface JmsNoticeConsumerService {

	void sendNotice2Jms(Notice notice);

	void sendNotice(Notice notice);
}
