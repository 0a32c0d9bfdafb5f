/*
 * REST endpoints for message send detail records: fetch one by id, and add or update one through
 * the inherited baseService. Both return a CommonResult.
 */
package com.branovik.msg.controller;

import com.branovik.base.controller.BaseController;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.model.MessageLogDetail;
import com.branovik.msg.persistence.manager.MessageLogDetailManager;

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
 * 消息发送详情管理 控制器类
 * </p>
 *
 */
@RestController
@RequestMapping("/messageLogDetail/v1/")
public class MessageLogDetailController extends BaseController<MessageLogDetailManager, MessageLogDetail>{
	
	@GetMapping("/getDetail")
	@ApiOperation(value="根据id获取消息发送详情数据详情",httpMethod="GET",notes="根据id获取消息发送详情数据详情")
	public CommonResult<MessageLogDetail> getDetail(@ApiParam(name="id",value="业务对象主键",required=true) @RequestParam(required=true)String id)throws Exception {
		
		// The record comes from baseService.getDetail and is wrapped unchanged as the result
		// value.
		return CommonResult.ok().value(baseService.getDetail(id));
	}
	
	@PostMapping("/save")
    @ApiOperation(value = "新增,更新消息发送详情数据",httpMethod ="POST",notes = "新增,更新消息发送详情数据")
    public CommonResult<String> save(@ApiParam(name = "MessageLogDetail", value = "消息发送详情对象", required = true)@RequestBody MessageLogDetail messageLogDetail) throws Exception {
    	// The message is chosen from the id as received, before createOrUpdate runs. A null or
    	// empty id yields the add text; any other id yields the update text.
    	String msg=StringUtil.isEmpty(messageLogDetail.getId())?"添加消息发送详情成功":"更新消息发送详情成功";
    	// One call handles both insert and update, so this endpoint does not branch itself.
    	baseService.createOrUpdate(messageLogDetail);
        return CommonResult.ok().message(msg);
    }
    
    
}
