/*
 * Enum of the notification channels, each mapped to the string key that the matching
 * JmsHandler.getType() must return.
 */
package com.branovik.base.jms;

/**
 * 消息渠道。
 */
public enum NoticeMessageType {
	INNER("inner"), MAIL("mail"), SMS("sms"), WXENTERPRISE("wxEnterprise"), DINGTALK("dingTalk");

	private final String key;

	NoticeMessageType(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
