/*
 * MyBatis-Plus mapper for MessageSendManagement records with only the inherited BaseMapper CRUD
 * methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageSendManagement;

public interface MessageSendManagementDao extends BaseMapper<MessageSendManagement> {
}
