/*
 * Expands message groups into their members. It loads the groups by id, parses each one's stored
 * userJson and collects every element into one list of ObjectNode, in group order and then in
 * element order.
 */
package com.branovik.msg.persistence.manager.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.model.MessageGroupUser;
import com.branovik.msg.persistence.dao.MessageGroupUserDao;
import com.branovik.msg.persistence.manager.MessageGroupUserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MessageGroupUserManagerImpl extends BaseManagerImpl<MessageGroupUserDao, MessageGroupUser> implements MessageGroupUserManager {

	@Override
	public List<ObjectNode> getUserIdByGroupId(List<String> groupIds) throws IOException {
		List<ObjectNode> users = new ArrayList<ObjectNode>();
		// Ids with no matching row yield nothing. A user who belongs to two requested groups
		// appears twice, since nothing removes duplicates.
		for (MessageGroupUser group : listByIds(groupIds)) {
			// Groups with a null or empty userJson contribute no members instead of failing to
			// parse.
			if (StringUtil.isNotEmpty(group.getUserJson())) {
				// For a JSON array this walks its elements; a JSON parse error surfaces as the
				// IOException declared on the method.
				for (JsonNode user : JsonUtil.toJsonNode(group.getUserJson())) {
					// The cast assumes every element is a JSON object; an element such as a bare
					// string throws ClassCastException.
					users.add((ObjectNode) user);
				}
			}
		}
		return users;
	}
}
