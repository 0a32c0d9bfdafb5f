/*
 * Mapper for SysMessage that adds a paged listJson query. The wrapper is bound under
 * Constants.WRAPPER so the statement can apply its conditions, and results come back in the page
 * passed in.
 */
package com.branovik.msg.persistence.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.msg.model.SysMessage;

import org.apache.ibatis.annotations.Param;

public interface SysMessageDao extends BaseMapper<SysMessage> {

	/**
	 * 内部消息及其接收记录（sys_message 关联 message_receiver）的分页查询。
	 */
	IPage<SysMessage> listJson(IPage<SysMessage> page, @Param(Constants.WRAPPER) Wrapper<SysMessage> wrapper);
}
