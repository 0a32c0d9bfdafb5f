/*
 * Holds one message-send record as a MyBatis-Plus entity. Each stored field maps to a column
 * through @TableField and to a JSON name through @JsonProperty. successCount and failCount are
 * marked exist=false, so they appear in JSON through their getters but are left out of the table
 * mapping. Recipients, cc, variables and attachments are each kept as one string, so any list
 * layout inside them is up to callers. The class has no logic beyond its accessors, pkVal and
 * toString.
 */
package com.branovik.msg.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.AutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 *消息发送管理
 *
 */
@ApiModel(value = "MessageSendManagement对象", description = "")
public class MessageSendManagement extends AutoFillModel<MessageSendManagement> {

	/**
	 * Fixed at 1, so Java serialization accepts earlier serialized copies after fields change;
	 * change it only when those copies should be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    @JsonProperty(value = "id")
    private String id;

    /**
     * 发送人姓名
     */
    @ApiModelProperty(value = "发送人姓名")
    @TableField(value = "sender_name_")
    @JsonProperty(value = "senderName")
    private String senderName;

    /**
     * 发送人id
     */
    @ApiModelProperty(value = "发送人id")
    @TableField(value = "sender_id_")
    @JsonProperty(value = "senderId")
    private String senderId;

    /**
     * 通道
     */
    @ApiModelProperty(value = "消息渠道（邮件、短信、钉钉等）")
    @TableField(value = "CHANNEL_")
    @JsonProperty(value = "channel")
    private String channel;

    /**
     * 发送方式
     */
    @ApiModelProperty(value = "发送方式（1立即发送、2定时发送）")
    @TableField(value = "sender_type_")
    @JsonProperty(value = "senderType")
    private String senderType;

    /**
     * 发送时间
     */
    @ApiModelProperty(value = "发送时间")
    @TableField(value = "sender_time_")
    @JsonProperty(value = "senderTime")
    private LocalDateTime senderTime;

    /**
     * 发送频次
     */
    @ApiModelProperty(value = "发送频次")
    @TableField(value = "frequency_")
    @JsonProperty(value = "frequency")
    private Integer frequency;

    /**
     * 消息类型
     */
    @ApiModelProperty(value = "消息分类 待办消息、通知消息")
    @TableField(value = "message_type_")
    @JsonProperty(value = "messageType")
    private String messageType;


    /**
     * pcUrl
     */
    @ApiModelProperty(value = "PC端地址")
    @TableField(value = "pc_url_")
    @JsonProperty(value = "pcUrl")
    private String pcUrl;

    /**
     * mobileUrl
     */
    @ApiModelProperty(value = "手机端地址")
    @TableField(value = "MOBILE_URL_")
    @JsonProperty(value = "mobileUrl")
    private String mobileUrl;

    /**
     * 消息模版编码
     */
    @ApiModelProperty(value = "消息模板编码")
    @TableField(value = "templateKey_")
    @JsonProperty(value = "templatekey")
    private String templatekey;

    /**
     * 接收人
     */
    @ApiModelProperty(value = "接收人")
    @TableField(value = "recievers_")
    @JsonProperty(value = "recievers")
    private String recievers;

    /**
     * 变量
     */
    @ApiModelProperty(value = "变量")
    @TableField(value = "vars_")
    @JsonProperty(value = "vars")
    private String vars;

    /**
     * 标题
     */
    @ApiModelProperty(value = "标题")
    @TableField(value = "title_")
    @JsonProperty(value = "title")
    private String title;

    /**
     * 内容
     */
    @ApiModelProperty(value = "消息内容")
    @TableField(value = "content_")
    @JsonProperty(value = "content")
    private String content;

    /**
     * 文件
     */
    @ApiModelProperty(value = "附件")
    @TableField(value = "file_")
    @JsonProperty(value = "file")
    private String file;

	//业务系统编码
	@ApiModelProperty(value = "所属业务系统编码")
	@TableField(value = "sys_code_")
	@JsonProperty(value = "sysCode")
	private String sysCode;

	//业务系统名称
	@ApiModelProperty(value = "所属业务系统名称")
	@TableField(value = "sys_Name_")
	@JsonProperty(value = "sysName")
	private String sysName;

	//成功次数
	@ApiModelProperty(value = "成功次数")
	@TableField(exist=false)
	private Integer successCount = 0;
	//失败次数
	@ApiModelProperty(value = "失败次数")
	@TableField(exist=false)
	@JsonProperty(value = "failCount")
	private Integer failCount = 0;

	/**
	 * Per its API description, "1" means the body comes from a template and "2" means custom text.
	 * It is stored as a string, so compare against "1" and "2", not against integers.
	 */
	@ApiModelProperty(value = "1：按模板；2:自定义")
	@TableField(value = "CONTENT_TYPE_")
	@JsonProperty(value = "contentType")
	private String contentType;

	/**
	 * Like recievers, the carbon-copy recipients are kept in one string column. Nothing here
	 * splits or checks them.
	 */
	@ApiModelProperty(value = "抄送人")
	@TableField(value = "cc_")
	@JsonProperty(value = "cc")
	private String cc;

    /**
     * Gives id to the inherited base class as this record's primary key value.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    public String getId() {
        return id;
    }

    /**
     * On new records, id is normally left null so ASSIGN_ID can generate it on insert. An id set
     * before insert is used as given.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getSenderType() {
        return senderType;
    }

    /**
     * Per the API description, "1" means send immediately and "2" means scheduled. No check here
     * limits it to those values.
     */
    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }
    public LocalDateTime getSenderTime() {
        return senderTime;
    }

    /**
     * The description ties this time to scheduled sending. This setter does not require senderType
     * to be "2", or the reverse.
     */
    public void setSenderTime(LocalDateTime senderTime) {
        this.senderTime = senderTime;
    }
    public Integer getFrequency() {
        return frequency;
    }

    /**
     * The value is an Integer, so null is allowed and means no frequency was given.
     */
    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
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
    public String getTemplatekey() {
        return templatekey;
    }

    /**
     * The JSON name is all lower case, "templatekey", while the column is templateKey_. Clients
     * must send "templatekey", or the value is not bound.
     */
    public void setTemplatekey(String templatekey) {
        this.templatekey = templatekey;
    }
    public String getRecievers() {
        return recievers;
    }

    /**
     * Receivers are stored as a single string under the field name as spelled. Any separator
     * format is set by the code that writes and reads it.
     */
    public void setRecievers(String recievers) {
        this.recievers = recievers;
    }
    public String getVars() {
        return vars;
    }

    /**
     * Template variables are kept as one opaque string. This class does not parse them.
     */
    public void setVars(String vars) {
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
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	/**
	 * Starts at 0 and is never loaded from the table. A row read through the default mapping
	 * reports 0 until code sets a count.
	 */
	public Integer getSuccessCount() {
		return successCount;
	}

	/**
	 * A null set here is returned as null by the getter. Code that adds to the count should guard
	 * against that.
	 */
	public void setSuccessCount(Integer successCount) {
		this.successCount = successCount;
	}

	public Integer getFailCount() {
		return failCount;
	}

	/**
	 * Same rules as setSuccessCount: the value is not stored, and null is allowed.
	 */
	public void setFailCount(Integer failCount) {
		this.failCount = failCount;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	/**
	 * Builds a one-line text form for logging, listing fields in declaration order from id through
	 * file.
	 */
	@Override
	public String toString() {
		// Plain concatenation prints null fields as the text "null" and does not throw.
		return "MessageSendManagement{" +
		"id=" + id +
		", senderName=" + senderName +
		", senderId=" + senderId +
		", channel=" + channel +
		", senderType=" + senderType +
		", senderTime=" + senderTime +
		", frequency=" + frequency +
		", messageType=" + messageType +
		", pcUrl=" + pcUrl +
		", mobileUrl=" + mobileUrl +
		", templatekey=" + templatekey +
		", recievers=" + recievers +
		", vars=" + vars +
		", title=" + title +
		", content=" + content +
		", file=" + file +
		"}";
	}
}
