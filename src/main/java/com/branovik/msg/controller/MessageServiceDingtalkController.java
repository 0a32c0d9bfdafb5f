/*
 * REST endpoints for the DingTalk message channel configuration: fetch by id, and add or update.
 * save allows at most one channel record. It reads all existing records first and refuses a save
 * that would create a second one.
 */
package com.branovik.msg.controller;

import com.branovik.base.controller.BaseController;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.model.MessageServiceDingtalk;
import com.branovik.msg.persistence.manager.MessageServiceDingtalkManager;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Objects;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * <p>
 * 消息渠道-钉钉 控制器类
 * </p>
 *
 */
@RestController
@RequestMapping("/messageServiceDingtalk/v1/")
public class MessageServiceDingtalkController extends BaseController<MessageServiceDingtalkManager, MessageServiceDingtalk>{
	
	@GetMapping("/getDetail")
	@ApiOperation(value="根据id获取消息渠道-钉钉数据详情",httpMethod="GET",notes="根据id获取消息渠道-钉钉数据详情")
	public CommonResult<MessageServiceDingtalk> getDetail(@ApiParam(name="id",value="业务对象主键",required=true) @RequestParam(required=true)String id)throws Exception {
		
		return CommonResult.ok().value(baseService.getDetail(id));
	}
	
	@PostMapping("/save")
    @ApiOperation(value = "新增,更新消息渠道-钉钉数据",httpMethod ="POST",notes = "新增,更新消息渠道-钉钉数据")
    public CommonResult<String> save(@ApiParam(name = "MessageServiceDingtalk", value = "消息渠道-钉钉对象", required = true)@RequestBody MessageServiceDingtalk messageServiceDingtalk) throws Exception {
    	String msg=StringUtil.isEmpty(messageServiceDingtalk.getId())?"添加消息渠道-钉钉成功":"更新消息渠道-钉钉成功";
        // All channel rows are loaded, so this check reads the whole table on every save.
        List<MessageServiceDingtalk> list = baseService.list();
        // More than one existing row is rejected outright, even when the incoming id matches one
        // of them.
        if(list.size()>1){
            return CommonResult.error().message("钉钉消息渠道只能有一个");
        }else if(list.size()==1){
            // With exactly one row, only a save carrying that row's id passes. An empty id or a
            // different id means a new record and is rejected. With zero rows any save goes
            // through.
            if(!Objects.equals(list.get(0).getId(),messageServiceDingtalk.getId())){
                return CommonResult.error().message("钉钉消息渠道只能有一个");
            }
        }
    	// Reached only when the count check allows it.
    	baseService.createOrUpdate(messageServiceDingtalk);
        return CommonResult.ok().message(msg);
    }
    
    
}
