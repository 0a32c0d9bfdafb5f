/*
 * Mapper for MessageVars that adds getTplVarsByKey, whose statement receives the template key
 * under the parameter name templateKey.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.msg.model.MessageVars;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MessageVarsDao extends BaseMapper<MessageVars> {

	/**
	 * 模板（按 key）绑定的变量，按绑定顺序。
	 */
	List<MessageVars> getTplVarsByKey(@Param("templateKey") String templateKey);
}
