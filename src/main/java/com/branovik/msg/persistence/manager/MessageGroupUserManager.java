/*
 * Service contract for message groups that adds a lookup flattening the stored member JSON of the
 * given groups into one list.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageGroupUser;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;

public interface MessageGroupUserManager extends BaseManager<MessageGroupUser> {

	/**
	 * 群组的成员（取自各群组的 userJson）。
	 */
	List<ObjectNode> getUserIdByGroupId(List<String> groupIds) throws IOException;
}
