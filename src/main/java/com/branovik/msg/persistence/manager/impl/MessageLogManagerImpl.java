/*
 * Keeps one MessageLog row per message send and maintains those rows. handLogByMsgHander creates
 * or updates the row keyed by the message's logId and stores the full message as JSON. reinvokeAll
 * later parses that JSON back and republishes it, so a resent message carries the same logId and
 * its outcome updates the same row. delMsgLog purges old logs together with their detail rows.
 */
package com.branovik.msg.persistence.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.JmsProducer;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.msg.model.MessageLog;
import com.branovik.msg.model.MessageLogDetail;
import com.branovik.msg.persistence.dao.MessageLogDao;
import com.branovik.msg.persistence.manager.MessageLogDetailManager;
import com.branovik.msg.persistence.manager.MessageLogManager;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MessageLogManagerImpl extends BaseManagerImpl<MessageLogDao, MessageLog> implements MessageLogManager {

	@Resource
	MessageLogDetailManager messageLogDetailManager;

	@Resource
	@Lazy
	JmsProducer jmsProducer;

	@Override
	public void handLogByMsgHander(JmsMessage jmsMessage, boolean success, String exception, int status) {
		// Writing the new id back onto the caller's message means later calls with the same
		// message object update this log instead of creating another.
		if (StringUtil.isEmpty(jmsMessage.getLogId())) {
			jmsMessage.setLogId(UniqueIdUtil.getSuid());
		}
		MessageLog messageLog = get(jmsMessage.getLogId());
		boolean exists = messageLog != null;
		// Descriptive fields are filled only on creation; an existing row keeps its original
		// subject, receivers and payload, and only its outcome fields below change.
		if (!exists) {
			messageLog = new MessageLog();
			messageLog.setId(jmsMessage.getLogId());
			messageLog.setSubject(jmsMessage.getTitle());
			messageLog.setType(jmsMessage.getMsgType());
			messageLog.setChannel(jmsMessage.getNotifyType());
			messageLog.setReceivers(jmsMessage.getRecievers());
			messageLog.setReceiversName(jmsMessage.getRecieverNames());
			messageLog.setContent(jmsMessage.getContent());
			// Serialized after the logId is set, so the stored payload already holds the id that
			// reinvokeAll's resend will carry.
			messageLog.setMsgVo(JsonUtil.toJson(jmsMessage));
			messageLog.setCreateTime(LocalDateTime.now());
		}
		// Outcome fields are overwritten on every call, so a row always reflects the latest
		// attempt; earlier exceptions are not kept.
		messageLog.setIsSuccess(success ? MessageLog.SUCCESS_YES : MessageLog.SUCCESS_NO);
		messageLog.setException(exception);
		messageLog.setStatus(status);
		// The earlier lookup decides between update and insert, so the same logId never produces
		// two rows through this method.
		if (exists) {
			updateById(messageLog);
		} else {
			create(messageLog);
		}
	}

	/**
	 * Runs in one transaction, so a failure while deleting logs also rolls back the detail
	 * deletion.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void delMsgLog(Integer month) {
		// Selects only ids created before now minus month months. Example: with month = 3, logs
		// older than three months are purged. A null month fails on unboxing before anything is
		// deleted.
		List<String> ids = list(new LambdaQueryWrapper<MessageLog>().select(MessageLog::getId)
				.lt(MessageLog::getCreateTime, LocalDateTime.now().minusMonths(month)))
				.stream().map(MessageLog::getId).collect(Collectors.toList());
		// An empty id list would make an empty IN clause, so nothing is issued when no log is old
		// enough.
		if (!ids.isEmpty()) {
			// Details are removed first, matched by messageLogId, so no detail row is left
			// pointing at a deleted log.
			messageLogDetailManager.remove(new LambdaQueryWrapper<MessageLogDetail>().in(MessageLogDetail::getMessageLogId, ids));
			removeByIds(ids);
		}
	}

	@Override
	public void reinvokeAll() throws IOException {
		// Picks up every log whose status is 3; the status itself is not changed here, so rows
		// keep it until a later handLogByMsgHander call records a new outcome.
		for (MessageLog messageLog : list(new LambdaQueryWrapper<MessageLog>().eq(MessageLog::getStatus, 3))) {
			// A null retry count counts as zero, so the first retry stores 1 and each later one
			// adds 1.
			messageLog.setRetryCount(messageLog.getRetryCount() == null ? 1 : messageLog.getRetryCount() + 1);
			// The count is saved before publishing, so it still rises when the send throws, and
			// that exception stops the loop for the remaining logs.
			updateById(messageLog);
			// Rebuilds the original JmsMessage from msgVo, logId included, and publishes it to the
			// pulsarmqMsgTopic topic.
			jmsProducer.sendToTopic(JsonUtil.toBean(messageLog.getMsgVo(), JmsMessage.class), "pulsarmqMsgTopic");
		}
	}
}
