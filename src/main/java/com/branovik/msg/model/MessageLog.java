/*
 * MyBatis-Plus entity for the message_log table that records each message sent, with its subject,
 * type, sender, receivers, content, the message object as a string, channel, outcome and retry
 * count. isSuccess starts at SUCCESS_NO and is meant to hold one of the two constants, while
 * status carries a finer delivery state. The class holds data only, with plain accessors and a
 * toString built with ToStringBuilder.
 */
package com.branovik.msg.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.BaseModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * <pre>
 * 描述：消息内容,历史数据实体
 * 
 * </pre>
 */
@ApiModel(value = "MessageLog", description = "portal_message_log")
@TableName("message_log")
public class MessageLog extends BaseModel<MessageLog> {

	/**
	 * The values written to IS_SUCCESS_; isSuccess defaults to 0, the value of SUCCESS_NO, so a
	 * new log counts as failed until it is set otherwise.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 发送结果：成功
	 */
	public static final Integer SUCCESS_YES = 1;
	/**
	 * 发送结果：失败
	 */
	public static final Integer SUCCESS_NO = 0;

	/**
	 * 主键
	 */
	@ApiModelProperty(value="ID_")
	@TableId("ID_")
	protected String id;

	/**
	 * 消息标题
	 */
	@ApiModelProperty(value="标题")
	@TableField(value = "SUBJECT_")
	protected String subject;

	/**
	 * 类型
	 */
	@ApiModelProperty(value="消息类型")
	@TableField(value = "TYPE_")
	protected String type;

	/**
	 * 发件人ID
	 */
	@ApiModelProperty(value="发送人ID")
	@TableField(value = "SENDER_ID_")
	protected String senderId;

	/**
	 * 发件人姓名
	 */
	@ApiModelProperty(value="发送人姓名")
	@TableField(value = "SENDER_NAME_")
	protected String senderName;

	/**
	 * 收件人ID
	 */
	@ApiModelProperty(value="消息接收人")
	@TableField(value = "RECEIVERS_")
	protected String receivers;

	/**
	 * 接收人姓名
	 */
	@ApiModelProperty(value="消息接收人名称")
	@TableField(value = "RECEIVERS_NAME_")
	protected String receiversName;


	/**
	 * 是否成功
	 */
	@ApiModelProperty(value="是否发送成功")
	@TableField(value = "IS_SUCCESS_")
	protected Integer isSuccess = 0;

	/**
	 * 错误异常
	 */
	@ApiModelProperty(value="调用结果")
	@TableField(value = "EXCEPTION_")
	protected String exception;

	/**
	 * 发送时间
	 */
	@ApiModelProperty(value="创建时间")
	@TableField(value = "CREATE_TIME_")
	protected LocalDateTime createTime;

	/**
	 * 消息内容
	 */
	@ApiModelProperty(value="消息内容")
	@TableField(value = "CONTENT_")
	protected String content;

	/**
	 * 消息VO对象
	 */
	@ApiModelProperty(value="消息VO")
	@TableField(value = "MSG_VO_")
	protected String msgVo;

	/**
	 * 重试次数
	 */
	@ApiModelProperty(value="重试次数")
	@TableField(value = "RETRY_COUNT_")
	protected Integer retryCount;

	/**
	 * 消息状态
	 */
	@ApiModelProperty(value = "消息状态 1 推送MQ成功,2 发送成功 3发送失败 4部分发送成功部分发送失败")
	@TableField(value = "status_")
	protected Integer status;

	/**
	 * 渠道类型
	 */
	@ApiModelProperty(value = "渠道类型 inner（内部消息），mail（邮件），sms（短信）")
	@TableField("channel_")
	protected String channel;

	/**
	 * The only constructor takes no arguments, so MyBatis-Plus and Jackson can create instances
	 * and then fill the fields through the setters.
	 */
	public MessageLog() {

	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Nothing is checked here: any Integer, including null, is stored, although the class defines
	 * only 0 and 1.
	 */
	public void setIsSuccess(Integer isSuccess) {
		this.isSuccess = isSuccess;
	}

	public Integer getIsSuccess() {
		return isSuccess;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getException() {
		return exception;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	/**
	 * msgVo holds the message object as a string, and this class neither serialises nor parses it.
	 */
	public void setMsgVo(String msgVo) {
		this.msgVo = msgVo;
	}

	public String getMsgVo() {
		return msgVo;
	}

	/**
	 * retryCount has no default, unlike isSuccess, so on a new instance it stays null until set.
	 */
	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	public Integer getRetryCount() {
		return retryCount;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	/**
	 * createTime is never set inside this class, so it stays null until a caller assigns it.
	 */
	public LocalDateTime getCreateTime() {
		return createTime;
	}

	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * status is separate from isSuccess, and nothing here keeps the two in step.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * Any string is accepted; the channel names listed on the field are not enforced here.
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getReceiversName() {
		return receiversName;
	}

	public void setReceiversName(String receiversName) {
		this.receiversName = receiversName;
	}

	/**
	 * status, channel and receiversName are left out, so text built from this shows neither the
	 * delivery state nor the channel.
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("id", id)
				.append("subject", subject)
				.append("type", type)
				.append("senderId", senderId)
				.append("senderName", senderName)
				.append("receivers", receivers)
				.append("isSuccess", isSuccess)
				.append("exception", exception)
				.append("createTime", createTime)
				.append("content", content)
				.append("msgVo", msgVo)
				.append("retryCount", retryCount)
				.toString();
	}
}
