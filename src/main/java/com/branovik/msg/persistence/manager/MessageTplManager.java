/*
 * Service contract for message templates, with a lookup by template key.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageTpl;

public interface MessageTplManager extends BaseManager<MessageTpl> {

	MessageTpl getByKey(String key);
}
