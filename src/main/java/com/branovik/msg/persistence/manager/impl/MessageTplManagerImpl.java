/*
 * Looks up a message template by its key for the handlers that render titles and bodies.
 */
package com.branovik.msg.persistence.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.msg.model.MessageTpl;
import com.branovik.msg.persistence.dao.MessageTplDao;
import com.branovik.msg.persistence.manager.MessageTplManager;

import org.springframework.stereotype.Service;

@Service
public class MessageTplManagerImpl extends BaseManagerImpl<MessageTplDao, MessageTpl> implements MessageTplManager {

	@Override
	public MessageTpl getByKey(String key) {
		// With false, duplicate keys yield the first row instead of an exception. An unknown key
		// yields null, which the SMS handler logs as a template configuration error.
		return getOne(new LambdaQueryWrapper<MessageTpl>().eq(MessageTpl::getKey, key), false);
	}
}
