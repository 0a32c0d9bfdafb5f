/*
 * Serializable, mutable message handed to a channel handler. JmsProducer.onTopic delivers it to
 * the handler whose getType() equals notifyType, so notifyType must hold a NoticeMessageType key
 * such as "inner". InnerHandler may then overwrite title and content from the template named by
 * templateKey using vars, assigns logId when it is empty, and splits recievers and recieverNames
 * on '|', pairing them by position.
 */
package com.branovik.base.jms;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 发往渠道处理器的消息。接收人以 '|' 分隔（沿用 reciever 的拼写）。
 */
public class JmsMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Compared to each handler's getType() with case-sensitive equals; a value that matches no
	 * handler means the message reaches no handler.
	 */
	private String notifyType;
	private String msgType;
	private String contentType;
	private String templateKey;
	/**
	 * InnerHandler replaces a null map with a new one and adds template defaults to whatever map
	 * is present, so a caller's map is modified in place.
	 */
	private Map<String, Object> vars;
	private String title;
	private String content;
	/**
	 * Recipient ids joined by '|', e.g. "u1|u2"; InnerHandler splits this string directly, so it
	 * must be set before that handler runs.
	 */
	private String recievers;
	/**
	 * Names in the same order as recievers; missing trailing names become empty, e.g. ids "u1|u2"
	 * with names "n1" give u2 an empty name.
	 */
	private String recieverNames;
	private String pcUrl;
	private String mobileUrl;
	private String sysName;
	private String sysCode;
	/**
	 * When empty, InnerHandler assigns a fresh id before storing the message and writing the logs.
	 */
	private String logId;
	private String copyTos;
	private String imageUrl;
	private List<AttachmentVo> attachment;

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public Map<String, Object> getVars() {
		return vars;
	}

	public void setVars(Map<String, Object> vars) {
		this.vars = vars;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRecievers() {
		return recievers;
	}

	public void setRecievers(String recievers) {
		this.recievers = recievers;
	}

	public String getRecieverNames() {
		return recieverNames;
	}

	public void setRecieverNames(String recieverNames) {
		this.recieverNames = recieverNames;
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

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getCopyTos() {
		return copyTos;
	}

	public void setCopyTos(String copyTos) {
		this.copyTos = copyTos;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<AttachmentVo> getAttachment() {
		return attachment;
	}

	public void setAttachment(List<AttachmentVo> attachment) {
		this.attachment = attachment;
	}
}
