/*
 * MyBatis-Plus mapper for MessageServiceDingtalk settings with only the inherited BaseMapper CRUD
 * methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageServiceDingtalk;

public interface MessageServiceDingtalkDao extends BaseMapper<MessageServiceDingtalk> {
}
