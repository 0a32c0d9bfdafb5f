/*
 * REST endpoints for message send management records: detail lookup, add or update, sending one or
 * many records, and paged queries. The query override picks a datasource from the tenantCode in
 * the filter params. "platform", a missing tenantCode or an empty one queries the current
 * datasource. Any other code switches, through DatabaseContext, to a datasource named from the
 * tenant config prefix plus the code for the length of the query.
 */
package com.branovik.msg.controller;

import com.branovik.base.annotation.ResourcePermissionCheck;
import com.branovik.base.conf.TenantConfig;
import com.branovik.base.controller.BaseController;
import com.branovik.base.datasource.DatabaseContext;
import com.branovik.base.datasource.DatabaseSwitchResult;
import com.branovik.base.exception.BaseException;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.model.MessageSendManagement;
import com.branovik.msg.persistence.manager.MessageSendManagementManager;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * <p>
 * 消息发送管理 控制器类
 * </p>
 *
 */
@RestController
@RequestMapping("/messageSendManagement/v1/")
public class MessageSendManagementController extends BaseController<MessageSendManagementManager, MessageSendManagement>{

    /**
     * Used only by query to switch datasources by name.
     */
    @Resource
    DatabaseContext databaseContext;
	
	@GetMapping("/getDetail")
	@ApiOperation(value="根据id获取数据详情",httpMethod="GET",notes="根据id获取数据详情")
	public CommonResult<MessageSendManagement> getDetail(@ApiParam(name="id",value="业务对象主键",required=true) @RequestParam(required=true)String id)throws Exception {
		
		return CommonResult.ok().value(baseService.getDetail(id));
	}

	@GetMapping("/sendMsg")
	@ApiOperation(value="发送消息",httpMethod="GET",notes="发送消息")
	public CommonResult sendMsg(@ApiParam(name="id",value="业务对象主键",required=true) @RequestParam(required=true)String id)throws Exception {
		// Sending is done entirely by baseService. A plain ok result follows once it returns
		// without an exception.
		baseService.sendMsg(id);
		return CommonResult.ok();
	}

	@PostMapping("/sendMsgAll")
	@ApiOperation(value="发送消息",httpMethod="GET",notes="发送消息")
	public CommonResult sendMsgAll(@ApiParam(name="id",value="业务对象主键",required=true) @RequestBody List<String> ids)throws Exception {
		// The id list goes to baseService in one call, and the result carries no per-id outcome.
		baseService.sendMsgAll(ids);
		return CommonResult.ok();
	}

	@PostMapping("/save")
    @ApiOperation(value = "新增,更新数据",httpMethod ="POST",notes = "新增,更新数据")
    public CommonResult<String> save(@ApiParam(name = "MessageSendManagement", value = "对象", required = true)@RequestBody MessageSendManagement messageSendManagement) throws Exception {
    	// The text is picked from the id before createOrUpdate, so an empty id gives the add
    	// message.
    	String msg=StringUtil.isEmpty(messageSendManagement.getId())?"添加成功":"更新成功";
    	baseService.createOrUpdate(messageSendManagement);
        return CommonResult.ok().message(msg);
    }

	@Override
	@PostMapping(value = "/query", produces = "application/json; charset=utf-8")
	@ApiOperation("分页查询结果")
	@ResourcePermissionCheck
	public PageList<MessageSendManagement> query(@RequestBody QueryFilter<MessageSendManagement> queryFilter) {
		Map<String, Object> params=queryFilter.getParams();
		// Checking for null params and for a non-empty value here keeps toString on the next line
		// from being reached on null.
		if(params!=null&&params.containsKey("tenantCode") && BeanUtils.isNotEmpty(params.get("tenantCode"))){
			String tenantCode=params.get("tenantCode").toString();
			// Queries for "platform" run on the current datasource with no switch.
			if(Objects.equals("platform",tenantCode)){
				return super.query(queryFilter);
			}
			TenantConfig tenantConfig = AppUtil.getBean(TenantConfig.class);
			// The name is prefix plus code, so a prefix P and code "acme" give "Pacme".
			String dsName = tenantConfig.getConnectionPrefix()+tenantCode;
			// The switch result is closed when the try block exits, after super.query has produced
			// the page being returned.
			try (DatabaseSwitchResult databaseSwitchResult = databaseContext.setDataSource(dsName);){
				return super.query(queryFilter);
			}catch (Exception e){
				e.printStackTrace();
				// Any exception in the block, including one thrown by the query itself, is printed
				// and replaced by a BaseException with the datasource-switch message.
				throw new BaseException("切换数据源失败");
			}
		}else{
			// Without a usable tenantCode the query runs unchanged on the current datasource.
			return super.query(queryFilter);
		}


	}
    
}
