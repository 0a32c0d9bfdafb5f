/*
 * Links one message-send record to one message-log record by holding both ids as plain strings.
 * Its own id is generated by MyBatis-Plus ASSIGN_ID on insert when left null. Neither link is
 * checked here, so several rows can share one sendId or one messageLogId.
 */
package com.branovik.msg.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.BaseModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 *消息发送和日志关联表
 *
 */
@ApiModel(value = "MessageSendlogAssociation对象", description = "消息发送和日志关联表")
public class MessageSendlogAssociation extends BaseModel<MessageSendlogAssociation> {

	private static final long serialVersionUID = 1L;

	/**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    @JsonProperty(value = "id")
    private String id;

    /**
     * 消息发送Id
     */
    @ApiModelProperty(value = "消息发送Id")
    @TableField(value = "send_id_")
    @JsonProperty(value = "sendId")
    private String sendId;

    /**
     * 消息日志Id
     */
    @ApiModelProperty(value = "消息日志Id")
    @TableField(value = "message_log_id_")
    @JsonProperty(value = "messageLogId")
    private String messageLogId;


    /**
     * Supplies id as the primary key value to the inherited base class.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getSendId() {
        return sendId;
    }

    /**
     * Takes the send record's id as a string. No existence check happens here.
     */
    public void setSendId(String sendId) {
        this.sendId = sendId;
    }
    public String getMessageLogId() {
        return messageLogId;
    }

    /**
     * Takes the log record's id as a string. Nothing here stops it from pairing with any sendId.
     */
    public void setMessageLogId(String messageLogId) {
        this.messageLogId = messageLogId;
    }

	@Override
	public String toString() {
		return "MessageSendlogAssociation{" +
		"id=" + id +
		", sendId=" + sendId +
		", messageLogId=" + messageLogId +
		"}";
	}
}
