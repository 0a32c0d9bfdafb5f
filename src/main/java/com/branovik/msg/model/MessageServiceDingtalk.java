/*
 * Holds the DingTalk app credentials (agent id, corp id, app key and app secret) as one persisted
 * row mapped by MyBatis-Plus. It extends AutoFillModel and carries no @TableName, so the table
 * name comes from MyBatis-Plus naming rules, while the lowercase column names such as app_key_ are
 * given field by field.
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
 * The DingTalk channel: the one configured app that messages are sent through.
 */
@ApiModel(value = "MessageServiceDingtalk对象", description = "消息渠道-钉钉")
public class MessageServiceDingtalk extends AutoFillModel<MessageServiceDingtalk> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * 应用agentId
     */
    @ApiModelProperty(value = "应用agentId")
    @TableField(value = "agent_id_")
    @JsonProperty("agentId")
    private String agentId;

    /**
     * 企业corpId
     */
    @ApiModelProperty(value = "企业corpId")
    @TableField(value = "corp_id_")
    @JsonProperty("corpId")
    private String corpId;

    /**
     * 应用appKey
     */
    @ApiModelProperty(value = "应用appKey")
    @TableField(value = "app_key_")
    @JsonProperty("appKey")
    private String appKey;

    /**
     * 应用appSecret
     */
    @ApiModelProperty(value = "应用appSecret")
    @TableField(value = "app_secret_")
    @JsonProperty("appSecret")
    private String appSecret;

    /**
     * The id is a string because IdType.ASSIGN_ID generates it on insert when it is left null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * agentId and corpId are kept as strings exactly as entered; nothing in this class checks
     * their format.
     */
    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Primary key for the inherited model methods; null until MyBatis-Plus assigns an id on
     * insert.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }
}
