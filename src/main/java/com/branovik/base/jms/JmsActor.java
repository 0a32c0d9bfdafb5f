/*
 * Serializable recipient record with mutable properties for identity (id, account, name) and for
 * per-channel addresses such as email, mobile and weixin, plus a client id and token; Notice keeps
 * a list of these as its direct receivers.
 */
package com.branovik.base.jms;

import java.io.Serializable;

/**
 * 消息接收人。
 */
public class JmsActor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts null, and nothing here checks which ones a given channel needs.
	 */
	private String id;
	private String account;
	private String name;
	private String email;
	private String mobile;
	private String weixin;
	private String clientId;
	private String clientToken;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientToken() {
		return clientToken;
	}

	public void setClientToken(String clientToken) {
		this.clientToken = clientToken;
	}
}
