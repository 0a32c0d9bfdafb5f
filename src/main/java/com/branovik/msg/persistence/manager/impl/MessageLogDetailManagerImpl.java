/*
 * Writes one MessageLogDetail row per receiver of a message, pairing the '|'-separated receiver
 * ids with the names at the same positions. Each row gets the message's logId and the given
 * status, so the caller must have set the logId first.
 */
package com.branovik.msg.persistence.manager.impl;

import com.branovik.base.jms.JmsMessage;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.model.MessageLogDetail;
import com.branovik.msg.persistence.dao.MessageLogDetailDao;
import com.branovik.msg.persistence.manager.MessageLogDetailManager;

import org.springframework.stereotype.Service;

@Service
public class MessageLogDetailManagerImpl extends BaseManagerImpl<MessageLogDetailDao, MessageLogDetail> implements MessageLogDetailManager {

	@Override
	public void saveDetail(JmsMessage jmsMessage, Integer status) {
		// A message with no receivers writes no details at all.
		if (StringUtil.isEmpty(jmsMessage.getRecievers())) {
			return;
		}
		// The bar is escaped because split takes a regex, in which a bare | means alternation.
		// Trailing empty parts are dropped, so "u1|u2|" gives two receivers.
		String[] receivers = jmsMessage.getRecievers().split("\\|");
		// Missing names are treated as an empty array, so every receiver still gets a row.
		String[] names = StringUtil.isEmpty(jmsMessage.getRecieverNames()) ? new String[0] : jmsMessage.getRecieverNames().split("\\|");
		for (int i = 0; i < receivers.length; i++) {
			MessageLogDetail detail = new MessageLogDetail();
			detail.setMessageLogId(jmsMessage.getLogId());
			detail.setReceiverUid(receivers[i]);
			// Names are matched to receivers by position. Example: receivers "u1|u2|u3" and names
			// "A|B" give u1→A and u2→B, while u3 gets "" because index 2 is past the end of names.
			detail.setReceiver(i < names.length ? names[i] : "");
			detail.setStatus(status);
			create(detail);
		}
	}
}
