/*
 * MyBatis-Plus mapper for MessageGroupUser with only the inherited BaseMapper CRUD methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageGroupUser;

public interface MessageGroupUserDao extends BaseMapper<MessageGroupUser> {
}
