/*
 * Saves an in-app message together with one receiver row per executor, and pages through messages
 * joined with their receivers. sendMsg copies the JmsMessage fields into a SysMessage and saves it
 * with create. It then creates a MessageReceiver row for each executor, linked by the message's
 * generated id. rollbackFor = Exception.class means a failure while saving any receiver, or an
 * IOException, undoes the message insert as well. query and listJson both turn the QueryFilter
 * into a page and a condition wrapper and call baseMapper.listJson; they differ only in what they
 * return.
 */
package com.branovik.msg.persistence.manager.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.jms.AttachmentVo;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.base.model.CommonResult;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.msg.model.MessageReceiver;
import com.branovik.msg.model.SysExecutor;
import com.branovik.msg.model.SysMessage;
import com.branovik.msg.persistence.dao.SysMessageDao;
import com.branovik.msg.persistence.manager.MessageReceiverManager;
import com.branovik.msg.persistence.manager.SysMessageManager;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("sysMessageManager")
public class SysMessageManagerImpl extends BaseManagerImpl<SysMessageDao, SysMessage> implements SysMessageManager {

	@Resource
	MessageReceiverManager messageReceiverManager;

	@Transactional(rollbackFor = Exception.class)
	@Override
	public CommonResult<String> sendMsg(JmsMessage jmsMessage, List<SysExecutor> receivers) throws IOException {
		// The id is generated up front so that every receiver row below can point to this message
		// through msgId.
		String id = UniqueIdUtil.getSuid();
		SysMessage sysMessage = new SysMessage();
		sysMessage.setId(id);
		sysMessage.setSubject(jmsMessage.getTitle());
		sysMessage.setContent(jmsMessage.getContent());
		sysMessage.setOwnerId(jmsMessage.getSysCode());
		sysMessage.setOwner(jmsMessage.getSysName());
		sysMessage.setMessageType(jmsMessage.getMsgType());
		// New messages are always stored as not replyable and not public.
		sysMessage.setCanReply((short) 0);
		sysMessage.setIsPublic((short) 0);
		sysMessage.setCreateTime(LocalDateTime.now());
		sysMessage.setMessageLogId(jmsMessage.getLogId());
		// Without an image URL, the first attachment is embedded as a base64 data URL
		if (StringUtil.isEmpty(jmsMessage.getImageUrl()) && jmsMessage.getAttachment() != null
				&& jmsMessage.getAttachment().size() > 0) {
			AttachmentVo vo = jmsMessage.getAttachment().get(0);
			String ext = vo.getFileName().substring(vo.getFileName().lastIndexOf(".") + 1);
			// The Feign client is fetched from the application context at call time; its
			// getBase64File returns the stored file at the attachment's path as base64 text.
			PortalFeignService portalFeignService = AppUtil.getBean(PortalFeignService.class);
			AttachmentVo base64File = portalFeignService.getBase64File(vo.getPath());
			sysMessage.setImageUrl("data:image/" + ext.toLowerCase()+";base64,"+base64File.getFileBlobBase64());
		} else {
			sysMessage.setImageUrl(jmsMessage.getImageUrl());
		}
		sysMessage.setPcUrl(jmsMessage.getPcUrl());
		sysMessage.setMobileUrl(jmsMessage.getMobileUrl());
		// The message row is written before the receivers; both sit in the same transaction.
		this.create(sysMessage);

		// An empty receivers list still saves the message and reports success, just with no
		// receiver rows.
		for (SysExecutor sysExecutor : receivers) {
			MessageReceiver receiver = new MessageReceiver();
			receiver.setId(UniqueIdUtil.getSuid());
			receiver.setMsgId(id);
			receiver.setReceiverId(sysExecutor.getId());
			receiver.setReceiver(sysExecutor.getName());
			receiver.setReceiverType(sysExecutor.getType());
			// Each receiver starts unread and unhandled (0); MessageReceiverImpl later sets these
			// flags to 1.
			receiver.setHandleStatus(0);
			receiver.setReadStatus(0);
			messageReceiverManager.create(receiver);
		}
		return new CommonResult<String>(true, "发送消息成功!");
	}

	/**
	 * 消息及接收人的分页查询（sys_message 关联 message_receiver）。
	 */
	@Override
	public PageList<SysMessage> query(QueryFilter<SysMessage> queryFilter) {
		// Keeps the page's paging information by wrapping the mapper result in a PageList.
		return new PageList<SysMessage>(baseMapper.listJson(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass())));
	}

	@Override
	public List<SysMessage> listJson(QueryFilter queryFilter) {
		IPage<SysMessage> convert2iPage = convert2IPage(queryFilter.getPageBean());
		Wrapper<SysMessage> sysMessageWrapper = convert2Wrapper(queryFilter, currentModelClass());
		// Same join query as query; the records of the requested page are returned without the
		// total count.
		IPage<SysMessage> sysMessageIPage = baseMapper.listJson(convert2iPage, sysMessageWrapper);
		return sysMessageIPage.getRecords();
	}


}
