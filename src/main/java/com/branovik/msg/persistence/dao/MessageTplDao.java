/*
 * MyBatis-Plus mapper for MessageTpl with only the inherited BaseMapper CRUD methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageTpl;

public interface MessageTplDao extends BaseMapper<MessageTpl> {
}
