/*
 * Holds one cached access token. The holder stores the token with setCorpToken and later passes
 * the stored time and lifetime back to isExpire.
 */
package com.branovik.system.model;

/**
 * 缓存的访问令牌：令牌、有效期（秒）、取得时间（毫秒）。
 */
public class TokenModel {

	/**
	 * Stays false until the first setCorpToken, so a fresh model holds no token.
	 */
	private boolean init = false;
	private String token;
	private int exprieIn;
	private long lastUpdTime;

	/**
	 * 保存新令牌，记下取得时间并标记为已初始化。
	 */
	public void setCorpToken(String token, int expiresIn) {
		this.token = token;
		this.exprieIn = expiresIn;
		this.lastUpdTime = System.currentTimeMillis();
		this.init = true;
	}

	/**
	 * 自取得起已过有效期即为过期。
	 */
	public boolean isExpire(long lastUpdTime, int expiresIn) {
		// Multiplying by 1000L keeps the math in long, so large lifetimes do not overflow int. A
		// lifetime of 7200 s expires once 7,200,000 ms have passed.
		return System.currentTimeMillis() - lastUpdTime >= expiresIn * 1000L;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	public String getToken() {
		return token;
	}

	public int getExprieIn() {
		return exprieIn;
	}

	public long getLastUpdTime() {
		return lastUpdTime;
	}
}
