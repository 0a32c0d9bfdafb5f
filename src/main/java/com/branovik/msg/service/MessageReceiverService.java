package com.branovik.msg.service;

import com.branovik.base.query.QueryFilter;
import com.branovik.msg.model.SysMessage;

import java.util.List;

/**
 * Tracks per-receiver read and handled state and lists messages for a receiver.
 */
public interface MessageReceiverService {
	
	/**
	 * 消息阅读
	 * @param msgId
	 * @param userId
	 */
	public void mark(String msgId, String userId);
	
	/**
	 * 待办消息处理
	 * @param msgId
	 * @param userId
	 */
	public void msgHandled(String msgId, String userId);
	
	/**
	 * 查询收信人的消息列表
	 * 
	 * @param queryFilter
	 * @return
	 */
	public List<SysMessage> listJson(QueryFilter queryFilter);
}
