/*
 * Supplies the DingTalk endpoint used to send corporate-conversation messages asynchronously.
 */
package com.branovik.system.consts;

/**
 * 钉钉接口地址。
 */
public class DingTalkConsts {

	public static String getMsgSendUrl() {
		return "https://oapi.dingtalk.com/topapi/message/corpconversation/asyncsend_v2";
	}
}
