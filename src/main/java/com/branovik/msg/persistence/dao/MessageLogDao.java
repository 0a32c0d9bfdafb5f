/*
 * MyBatis-Plus mapper for MessageLog with only the inherited BaseMapper CRUD methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageLog;

public interface MessageLogDao extends BaseMapper<MessageLog> {
}
