/*
 * Maps one row of message_receiver through MyBatis-Plus annotations and serializes it to JSON
 * under the camel-case names in @JsonProperty. A message has one such row per receiver, linked by
 * msgId, so read and handled state is kept per person rather than per message. MyBatis-Plus
 * generates the id on insert (IdType.ASSIGN_ID) when none is set, and pkVal hands it to the
 * inherited model methods as the primary key.
 */
package com.branovik.msg.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.BaseModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * One receiver of an inner message (sys_message), with its own read and handled flags.
 */
@ApiModel(value = "MessageReceiver对象", description = "内部消息接收人")
@TableName("message_receiver")
public class MessageReceiver extends BaseModel<MessageReceiver> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * 消息Id
     */
    @ApiModelProperty(value = "消息Id")
    @TableField(value = "MSG_ID_")
    @JsonProperty("msgId")
    private String msgId;

    /**
     * 接收人Id
     */
    @ApiModelProperty(value = "接收人Id")
    @TableField(value = "RECEIVER_ID_")
    @JsonProperty("receiverId")
    private String receiverId;

    /**
     * 接收人
     */
    @ApiModelProperty(value = "接收人")
    @TableField(value = "RECEIVER_")
    @JsonProperty("receiver")
    private String receiver;

    /**
     * 接收人类型
     */
    @ApiModelProperty(value = "接收人类型")
    @TableField(value = "RECEIVER_TYPE_")
    @JsonProperty("receiverType")
    private String receiverType;

    /**
     * 处理状态 0未处理 1已处理
     */
    @ApiModelProperty(value = "处理状态 0未处理 1已处理")
    @TableField(value = "HANDLE_STATUS_")
    @JsonProperty("handleStatus")
    private Integer handleStatus;

    /**
     * 阅读状态 0未读 1已读
     */
    @ApiModelProperty(value = "阅读状态 0未读 1已读")
    @TableField(value = "READ_STATUS_")
    @JsonProperty("readStatus")
    private Integer readStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Value of MSG_ID_, the id of the owning sys_message row; the receivers of one message are
     * found by matching this value.
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Key of the receiver in RECEIVER_ID_, kept apart from the display text in receiver, which can
     * change without breaking the link.
     */
    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    /**
     * Boxed, so an unsaved or unset row reads null rather than 0; code comparing it with 0 or 1
     * must allow for null.
     */
    public Integer getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(Integer handleStatus) {
        this.handleStatus = handleStatus;
    }

    /**
     * Read flag for this receiver only; setting it on one row leaves the other receivers of the
     * same message unchanged.
     */
    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    @Override
    protected Serializable pkVal() {
        return this.id;
    }
}
