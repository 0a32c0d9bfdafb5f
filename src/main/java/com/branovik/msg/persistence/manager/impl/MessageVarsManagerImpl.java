/*
 * Lists the variables linked to a template, which give the default values for the template's
 * placeholders.
 */
package com.branovik.msg.persistence.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.msg.model.MessageVars;
import com.branovik.msg.persistence.dao.MessageVarsDao;
import com.branovik.msg.persistence.manager.MessageVarsManager;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MessageVarsManagerImpl extends BaseManagerImpl<MessageVarsDao, MessageVars> implements MessageVarsManager {

	@Override
	public List<MessageVars> getTplVarsByKey(String templateKey) {
		// Delegates to the mapper's own query, which resolves the template key to the variables
		// linked to it.
		return baseMapper.getTplVarsByKey(templateKey);
	}
}
