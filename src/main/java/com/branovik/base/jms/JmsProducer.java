package com.branovik.base.jms;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Stands in for the MQ broker: delivers in-process, through Spring application events, on the
 * sender's thread. The queue carries notices to JmsNoticeConsumerService.sendNotice; the topic
 * carries JmsMessages to the JmsHandler whose type is the message's notifyType (none: skipped).
 */
@Component
public class JmsProducer {

	@Resource
	ApplicationEventPublisher publisher;

	@Resource
	@Lazy
	JmsNoticeConsumerService jmsNoticeConsumerService;

	@Resource
	@Lazy
	List<JmsHandler> jmsHandlers;

	public void sendToQueue(Object message) {
		publisher.publishEvent(message);
	}

	public void sendToTopic(Object message, String topic) {
		publisher.publishEvent(message);
	}

	@EventListener
	public void onQueue(Notice notice) {
		jmsNoticeConsumerService.sendNotice(notice);
	}

	@EventListener
	public void onTopic(JmsMessage message) {
		for (JmsHandler handler : jmsHandlers) {
			if (handler.getType().equals(message.getNotifyType())) {
				handler.send(message);
				return;
			}
		}
	}
}
