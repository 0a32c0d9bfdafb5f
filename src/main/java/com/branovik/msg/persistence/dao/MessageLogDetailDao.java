/*
 * MyBatis-Plus mapper for MessageLogDetail with only the inherited BaseMapper CRUD methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageLogDetail;

public interface MessageLogDetailDao extends BaseMapper<MessageLogDetail> {
}
