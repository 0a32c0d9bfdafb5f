/*
 * Describes one message template as a MyBatis-Plus entity. It holds a lookup key, a category code,
 * a subject, plain-text and HTML bodies, SMS and voice template numbers, PC and mobile links, and
 * category id and name, each mapped to its own column. messageVarsList is marked exist=false, so
 * it is never stored with the template and stays empty unless code fills it. The id is generated
 * by ASSIGN_ID on insert when null, and pkVal gives it to the inherited base class.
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
import java.util.ArrayList;
import java.util.List;

/**
 * 消息模板对象MessageTpl
 * 
 */
@ApiModel(value = "MessageTpl对象", description = "消息模版")
public class MessageTpl extends AutoFillModel<MessageTpl>  {
	
	/**
	 * Fixed at 1, so Java serialization accepts earlier copies after fields change.
	 */
	private static final long serialVersionUID = 1L;

	// ID
	@TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty(value = "id")
	private String id;

	// 名称
	@ApiModelProperty("模版名称")
	@TableField("NAME_")
    @JsonProperty(value = "name")
	private String name;

	//模板key
	@ApiModelProperty("模板key")
	@TableField("KEY_")
    @JsonProperty(value = "key")
	private String key;

	// 模板分类。可以按任务操作类型分类，也可以按其它方式分类。0通用模板 1 短信模板
	@ApiModelProperty("模板分类。可以按任务操作类型分类，也可以按其它方式分类。0通用模板 1 短信模板")
	@TableField("TYPE_KEY_")
    @JsonProperty(value = "typeKey")
	private String typeKey;

	// 是否默认模板。
	@ApiModelProperty("是否默认模板。")
	@TableField("IS_DEFAULT_")
    @JsonProperty(value = "isDefault")
	private Integer isDefault = 0;

	// 标题
	@ApiModelProperty("标题")
	@TableField("SUBJECT_")
    @JsonProperty(value = "subject")
	private String subject;

	// 纯文本
	@ApiModelProperty("纯文本")
	@TableField("PLAIN_")
    @JsonProperty(value = "plain")
	private String plain;

	//模版体HTML
	@ApiModelProperty("模版体HTML")
	@TableField("HTML_")
    @JsonProperty(value = "html")
	private String html;

	//短信模板
	@ApiModelProperty("短信模板")
	@TableField("SMS_TEMPLATE_NO_")
    @JsonProperty(value = "smsTemplateNo")
	private String smsTemplateNo;

	//语音模板
	@ApiModelProperty("语音模板")
	@TableField("VOICE_TEMPLATE_NO_")
    @JsonProperty(value = "voiceTemplateNo")
	private String voiceTemplateNo;

	//PC端地址
	@ApiModelProperty("PC端地址")
	@TableField("PC_URL")
    @JsonProperty(value = "pcUrl")
	private String pcUrl;


	//手机端地址
	@ApiModelProperty("手机端地址")
	@TableField("MOBILE_URL")
    @JsonProperty(value = "mobileUrl")
	private String mobileUrl;

	//说明
	@ApiModelProperty("说明")
	@TableField("DESC_")
    @JsonProperty(value = "desc")
	private String desc;


	//分类Id
	@ApiModelProperty("分类Id")
	@TableField("TYPE_ID_")
    @JsonProperty(value = "typeId")
	private String typeId;

	//分类名称
	@ApiModelProperty("分类名称")
	@TableField("TYPE_NAME_")
    @JsonProperty(value = "typeName")
	private String typeName;

	//租户是否修改过
	@ApiModelProperty("租户是否修改过")
	@TableField("TENANT_EDIT_")
    @JsonProperty(value = "tenantEdit")
	private Integer tenantEdit;

	//绑定变量列表
	@ApiModelProperty("绑定变量列表")
	@TableField(exist=false)
    @JsonProperty(value = "messageVarsList")
	private List<MessageVars> messageVarsList = new ArrayList<MessageVars>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTypeKey() {
		return typeKey;
	}

	/**
	 * Per the API description, "0" marks a general template and "1" an SMS template. The code is
	 * stored as a string.
	 */
	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	/**
	 * New instances start at 0, so this returns 0 until something sets it or a row supplies
	 * another value.
	 */
	public Integer getIsDefault() {
		return isDefault;
	}

	/**
	 * Accepts null, which replaces the 0 default. Code that compares the result should expect
	 * null.
	 */
	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPlain() {
		return plain;
	}

	public void setPlain(String plain) {
		this.plain = plain;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getSmsTemplateNo() {
		return smsTemplateNo;
	}

	/**
	 * SMS and voice template numbers are stored next to the text bodies. This class does not
	 * choose between them when sending.
	 */
	public void setSmsTemplateNo(String smsTemplateNo) {
		this.smsTemplateNo = smsTemplateNo;
	}

	public String getVoiceTemplateNo() {
		return voiceTemplateNo;
	}


	/**
	 * Returns the live list, not a copy, so changes made through it change this template's list.
	 */
	public List<MessageVars> getMessageVarsList() {
		return messageVarsList;
	}

	/**
	 * Replacing the list with null makes the getter return null instead of the empty list set at
	 * construction.
	 */
	public void setMessageVarsList(List<MessageVars> messageVarsList) {
		this.messageVarsList = messageVarsList;
	}

	public void setVoiceTemplateNo(String voiceTemplateNo) {
		this.voiceTemplateNo = voiceTemplateNo;
	}

	@Override
	protected Serializable pkVal() {
		return this.id;
	}

	/**
	 * The text form lists id through voiceTemplateNo only. Null fields appear as "null".
	 */
	@Override
	public String toString() {
		return "MessageTpl{" +
		"id=" + id +
		", name=" + name +
		", key=" + key +
		", typeKey=" + typeKey +
		", isDefault=" + isDefault +
		", subject=" + subject +
		", plain=" + plain +
		", html=" + html +
		", smsTemplateNo=" + smsTemplateNo +
		", voiceTemplateNo=" + voiceTemplateNo +
		"}";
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Integer getTenantEdit() {
		return tenantEdit;
	}

	/**
	 * Stored as an Integer flag in TENANT_EDIT_. It is not set anywhere in this class.
	 */
	public void setTenantEdit(Integer tenantEdit) {
		this.tenantEdit = tenantEdit;
	}
}
