/*
 * Maps one inner message in sys_message with its text, sender, type flags, links and the id of its
 * related message log. Two fields, receiverRowId and readStatus, are marked exist = false, so
 * MyBatis-Plus never reads or writes them as columns. A query joining message_receiver, such as
 * SysMessageDao.listJson, must supply them. The id is generated on insert by ASSIGN_ID when unset,
 * and pkVal returns it as the primary key.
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
import java.time.LocalDateTime;

/**
 * An inner message. Its receivers are rows of message_receiver; listJson rows also carry the
 * current user's receiver row id and read status.
 */
@ApiModel(value = "SysMessage对象", description = "内部消息")
@TableName("sys_message")
public class SysMessage extends BaseModel<SysMessage> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * 标题
     */
    @ApiModelProperty(value = "标题")
    @TableField(value = "SUBJECT_")
    @JsonProperty("subject")
    private String subject;

    /**
     * 内容
     */
    @ApiModelProperty(value = "内容")
    @TableField(value = "CONTENT_")
    @JsonProperty("content")
    private String content;

    /**
     * 发送系统编码
     */
    @ApiModelProperty(value = "发送系统编码")
    @TableField(value = "OWNER_ID_")
    @JsonProperty("ownerId")
    private String ownerId;

    /**
     * 发送系统名称
     */
    @ApiModelProperty(value = "发送系统名称")
    @TableField(value = "OWNER_")
    @JsonProperty("owner")
    private String owner;

    /**
     * 消息类型
     */
    @ApiModelProperty(value = "消息类型")
    @TableField(value = "MESSAGE_TYPE_")
    @JsonProperty("messageType")
    private String messageType;

    /**
     * 是否可回复
     */
    @ApiModelProperty(value = "是否可回复")
    @TableField(value = "CAN_REPLY_")
    @JsonProperty("canReply")
    private Short canReply;

    /**
     * 是否公开
     */
    @ApiModelProperty(value = "是否公开")
    @TableField(value = "IS_PUBLIC_")
    @JsonProperty("isPublic")
    private Short isPublic;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME_")
    @JsonProperty("createTime")
    private LocalDateTime createTime;

    /**
     * 消息日志Id
     */
    @ApiModelProperty(value = "消息日志Id")
    @TableField(value = "MESSAGE_LOG_ID_")
    @JsonProperty("messageLogId")
    private String messageLogId;

    /**
     * 图片地址
     */
    @ApiModelProperty(value = "图片地址")
    @TableField(value = "IMAGE_URL_")
    @JsonProperty("imageUrl")
    private String imageUrl;

    /**
     * PC端地址
     */
    @ApiModelProperty(value = "PC端地址")
    @TableField(value = "PC_URL_")
    @JsonProperty("pcUrl")
    private String pcUrl;

    /**
     * 手机端地址
     */
    @ApiModelProperty(value = "手机端地址")
    @TableField(value = "MOBILE_URL_")
    @JsonProperty("mobileUrl")
    private String mobileUrl;

    /**
     * 当前用户的接收记录Id（查询我的消息时带出）
     */
    @ApiModelProperty(value = "当前用户的接收记录Id（查询我的消息时带出）")
    @TableField(exist = false)
    @JsonProperty("receiverRowId")
    private String receiverRowId;

    /**
     * 当前用户的阅读状态（查询我的消息时带出）
     */
    @ApiModelProperty(value = "当前用户的阅读状态（查询我的消息时带出）")
    @TableField(exist = false)
    @JsonProperty("readStatus")
    private Integer readStatus;

    /**
     * String id, generated on insert by IdType.ASSIGN_ID when it is left null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * ownerId and owner name the sending system (its code and display name), not the receivers,
     * who are stored as message_receiver rows.
     */
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Boxed Short flag; this class gives no meaning to particular values, and null means it was
     * never set.
     */
    public Short getCanReply() {
        return canReply;
    }

    public void setCanReply(Short canReply) {
        this.canReply = canReply;
    }

    /**
     * Like canReply, a boxed Short flag that reads null until set.
     */
    public Short getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Short isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * createTime is an ordinary mapped column, and nothing in this class fills it in.
     */
    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    /**
     * Links the message to its MessageLog row; MessageReceiverManager.setMsgStatus works from
     * message log ids, and this value is what leads from a log id back to the message and its
     * receivers.
     */
    public String getMessageLogId() {
        return messageLogId;
    }

    public void setMessageLogId(String messageLogId) {
        this.messageLogId = messageLogId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    /**
     * Not a column: the id of the current user's message_receiver row. It is present only on
     * objects a join query filled in, and null on objects read by plain selects, which never
     * select it.
     */
    public String getReceiverRowId() {
        return receiverRowId;
    }

    public void setReceiverRowId(String receiverRowId) {
        this.receiverRowId = receiverRowId;
    }

    /**
     * Shares the JSON name readStatus with MessageReceiver but is not stored on sys_message; the
     * stored per-user read flag is the one in message_receiver.
     */
    public Integer getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Primary key for the inherited model methods; null before insert when ASSIGN_ID has not yet
     * run.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }
}
