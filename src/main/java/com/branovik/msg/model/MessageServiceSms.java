/*
 * Holds the SMS channel settings as one persisted row: a credential pair, the SMS app id and the
 * sign name. The field and JSON names are generic (appKey, appSecret, extend, freeSignName) and
 * map to app_key_, app_secret_, extend_ and free_sign_name_. API clients must therefore use these
 * names, not the provider terms in the property descriptions.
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
 * The SMS channel: credentials, SMS app id and sign name.
 */
@ApiModel(value = "MessageServiceSms对象", description = "消息渠道-短信")
public class MessageServiceSms extends AutoFillModel<MessageServiceSms> {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id_", type = IdType.ASSIGN_ID)
    @JsonProperty("id")
    private String id;

    /**
     * 密钥SecretId
     */
    @ApiModelProperty(value = "密钥SecretId")
    @TableField(value = "app_key_")
    @JsonProperty("appKey")
    private String appKey;

    /**
     * 密钥SecretKey
     */
    @ApiModelProperty(value = "密钥SecretKey")
    @TableField(value = "app_secret_")
    @JsonProperty("appSecret")
    private String appSecret;

    /**
     * 短信应用ID
     */
    @ApiModelProperty(value = "短信应用ID")
    @TableField(value = "extend_")
    @JsonProperty("extend")
    private String extend;

    /**
     * 短信签名
     */
    @ApiModelProperty(value = "短信签名")
    @TableField(value = "free_sign_name_")
    @JsonProperty("freeSignName")
    private String freeSignName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * extend carries the SMS app id under a generic name; renaming the field changes both the JSON
     * key and the column it maps to.
     */
    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Maps to free_sign_name_; the field has no default, so it reads null until set.
     */
    public String getFreeSignName() {
        return freeSignName;
    }

    public void setFreeSignName(String freeSignName) {
        this.freeSignName = freeSignName;
    }

    /**
     * Primary key value, null until ASSIGN_ID fills it on insert.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }
}
