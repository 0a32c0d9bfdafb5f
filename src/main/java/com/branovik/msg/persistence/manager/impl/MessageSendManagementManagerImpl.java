/*
 * Stores send records and sends them. sendMsg passes the loaded record to JmsHandlerUtil, which
 * returns a message-log id, and then stores a link row from the record to that log. getDetail and
 * query fill each record's success and failure counts by following its links to the logs and
 * counting them by status. Every send of the same record adds one more link, so repeated sends
 * raise the counts.
 */
package com.branovik.msg.persistence.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.msg.model.MessageLog;
import com.branovik.msg.model.MessageSendManagement;
import com.branovik.msg.model.MessageSendlogAssociation;
import com.branovik.msg.persistence.dao.MessageSendManagementDao;
import com.branovik.msg.persistence.manager.MessageLogManager;
import com.branovik.msg.persistence.manager.MessageSendManagementManager;
import com.branovik.msg.persistence.manager.MessageSendlogAssociationManager;
import com.branovik.msg.util.JmsHandlerUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MessageSendManagementManagerImpl extends BaseManagerImpl<MessageSendManagementDao, MessageSendManagement> implements MessageSendManagementManager {

	@Resource
	MessageSendlogAssociationManager messageSendlogAssociationManager;

	@Resource
	MessageLogManager messageLogManager;

	/**
	 * If JmsHandlerUtil.sendMsg throws, control leaves before the link is created, so a failed
	 * hand-off leaves no link for this record.
	 */
	@Override
	public void sendMsg(String id) throws IOException {
		String messageLogId = JmsHandlerUtil.sendMsg(get(id));
		MessageSendlogAssociation association = new MessageSendlogAssociation();
		association.setSendId(id);
		association.setMessageLogId(messageLogId);
		messageSendlogAssociationManager.create(association);
	}

	/**
	 * Ids are sent in list order. An exception from one id ends the loop, so the ids after it are
	 * not sent.
	 */
	@Override
	public void sendMsgAll(List<String> ids) throws IOException {
		for (String id : ids) {
			sendMsg(id);
		}
	}

	@Override
	public MessageSendManagement getDetail(Serializable id) {
		// An unknown id returns null without any count queries.
		MessageSendManagement messageSendManagement = get(id);
		if (messageSendManagement != null) {
			fillCount(messageSendManagement);
		}
		return messageSendManagement;
	}

	@Override
	public PageList<MessageSendManagement> query(QueryFilter<MessageSendManagement> queryFilter) {
		// Counts are filled after the page is fetched. Each row costs one link query plus two
		// count queries when it has links.
		PageList<MessageSendManagement> pageList = super.query(queryFilter);
		pageList.getRows().forEach(this::fillCount);
		return pageList;
	}

	/**
	 * 成功次数为该记录状态 2（发送成功）的日志数，失败次数为状态 3（发送失败）的日志数。
	 */
	private void fillCount(MessageSendManagement messageSendManagement) {
		// A record with no links keeps the counts it was loaded with; they are not set to zero.
		// For example, one link to a log with status 2 gives successCount 1 and failCount 0.
		List<String> logIds = messageSendlogAssociationManager.list(new LambdaQueryWrapper<MessageSendlogAssociation>()
				.eq(MessageSendlogAssociation::getSendId, messageSendManagement.getId()))
				.stream().map(MessageSendlogAssociation::getMessageLogId).collect(Collectors.toList());
		if (!logIds.isEmpty()) {
			messageSendManagement.setSuccessCount(countLogs(logIds, 2));
			messageSendManagement.setFailCount(countLogs(logIds, 3));
		}
	}

	/**
	 * Counts the logs whose id is in the list and whose status equals the given value.
	 */
	private int countLogs(List<String> logIds, int status) {
		return messageLogManager.count(new LambdaQueryWrapper<MessageLog>().in(MessageLog::getId, logIds).eq(MessageLog::getStatus, status));
	}
}
