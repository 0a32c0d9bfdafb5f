/*
 * MyBatis-Plus mapper for MessageServiceSms with only the inherited BaseMapper CRUD methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageServiceSms;

public interface MessageServiceSmsDao extends BaseMapper<MessageServiceSms> {
}
