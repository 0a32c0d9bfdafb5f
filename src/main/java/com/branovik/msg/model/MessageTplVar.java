/*
 * Joins one template to one variable by storing the pair tplId and varId. Its own id is generated
 * by MyBatis-Plus ASSIGN_ID on insert when left null. Neither id is checked here, so the same pair
 * can be saved more than once unless the table or callers prevent it.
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

/**
 * <pre>
 * 描述：模板变量对象MessageTplVar
 * </pre>
 *
 */
@ApiModel(value = "MessageTplVar对象", description = "模板变量")
public class MessageTplVar extends AutoFillModel<MessageTplVar> {

	private static final long serialVersionUID = 1L;
	/**
	 * 主键
	 */
	@ApiModelProperty(value = "主键")
	@TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty(value = "id")
	private String id;
	/**
	 * 模板ID
	 */
	@ApiModelProperty(value = "模板ID")
	@TableField("TPL_ID_")
    @JsonProperty(value = "tplId")
	private String tplId;
	/**
	 * 变量ID
	 */
	@ApiModelProperty(value = "变量ID")
	@TableField("VAR_ID_")
    @JsonProperty(value = "varId")
	private String varId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTplId() {
		return tplId;
	}

	/**
	 * Takes the template's id as a plain string, with no check that it exists.
	 */
	public void setTplId(String tplId) {
		this.tplId = tplId;
	}

	public String getVarId() {
		return varId;
	}

	/**
	 * Takes the variable's id as a plain string, with no check that it exists.
	 */
	public void setVarId(String varId) {
		this.varId = varId;
	}

	/**
	 * Gives id to the inherited base class as the primary key value.
	 */
	@Override
	protected Serializable pkVal() {
		return id;
	}

	@Override
	public String toString() {
		return "MessageTplVar{" +
		"id=" + id +
		", tplId=" + tplId +
		", varId=" + varId +
		"}";
	}
}
