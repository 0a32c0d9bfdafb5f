/*
 * Service contract for the SMS channel settings, adding a lookup of the configured channel.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageServiceSms;

public interface MessageServiceSmsManager extends BaseManager<MessageServiceSms> {

	/**
	 * 已配置的短信渠道，没有则为 null。
	 */
	MessageServiceSms getSms();
}
