/*
 * Service contract for the DingTalk channel settings, adding a lookup of the configured channel.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageServiceDingtalk;

public interface MessageServiceDingtalkManager extends BaseManager<MessageServiceDingtalk> {

	/**
	 * 已配置的钉钉渠道，没有则为 null。
	 */
	MessageServiceDingtalk getDingtalk();
}
