/*
 * Sets a message's receiver rows to read or handled, and passes list queries on to
 * SysMessageManager. mark and msgHandled take the same steps. They load the message's receiver
 * rows and limit the update to those row ids and, when a userId is given, to that receiver. They
 * then set their flag to 1. An empty userId therefore updates every receiver of the message.
 */
package com.branovik.msg.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.model.MessageReceiver;
import com.branovik.msg.model.SysMessage;
import com.branovik.msg.persistence.manager.MessageReceiverManager;
import com.branovik.msg.persistence.manager.SysMessageManager;
import com.branovik.msg.service.MessageReceiverService;
import com.branovik.uc.api.service.IUserService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MessageReceiverImpl implements MessageReceiverService{
	
	@Resource
	SysMessageManager sysMessageManager;
	
	@Resource
	IUserService iUserService;
	
	@Resource
	MessageReceiverManager messageReceiverManager;
	
	@Override
	public void mark(String msgId, String userId) {
		List<MessageReceiver> list = messageReceiverManager.getByMessageId(msgId);
		// A message with no receiver rows leads to no update statement at all.
		if(!list.isEmpty()) {
			List<String> collect = list.stream().map(MessageReceiver::getId).collect(Collectors.toList());
			LambdaUpdateWrapper<MessageReceiver> updateWrapper = new LambdaUpdateWrapper<MessageReceiver>();
			updateWrapper.in(MessageReceiver::getId, collect);
			// For a message sent to u1 and u2, userId "u1" flags only u1's row, while an empty
			// userId flags both.
			if(StringUtil.isNotEmpty(userId)) {
				updateWrapper.eq(MessageReceiver::getReceiverId, userId);
			}
			updateWrapper.set(MessageReceiver::getReadStatus, 1);
			messageReceiverManager.update(updateWrapper);
		}
	}

	@Override
	public void msgHandled(String msgId, String userId) {
		// Same steps as mark, but it sets handleStatus, which sendMsg initialises to 0.
		List<MessageReceiver> list = messageReceiverManager.getByMessageId(msgId);
		if(!list.isEmpty()) {
			List<String> collect = list.stream().map(MessageReceiver::getId).collect(Collectors.toList());
			LambdaUpdateWrapper<MessageReceiver> updateWrapper = new LambdaUpdateWrapper<MessageReceiver>();
			updateWrapper.in(MessageReceiver::getId, collect);
			if(StringUtil.isNotEmpty(userId)) {
				updateWrapper.eq(MessageReceiver::getReceiverId, userId);
			}
			updateWrapper.set(MessageReceiver::getHandleStatus, 1);
			messageReceiverManager.update(updateWrapper);
		}
	}
	
	@Override
	public List<SysMessage> listJson(QueryFilter queryFilter) {
		// Delegates to the manager's join query and returns only the records of the requested
		// page.
		return sysMessageManager.listJson(queryFilter);
	}

}
