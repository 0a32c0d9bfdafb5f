/*
 * Service contract for message variables, adding the lookup of variables bound to a template key.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageVars;

import java.util.List;

public interface MessageVarsManager extends BaseManager<MessageVars> {

	/**
	 * 模板绑定的变量。
	 */
	List<MessageVars> getTplVarsByKey(String templateKey);
}
