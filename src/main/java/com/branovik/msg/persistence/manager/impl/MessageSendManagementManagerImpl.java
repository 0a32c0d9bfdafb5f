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
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MessageSendManagementManagerImpl extends BaseManagerImpl<MessageSendManagementDao, MessageSendManagement> implements MessageSendManagementManager {

	@Resource
	MessageSendlogAssociationManager messageSendlogAssociationManager;

	@Resource
	MessageLogManager messageLogManager;

	@Override
	public void sendMsg(String id) throws IOException {
		String messageLogId = JmsHandlerUtil.sendMsg(get(id));
		MessageSendlogAssociation association = new MessageSendlogAssociation();
		association.setSendId(id);
		association.setMessageLogId(messageLogId);
		messageSendlogAssociationManager.create(association);
	}

	@Override
	public void sendMsgAll(List<String> ids) throws IOException {
		for (String id : ids) {
			sendMsg(id);
		}
	}

	@Override
	public MessageSendManagement getDetail(Serializable id) {
		MessageSendManagement messageSendManagement = get(id);
		if (messageSendManagement != null) {
			fillCount(List.of(messageSendManagement));
		}
		return messageSendManagement;
	}

	@Override
	public PageList<MessageSendManagement> query(QueryFilter<MessageSendManagement> queryFilter) {
		PageList<MessageSendManagement> pageList = super.query(queryFilter);
		fillCount(pageList.getRows());
		return pageList;
	}

	/**
	 * 成功次数为该记录状态 2（发送成功）的日志数，失败次数为状态 3（发送失败）的日志数；一页记录共用两次查询。
	 */
	private void fillCount(List<MessageSendManagement> records) {
		if (records.isEmpty()) {
			return;
		}
		List<MessageSendlogAssociation> associations = messageSendlogAssociationManager.list(new LambdaQueryWrapper<MessageSendlogAssociation>()
				.in(MessageSendlogAssociation::getSendId, records.stream().map(MessageSendManagement::getId).collect(Collectors.toList())));
		if (associations.isEmpty()) {
			return;
		}
		Map<String, Integer> statusByLogId = messageLogManager.list(new LambdaQueryWrapper<MessageLog>().select(MessageLog::getId, MessageLog::getStatus)
				.in(MessageLog::getId, associations.stream().map(MessageSendlogAssociation::getMessageLogId).collect(Collectors.toList()))
				.in(MessageLog::getStatus, 2, 3))
				.stream().collect(Collectors.toMap(MessageLog::getId, MessageLog::getStatus));
		for (MessageSendManagement record : records) {
			Set<String> logIds = associations.stream().filter(association -> record.getId().equals(association.getSendId()))
					.map(MessageSendlogAssociation::getMessageLogId).collect(Collectors.toSet());
			record.setSuccessCount(countLogs(logIds, statusByLogId, 2));
			record.setFailCount(countLogs(logIds, statusByLogId, 3));
		}
	}

	private int countLogs(Set<String> logIds, Map<String, Integer> statusByLogId, int status) {
		return (int) logIds.stream().filter(logId -> Objects.equals(statusByLogId.get(logId), status)).count();
	}
}
