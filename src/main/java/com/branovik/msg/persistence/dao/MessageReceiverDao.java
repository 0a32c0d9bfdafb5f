/*
 * MyBatis-Plus mapper for MessageReceiver with only the inherited BaseMapper CRUD methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageReceiver;

public interface MessageReceiverDao extends BaseMapper<MessageReceiver> {
}
