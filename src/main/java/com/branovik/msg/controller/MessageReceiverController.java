/*
 * REST endpoints for the current user's internal messages. Receiver rows are handled through the
 * inherited baseService, while message content comes from the injected SysMessageManager. listJson
 * and getCount take the user from ContextUtil rather than from the request. msgRead first loads
 * the receiver row, then the linked SysMessage, and builds a single update whose columns depend on
 * that message's type.
 */
package com.branovik.msg.controller;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.branovik.base.annotation.ApiGroup;
import com.branovik.base.annotation.OpenApi;
import com.branovik.base.controller.BaseController;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;
import com.branovik.msg.model.MessageReceiver;
import com.branovik.msg.model.SysMessage;
import com.branovik.msg.persistence.manager.MessageReceiverManager;
import com.branovik.msg.persistence.manager.SysMessageManager;
import com.branovik.uc.api.impl.util.ContextUtil;

import io.swagger.annotations.Api;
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
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/msg/messageReceiver/v1")
@Api(tags = "内部消息记录")
@ApiGroup(group = {"group_msg"})
public class MessageReceiverController extends BaseController<MessageReceiverManager, MessageReceiver> {

    // Injected by the container. It serves the SysMessage reads in getDetail, listJson and
    // msgRead.
    @Resource
    SysMessageManager sysMessageManager;

    @PostMapping("/setMsgStatus")
    @ApiOperation(value = "设置待办消息为已处理", httpMethod = "POST", notes = "设置待办消息为已处理")
    public CommonResult<String> setMsgStatus(@ApiParam(name="messageLogId",value="消息日志Id",required=true)@RequestBody List<String> messageLogIds) throws Exception {
        // The whole id list goes to baseService in one call. The fixed success text is returned
        // once that call completes without throwing.
        baseService.setMsgStatus(messageLogIds);
        return new CommonResult<>("设置消息状态成功");
    }


	@GetMapping("/getDetail")
	@ApiOperation(value="根据id获取消息模版数据详情",httpMethod="GET",notes="根据id获取消息模版数据详情")
	public CommonResult<SysMessage> getDetail(@ApiParam(name="id",value="业务对象主键",required=true) @RequestParam(required=true)String id)throws Exception {
		// The id is looked up as a SysMessage, not as a MessageReceiver row, so the value is the
		// message itself.
		return CommonResult.ok().value(sysMessageManager.get(id));
	}

	/**
	 * 查询我的消息
	 * @param queryFilter
	 * @return
	 */
	@PostMapping(value = "/listJson", produces = "application/json; charset=utf-8")
	@ApiOperation("查询我的消息")
	public PageList<SysMessage> listJson(@ApiParam(name="queryFilter",value="分页查询信息")@RequestBody QueryFilter<SysMessage> queryFilter) {

		// This filter is added on top of whatever the caller sent, so results are limited to
		// messages received by the logged-in user. The column name is qualified with
		// message_receiver, so the query it feeds must include that table.
		queryFilter.addFilter("message_receiver.RECEIVER_ID_",ContextUtil.getCurrentUserId(),QueryOP.EQUAL);

		// Paging and any other filters come from the request body as given.
		return  sysMessageManager.query(queryFilter);
	}

	/**
	 * 查询我的消息数
	 * @return
	 */
	@GetMapping(value = "/getCount", produces = "application/json; charset=utf-8")
	@ApiOperation("查询我的消息")
	public CommonResult<Map<String,Integer>> getCount() {
		CommonResult<Map<String,Integer>> result = new CommonResult();
		// The map is computed by baseService for the current user id only. Any parameters in the
		// request are not used.
		result.setValue(baseService.getCount(ContextUtil.getCurrentUserId()));
		return result;
	}


	/**
	 * 标记为已读
	 * @param msgId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "msgRead", method = {RequestMethod.GET}, produces = "application/json; charset=utf-8")
	@ApiOperation(value = "标记为已读", httpMethod = "GET", notes = "标记为已读")
	@OpenApi(description = "标记为已读")
	public CommonResult<String> msgRead(@ApiParam(name = "msgId", value = "消息Id", required = true)
									@RequestParam  String msgId) throws Exception {
		// msgId is the MessageReceiver row id; the linked SysMessage id is read from that row
		// next.
		MessageReceiver messageReceiver = baseService.get(msgId);
		// If no receiver row exists, nothing is updated, yet the same success result is still
		// returned.
		if(messageReceiver!=null){
			String sysMessageId = messageReceiver.getMsgId();
			SysMessage sysMessage = sysMessageManager.get(sysMessageId);
			LambdaUpdateWrapper<MessageReceiver> updateWrapper = new LambdaUpdateWrapper<>();
			// Only when the linked message exists and its type equals "msg" is the handle status
			// also set to 1. Other types get only the read flag.
			if (sysMessage != null && Objects.equals("msg",sysMessage.getMessageType())) {
				updateWrapper.set(MessageReceiver::getHandleStatus,1);
			}
			updateWrapper.set(MessageReceiver::getReadStatus,1);
			// Without this condition the update would not be limited to the one receiver row.
			updateWrapper.eq(MessageReceiver::getId,msgId);
			baseService.update(updateWrapper);
		}
		return new CommonResult(true, "标记成功", "");
	}


}
