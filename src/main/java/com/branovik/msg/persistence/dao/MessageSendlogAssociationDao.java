/*
 * MyBatis-Plus mapper for MessageSendlogAssociation links with only the inherited BaseMapper CRUD
 * methods.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageSendlogAssociation;

public interface MessageSendlogAssociationDao extends BaseMapper<MessageSendlogAssociation> {
}
