/*
 * REST endpoints for the table that links message sends to log entries. They fetch one link record
 * by id, or add or update one through the inherited baseService. Both wrap their outcome in a
 * CommonResult.
 */
package com.branovik.msg.controller;

import com.branovik.base.controller.BaseController;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.model.MessageSendlogAssociation;
import com.branovik.msg.persistence.manager.MessageSendlogAssociationManager;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * <p>
 * 消息发送和日志关联表 控制器类
 * </p>
 *
 */
@RestController
@RequestMapping("/messageSendlogAssociation/v1/")
public class MessageSendlogAssociationController extends BaseController<MessageSendlogAssociationManager, MessageSendlogAssociation>{
	
	@GetMapping("/getDetail")
	@ApiOperation(value="根据id获取消息发送和日志关联表数据详情",httpMethod="GET",notes="根据id获取消息发送和日志关联表数据详情")
	public CommonResult<MessageSendlogAssociation> getDetail(@ApiParam(name="id",value="业务对象主键",required=true) @RequestParam(required=true)String id)throws Exception {
		
		// The detail comes straight from baseService.getDetail with no extra checks.
		return CommonResult.ok().value(baseService.getDetail(id));
	}
	
	@PostMapping("/save")
    @ApiOperation(value = "新增,更新消息发送和日志关联表数据",httpMethod ="POST",notes = "新增,更新消息发送和日志关联表数据")
    public CommonResult<String> save(@ApiParam(name = "MessageSendlogAssociation", value = "消息发送和日志关联表对象", required = true)@RequestBody MessageSendlogAssociation messageSendlogAssociation) throws Exception {
    	// The message is decided from the incoming id before saving: a null or empty id means add,
    	// anything else means update.
    	String msg=StringUtil.isEmpty(messageSendlogAssociation.getId())?"添加消息发送和日志关联表成功":"更新消息发送和日志关联表成功";
    	// createOrUpdate does the actual insert or update.
    	baseService.createOrUpdate(messageSendlogAssociation);
        return CommonResult.ok().message(msg);
    }
    
    
}
