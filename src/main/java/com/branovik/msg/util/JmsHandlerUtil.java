/*
 * Turns a message-send record into a JMS message and publishes it. sendMsg calls
 * messageSendManagementToJmsMessage for the base fields. It then resolves the receivers JSON
 * (system users, external users, message groups) into channel-specific addresses and names,
 * attaches files and adds mail copy recipients. Finally it logs the message and sends it to the
 * "pulsarmqMsgTopic" topic. Beans are looked up through AppUtil, so the calls need a running
 * application context, and the generated log id ties the log entry to the published message.
 */
package com.branovik.msg.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.jms.AttachmentVo;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.JmsProducer;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.msg.model.MessageSendManagement;
import com.branovik.msg.persistence.manager.MessageGroupUserManager;
import com.branovik.msg.persistence.manager.MessageLogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * jms消息处理utils工具
 *
 *
 */
public class JmsHandlerUtil {
	/**
	 * 消息发送信息对象转jms消息对象
	 * @param messageSendManagement
	 * @return
	 */
	public static JmsMessage messageSendManagementToJmsMessage(MessageSendManagement messageSendManagement){
		JmsMessage jmsMessage=new JmsMessage();
		jmsMessage.setNotifyType(messageSendManagement.getChannel());
		jmsMessage.setMsgType(messageSendManagement.getMessageType());
		// Content type "1" marks a template message. Here vars is read as a JSON array of
		// {key,value} objects, so [{"key":"code","value":"42"}] becomes the map {code=42}, with
		// every value turned to text by asText. A parse error is only printed and leaves vars
		// unset.
		if(Objects.equals("1", messageSendManagement.getContentType())) {
			jmsMessage.setTemplateKey(messageSendManagement.getTemplatekey());
			if(StringUtil.isNotEmpty(messageSendManagement.getVars())) {
				try {
					JsonNode jsonNode=JsonUtil.toJsonNode(messageSendManagement.getVars());
					Map<String,Object> vars=new HashMap<String,Object>();
					for(JsonNode node:jsonNode) {
						vars.put(node.get("key").asText(), node.get("value").asText());
					}
					jmsMessage.setVars(vars);
				}catch(Exception e) {e.printStackTrace();}			
			}
			
		}
		// The template key is copied again here, so it is set for every content type, not only
		// "1".
		jmsMessage.setTemplateKey(messageSendManagement.getTemplatekey());
		jmsMessage.setRecievers(messageSendManagement.getRecievers());
		jmsMessage.setTitle(messageSendManagement.getTitle());
		jmsMessage.setContent(messageSendManagement.getContent());
		jmsMessage.setPcUrl(messageSendManagement.getPcUrl());
		jmsMessage.setMobileUrl(messageSendManagement.getMobileUrl());
		jmsMessage.setTitle(messageSendManagement.getTitle());
		jmsMessage.setSysCode(messageSendManagement.getSysCode());
		jmsMessage.setSysName(messageSendManagement.getSysName());
		jmsMessage.setContent(messageSendManagement.getContent());
		return jmsMessage;
	}
	
	
	public static String sendMsg(MessageSendManagement messageSendManagement) throws IOException {
		MessageLogManager messageLogManager = AppUtil.getBean(MessageLogManager.class);
		// The log id is made before any other work, so the success log, the failure log and the
		// returned value all carry the same id.
		String messageLogId    = UniqueIdUtil.getSuid();
		JmsMessage messageVo  = messageSendManagementToJmsMessage(messageSendManagement);
		messageVo.setLogId(messageLogId);
		try {
			// Starts as plain text and becomes "imageText" below only when at least one attachment
			// id is found.
			messageVo.setContentType("text");
			if(StringUtil.isNotEmpty(messageSendManagement.getRecievers())) {
				JsonNode jsonNode=JsonUtil.toJsonNode(messageSendManagement.getRecievers());
				// Sets drop duplicates across all three sources and keep the order of addition, so
				// that each receiver and its name stand at the same place.
				Set<String> recievers=new LinkedHashSet<String>();
				Set<String> recieverNames=new LinkedHashSet<String>();
				UCFeignService ucFeignService=AppUtil.getBean(UCFeignService.class);
				// System users come as objects with an id. The user service returns their records,
				// and their full names are collected whatever the channel.
				if(jsonNode.hasNonNull("systemUser")&&jsonNode.get("systemUser").size()>0) {
					List<String> ids=new ArrayList<String>();
					JsonUtil.toJsonNode(jsonNode.get("systemUser")).forEach(item->ids.add(item.get("id").asText()));
					List<ObjectNode> userList=ucFeignService.getByIds(ids);
					for (int i = 0; i <userList.size() ; i++) {
					    ObjectNode nodes = userList.get(i);
					    // 处理 nodes 数组中的数据
						String fullname=nodes.get("fullname").asText();
						recieverNames.add(fullname);
					}
					// In-app messages address users by id, while SMS and mail use each user's
					// mobile or email field and skip users without it. Enterprise WeChat and
					// DingTalk use ids mapped through the user service. Any other channel adds
					// names but no receivers.
					if(Objects.equals(NoticeMessageType.INNER.key(),messageVo.getNotifyType())) {
						recievers.addAll(ids);
					}else if(Objects.equals(NoticeMessageType.SMS.key(),messageVo.getNotifyType())||Objects.equals(NoticeMessageType.MAIL.key(),messageVo.getNotifyType())){
						String key="";
						if(Objects.equals(NoticeMessageType.SMS.key(),messageVo.getNotifyType())){
							key="mobile";
						}else if(Objects.equals(NoticeMessageType.MAIL.key(),messageVo.getNotifyType())) {
							key="email";
						}
						for (int i = 0; i < userList.size(); i++) {
							ObjectNode nodes = userList.get(i);
							if(nodes.hasNonNull(key)) {
								recievers.add(nodes.get(key).asText());
							}
						}
					}else if(Objects.equals(NoticeMessageType.WXENTERPRISE.key(),messageVo.getNotifyType())){
						List<String> wxWorkIdsByUserIds=ucFeignService.getWxWorkIdsByUserIds(ids);
						recievers.addAll(wxWorkIdsByUserIds);
					}else if(Objects.equals(NoticeMessageType.DINGTALK.key(),messageVo.getNotifyType())) {
						List<String> dingtalkIdsByUserIds=ucFeignService.getDingtalkIdsByUserIds(ids);
						recievers.addAll(dingtalkIdsByUserIds);
					}
					
				}
				// External users carry the address itself in id, so it is added as is, together
				// with their name.
				if(jsonNode.hasNonNull("externalUsers")&&jsonNode.get("externalUsers").size()>0) {
					JsonUtil.toJsonNode(jsonNode.get("externalUsers")).forEach(item->{recievers.add(item.get("id").asText());recieverNames.add(item.get("name").asText());});
				}
				// Message groups are expanded to their members through the group user manager, and
				// the members then follow the same channel rules as system users.
				if(jsonNode.hasNonNull("messageGroup")&&jsonNode.get("messageGroup").size()>0) {
					JsonNode messageGroup = jsonNode.get("messageGroup");
					List<String> groupIds = new ArrayList<>();
					messageGroup.forEach(item-> {
						groupIds.add(item.get("id").asText());
					});
					MessageGroupUserManager messageGroupUserManager=AppUtil.getBean(MessageGroupUserManager.class);
					List<ObjectNode> userList=messageGroupUserManager.getUserIdByGroupId(groupIds);
					for (int i = 0; i <userList.size() ; i++) {
					    ObjectNode nodes = userList.get(i);
					    // 处理 nodes 数组中的数据
						String fullname=nodes.get("fullname").asText();
						recieverNames.add(fullname);
					}
					if(Objects.equals(NoticeMessageType.INNER.key(),messageVo.getNotifyType())||Objects.equals(NoticeMessageType.SMS.key(),messageVo.getNotifyType())||Objects.equals(NoticeMessageType.MAIL.key(),messageVo.getNotifyType())){
						// Here "id" is the default, so in-app messages use member ids; SMS and
						// mail replace it with mobile or email.
						String key="id";
						if(Objects.equals(NoticeMessageType.SMS.key(),messageVo.getNotifyType())){
							key="mobile";
						}else if(Objects.equals(NoticeMessageType.MAIL.key(),messageVo.getNotifyType())) {
							key="email";
						}
						for (int i = 0; i < userList.size(); i++) {
							ObjectNode nodes = userList.get(i);
							if(nodes.hasNonNull(key)) {
								recievers.add(nodes.get(key).asText());
							}
						}
					}else if(Objects.equals(NoticeMessageType.WXENTERPRISE.key(),messageVo.getNotifyType())){
						// Only members with an id are passed on for mapping to enterprise WeChat
						// ids; the DingTalk branch below does the same.
						List<String> ids=new ArrayList<String>();
						for (int i = 0; i < userList.size(); i++) {
							ObjectNode nodes = userList.get(i);
							if(nodes.hasNonNull("id")) {
								ids.add(nodes.get("id").asText());
							}
						}
						List<String> wxWorkIdsByUserIds=ucFeignService.getWxWorkIdsByUserIds(ids);
						recievers.addAll(wxWorkIdsByUserIds);
					}else if(Objects.equals(NoticeMessageType.DINGTALK.key(),messageVo.getNotifyType())) {
						List<String> ids=new ArrayList<String>();
						for (int i = 0; i < userList.size(); i++) {
							ObjectNode nodes = userList.get(i);
							if(nodes.hasNonNull("id")) {
								ids.add(nodes.get("id").asText());
							}
						}
						List<String> dingtalkIdsByUserIds=ucFeignService.getDingtalkIdsByUserIds(ids);
						recievers.addAll(dingtalkIdsByUserIds);
					}
					
				}
				// Addresses are joined with "|", for example {"u1","u2"} gives "u1|u2".
				messageVo.setRecievers(String.join("|", recievers));
				messageVo.setRecieverNames(String.join("|",recieverNames));
			}
			
			// The file field is a JSON array in which each entry gives its id either directly or
			// under response.fileId; entries with neither are skipped.
			if(StringUtil.isNotEmpty(messageSendManagement.getFile())) {
				JsonNode jsonNode = JsonUtil.toJsonNode(messageSendManagement.getFile());
				List<String> fileIds = new ArrayList<>();
				jsonNode.forEach(item-> {
					String fileId = "";
					if(item.hasNonNull("id")) {
						fileId = item.get("id").asText();
					} else if (item.hasNonNull("response") && item.get("response").hasNonNull("fileId")){
						fileId = item.get("response").get("fileId").asText();
					}
					if(StringUtil.isNotEmpty(fileId)) {
						fileIds.add(fileId);
					}
				});
				// The portal service resolves the ids to attachment paths, and no call is made
				// when the list is empty.
				if(!fileIds.isEmpty()) {
					PortalFeignService portalFeignService=AppUtil.getBean(PortalFeignService.class);
					List<AttachmentVo> attachmentVos = portalFeignService.getFilePath(fileIds);
					messageVo.setAttachment(attachmentVos);
					messageVo.setContentType("imageText");
				}
			}
			//邮件抄送
			if(Objects.equals(NoticeMessageType.MAIL.key(),messageVo.getNotifyType())&& StringUtil.isNotEmpty(messageSendManagement.getCc())) {
				JsonNode jsonNode=JsonUtil.toJsonNode(messageSendManagement.getCc());
				List<String> cc=new ArrayList<String>();
				if(jsonNode.hasNonNull("systemUser")) {
					List<String> ids=new ArrayList<String>();
					JsonUtil.toJsonNode(jsonNode.get("systemUser")).forEach(item->ids.add(item.get("id").asText()));
					UCFeignService ucFeignService=AppUtil.getBean(UCFeignService.class);
					List<ObjectNode> userList=ucFeignService.getByIds(ids);
					for (int i = 0; i <userList.size() ; i++) {
					    ObjectNode nodes = userList.get(i);
					    // 处理 nodes 数组中的数据
						if(nodes.hasNonNull("email")) {
							cc.add(nodes.get("email").asText());
						}
					}
				}
				if(jsonNode.hasNonNull("externalUsers")) {
					JsonUtil.toJsonNode(jsonNode.get("externalUsers")).forEach(item->cc.add(item.get("id").asText()));
				}
				messageVo.setCopyTos(String.join("|", cc));
			}
			// The success log with status 1 is written before publishing. An exception from this
			// step or any earlier one lands in the catch, which logs status 3 with the exception
			// message instead of throwing.
			messageLogManager.handLogByMsgHander(messageVo,true,"",1);
			JmsProducer jmsProducer = AppUtil.getBean(JmsProducer.class);
			jmsProducer.sendToTopic(messageVo,"pulsarmqMsgTopic");
		} catch (Exception e) {
			messageLogManager.handLogByMsgHander(messageVo,false,e.getMessage(),3);
		}
		// The id is returned on failure too, so the return value alone does not show whether
		// sending worked.
		return messageLogId;
	}
}
