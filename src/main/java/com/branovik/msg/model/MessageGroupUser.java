/*
 * MyBatis-Plus entity and Swagger model for a named message group. Its plain fields map to
 * underscore-suffixed columns and to camelCase JSON names. The members are kept as one JSON string
 * and the tags as another string. Audit fields come from AutoFillModel, and pkVal exposes id so
 * the inherited ActiveRecord operations can address the row.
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

@ApiModel(value = "MessageGroupUser对象", description = "消息发送群组")
public class MessageGroupUser extends AutoFillModel<MessageGroupUser> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * 群组名称
     */
    @ApiModelProperty(value = "群组名称")
    @TableField(value = "name_")
    @JsonProperty("name")
    private String name;

    /**
     * 群组编码
     */
    @ApiModelProperty(value = "群组编码")
    @TableField(value = "code_")
    @JsonProperty("code")
    private String code;

    /**
     * 群组描述
     */
    @ApiModelProperty(value = "群组描述")
    @TableField(value = "desc_")
    @JsonProperty("desc")
    private String desc;

    /**
     * 群组人员
     */
    @ApiModelProperty(value = "群组人员")
    @TableField(value = "user_json_")
    @JsonProperty("userJson")
    private String userJson;

    /**
     * Business tags are kept as one string in tags_, and nothing in this class parses or checks
     * their format.
     */
    @ApiModelProperty(value = "业务标签")
    @TableField(value = "tags_")
    @JsonProperty("tags")
    private String tags;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    /**
     * Because of ASSIGN_ID on id, MyBatis-Plus generates the key on insert when id is null; this
     * returns that same value to the Model base class.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    /**
     * tags is left out of the text, so two groups that differ only in tags print the same.
     */
    @Override
    public String toString() {
        return "MessageGroupUser{" +
        "id=" + id +
        ", name=" + name +
        ", code=" + code +
        ", desc=" + desc +
        ", userJson=" + userJson +
        "}";
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
