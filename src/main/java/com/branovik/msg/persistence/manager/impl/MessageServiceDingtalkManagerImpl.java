/*
 * Reads the single DingTalk channel configuration row that the channel handlers use to send.
 */
package com.branovik.msg.persistence.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.msg.model.MessageServiceDingtalk;
import com.branovik.msg.persistence.dao.MessageServiceDingtalkDao;
import com.branovik.msg.persistence.manager.MessageServiceDingtalkManager;

import org.springframework.stereotype.Service;

@Service
public class MessageServiceDingtalkManagerImpl extends BaseManagerImpl<MessageServiceDingtalkDao, MessageServiceDingtalk> implements MessageServiceDingtalkManager {

	@Override
	public MessageServiceDingtalk getDingtalk() {
		// A null wrapper applies no filter. With false, getOne returns the first row instead of
		// throwing when several exist, and it returns null when the table is empty.
		return getOne(null, false);
	}
}
