/*
 * Reads the single SMS channel configuration row that the SMS handler uses to send.
 */
package com.branovik.msg.persistence.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.msg.model.MessageServiceSms;
import com.branovik.msg.persistence.dao.MessageServiceSmsDao;
import com.branovik.msg.persistence.manager.MessageServiceSmsManager;

import org.springframework.stereotype.Service;

@Service
public class MessageServiceSmsManagerImpl extends BaseManagerImpl<MessageServiceSmsDao, MessageServiceSms> implements MessageServiceSmsManager {

	@Override
	public MessageServiceSms getSms() {
		// A null wrapper applies no filter. With false, getOne returns the first row when there
		// are several and null when there are none.
		return getOne(null, false);
	}
}
