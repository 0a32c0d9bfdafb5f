/*
 * Serializable, mutable notification request that names its channels in messageTypes and its
 * recipients either as JmsActor objects in receiver or as account strings in receivers, with
 * either a templateKey plus vars or a literal subject and content. JmsProducer delivers it on the
 * queue path to JmsNoticeConsumerService.sendNotice.
 */
package com.branovik.base.jms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知：按 messageTypes 中的每个渠道发给 receiver（或按账号 receivers 查到的用户）。
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty array rather than null, so a fresh Notice iterates over zero channels.
	 */
	private NoticeMessageType[] messageTypes = new NoticeMessageType[0];
	/**
	 * Starts as an empty mutable list, so callers can add to getReceiver() directly; receivers, by
	 * contrast, starts null.
	 */
	private List<JmsActor> receiver = new ArrayList<JmsActor>();
	private List<String> receivers;
	private String templateKey;
	private String sender;
	private Map<String, Object> vars;
	private String subject;
	private String content;
	private String msgType;
	private String todoLogId;
	private String pcUrl;
	private String mobileUrl;
	private String sysName;
	private String sysCode;

	public NoticeMessageType[] getMessageTypes() {
		return messageTypes;
	}

	/**
	 * The setters store the given array or list itself, replacing the defaults, and accept null.
	 */
	public void setMessageTypes(NoticeMessageType[] messageTypes) {
		this.messageTypes = messageTypes;
	}

	public List<JmsActor> getReceiver() {
		return receiver;
	}

	public void setReceiver(List<JmsActor> receiver) {
		this.receiver = receiver;
	}

	public List<String> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<String> receivers) {
		this.receivers = receivers;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public Map<String, Object> getVars() {
		return vars;
	}

	public void setVars(Map<String, Object> vars) {
		this.vars = vars;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getTodoLogId() {
		return todoLogId;
	}

	public void setTodoLogId(String todoLogId) {
		this.todoLogId = todoLogId;
	}

	public String getPcUrl() {
		return pcUrl;
	}

	public void setPcUrl(String pcUrl) {
		this.pcUrl = pcUrl;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
}
