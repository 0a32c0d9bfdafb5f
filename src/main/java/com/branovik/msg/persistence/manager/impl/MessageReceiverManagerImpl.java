/*
 * Keeps the per-receiver rows of inbox messages, one row for each message and receiver, each with
 * a read flag and a handle flag. setMsgStatus turns message-log ids into message ids through the
 * message manager and then sets the handle flag on every receiver row of those messages. getCount
 * counts one user's rows still at 0 for each flag, and getByMessageId lists the rows of one
 * message.
 */
package com.branovik.msg.persistence.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.msg.model.MessageReceiver;
import com.branovik.msg.model.SysMessage;
import com.branovik.msg.persistence.dao.MessageReceiverDao;
import com.branovik.msg.persistence.manager.MessageReceiverManager;
import com.branovik.msg.persistence.manager.SysMessageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class MessageReceiverManagerImpl extends BaseManagerImpl<MessageReceiverDao, MessageReceiver> implements MessageReceiverManager {

	@Resource
	@Lazy
	SysMessageManager sysMessageManager;

	@Override
	public void setMsgStatus(List<String> messageLogIds) {
		// With no log ids, the method returns before running any query or update.
		if (messageLogIds.isEmpty()) {
			return;
		}
		// Several messages can share a log id, and each one found adds its id. For example, log
		// 'l2' finds message m2.
		List<String> msgIds = sysMessageManager.list(new LambdaQueryWrapper<SysMessage>().in(SysMessage::getMessageLogId, messageLogIds))
				.stream().map(SysMessage::getId).collect(Collectors.toList());
		// When no message matches, no update is issued. For example, logs ['l2'] reach m2, so rows
		// r2 and r3 get handle status 1 and the row of m1 keeps 0.
		if (!msgIds.isEmpty()) {
			update(new LambdaUpdateWrapper<MessageReceiver>().in(MessageReceiver::getMsgId, msgIds).set(MessageReceiver::getHandleStatus, 1));
		}
	}

	@Override
	public Map<String, Integer> getCount(String userId) {
		// The map always has exactly the keys "unread" and "unhandled", each counting this user's
		// rows whose flag is still 0. A user with two fresh rows gets 2 for both.
		Map<String, Integer> count = new HashMap<String, Integer>();
		count.put("unread", count(new LambdaQueryWrapper<MessageReceiver>().eq(MessageReceiver::getReceiverId, userId).eq(MessageReceiver::getReadStatus, 0)));
		count.put("unhandled", count(new LambdaQueryWrapper<MessageReceiver>().eq(MessageReceiver::getReceiverId, userId).eq(MessageReceiver::getHandleStatus, 0)));
		return count;
	}

	@Override
	public List<MessageReceiver> getByMessageId(String msgId) {
		// Returns an empty list when no receiver row carries this message id.
		return list(new LambdaQueryWrapper<MessageReceiver>().eq(MessageReceiver::getMsgId, msgId));
	}
}
