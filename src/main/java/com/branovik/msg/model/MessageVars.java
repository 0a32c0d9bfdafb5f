/*
 * Maps one message variable: a code, a type held as a string and a default value, with an id that
 * MyBatis-Plus assigns on insert. MessageVarsDao.getTplVarsByKey returns these rows for a given
 * template key.
 */
package com.branovik.msg.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.branovik.base.entity.AutoFillModel;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * A message variable; templates bind variables through message_tpl_var.
 */
@ApiModel(value = "MessageVars对象", description = "消息变量")
public class MessageVars extends AutoFillModel<MessageVars> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * 变量编码
     */
    @ApiModelProperty(value = "变量编码")
    @TableField(value = "CODE_")
    @JsonProperty("code")
    private String code;

    /**
     * 变量类型 1模板变量
     */
    @ApiModelProperty(value = "变量类型 1模板变量")
    @TableField(value = "TYPE_")
    @JsonProperty("type")
    private String type;

    /**
     * 默认值
     */
    @ApiModelProperty(value = "默认值")
    @TableField(value = "VAR_VALUE_")
    @JsonProperty("varValue")
    private String varValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * code is the variable's identifying name, a plain string that this class does not check for
     * uniqueness.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The type is kept as a String, so the value 1 from the description is stored and compared as
     * the text "1", not as a number.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Default value as text; it reads null when none was set.
     */
    public String getVarValue() {
        return varValue;
    }

    public void setVarValue(String varValue) {
        this.varValue = varValue;
    }

    @Override
    protected Serializable pkVal() {
        return this.id;
    }
}
