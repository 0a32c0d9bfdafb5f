/*
 * Turns a Notice into one JmsMessage per requested channel and passes each one to the JmsHandler
 * whose type matches that channel. sendNotice2Jms only puts the notice on the queue through
 * JmsProducer. sendNotice runs on the "asyncExecutor" pool and first checks that the notice has
 * message types. It then collects ids, emails, mobiles and names, either from the explicit
 * receiver actors or, when there are none, from user-center lookups of the receiver accounts.
 * Finally it builds one message per type, with that channel's address list. Channels without a
 * matching handler are skipped.
 */
package com.branovik.msg.service.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.branovik.base.annotation.AsyncThreadClean;
import com.branovik.base.exception.RequiredException;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.jms.JmsActor;
import com.branovik.base.jms.JmsHandler;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.JmsNoticeConsumerService;
import com.branovik.base.jms.JmsProducer;
import com.branovik.base.jms.Notice;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.base.template.impl.FreeMarkerEngine;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.msg.persistence.manager.MessageTplManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Primary
@Service
public class JmsNoticeConsumerServiceImpl implements JmsNoticeConsumerService{

	private Log logger = LogFactory.getLog(JmsNoticeConsumerServiceImpl.class);
	
	@Resource
	FreeMarkerEngine freeMarkerEngine;

	@Resource
	MessageTplManager msgTemplateManager;

	@Resource
	JmsProducer jmsProducer;

	@Resource
	UCFeignService ucFeignService;

	@Resource
	private List<JmsHandler> jmsHandList;
	
	@Override
	public void sendNotice2Jms(Notice notice) {
		jmsProducer.sendToQueue(notice);
	}

	@Async("asyncExecutor")
	@AsyncThreadClean
	@Override
	public void sendNotice(Notice notice)  {
		// The method is @Async, so these RequiredExceptions are thrown on the executor thread
		// rather than to whoever called sendNotice.
		if(BeanUtils.isEmpty(notice)) {
			throw new RequiredException("The args 'Notice' is required.");
		}

		NoticeMessageType[] messageTypes = notice.getMessageTypes();
		if (messageTypes.length == 0) {
			throw new RequiredException("The 'messageTypes' in 'Notice' is required.");
		}

		List<JmsActor> receiver = notice.getReceiver();

		// The four lists run in parallel: each branch below adds to all of them together, so index
		// i in every list describes the same receiver.
		List<String> userIds =new ArrayList<String>();
		List<String> emails=new ArrayList<String>();
		List<String> mobiles=new ArrayList<String>();
		List<String> names=new ArrayList<String>();

		// Without explicit receivers, resolve the receiver accounts through the user center
		if (BeanUtils.isEmpty(receiver) && BeanUtils.isNotEmpty(notice.getReceivers())) {
			// Accounts are joined with commas, e.g. ["zs","ls"] becomes "zs,ls". When users are
			// found, receiver is set to an empty list, so the actor loop below adds nothing more.
			ArrayNode users = ucFeignService.getUserByAccounts(StringUtils.join(notice.getReceivers(), ","));
			if (BeanUtils.isNotEmpty(users)) {
				receiver = new ArrayList<JmsActor>();
				for (JsonNode userNode : users) {
					String userId = JsonUtil.getString(userNode, "userId");
					userIds.add(userId);

					String email = JsonUtil.getString(userNode, "email");
					emails.add(email);

					String mobile = JsonUtil.getString(userNode, "mobile");
					mobiles.add(mobile);

					String fullname = JsonUtil.getString(userNode, "fullname");
					names.add(fullname);
				}
			}
		}

		// The null check is needed because receiver stays null when the notice has neither actors
		// nor accounts, or when the lookup finds no users.
		for (int i=0;receiver!=null&&i<receiver.size();i++){
			JmsActor jmsActor = receiver.get(i);

			userIds.add(jmsActor.getId());
			emails.add(jmsActor.getEmail());
			mobiles.add(jmsActor.getMobile());
			names.add(jmsActor.getName());
		}
		// Reached when neither source produced anyone, for example when the looked-up accounts
		// matched no users.
		if(userIds.size()==0){
			throw new RequiredException("The 'receivers' in 'Notice' is required.");
		}

		//获取模板
		String templateKey = notice.getTemplateKey();
		JsonNode sender = null;
		String senderAccount = notice.getSender();
		if (StringUtil.isNotEmpty(senderAccount)) {
			sender = ucFeignService.loadUserByUsername(senderAccount);
		}

		Map<String, Object> vars = notice.getVars();
		String subject = notice.getSubject();
		String content = notice.getContent();
		// subject, content, vars and templateKey are shared by every channel; only the recipient
		// list and the log id differ per type.
		for (NoticeMessageType type : messageTypes) {
			JmsMessage jmsMessage = new JmsMessage();
			jmsMessage.setNotifyType(type.key());//通道类型（邮件、短信等）
			jmsMessage.setMsgType(notice.getMsgType());
			jmsMessage.setContentType("text");
			jmsMessage.setTemplateKey(templateKey);
			jmsMessage.setVars(vars);
			jmsMessage.setTitle(subject);
			jmsMessage.setContent(content);	
			// Types not matched below keep this empty list, so their recipient string becomes "".
			List<String> recievers = new ArrayList<String>(); 	//文字类型接收人
			if(type.key().equals(NoticeMessageType.INNER.key())) {
				jmsMessage.setLogId(notice.getTodoLogId());
				recievers=new ArrayList<String>(userIds);
			}else if(type.key().equals(NoticeMessageType.MAIL.key())) {
				recievers=new ArrayList<String>(emails);
			}else if(type.key().equals(NoticeMessageType.SMS.key())) {
				recievers=new ArrayList<String>(mobiles);
			}else if(type.key().equals(NoticeMessageType.WXENTERPRISE.key())) {
				// WeChat Work and DingTalk ids are looked up in the user center from the collected
				// user ids each time such a type is processed.
				recievers=ucFeignService.getWxWorkIdsByUserIds(userIds);
			}else if(type.key().equals(NoticeMessageType.DINGTALK.key())) {
				recievers=ucFeignService.getDingtalkIdsByUserIds(userIds);
			}
			// Recipients are joined with "|", e.g. ids ["u1","u2"] become "u1|u2". The names list
			// is the same for every channel.
			jmsMessage.setRecievers(String.join("|",recievers));
			jmsMessage.setRecieverNames(String.join("|",names));

			jmsMessage.setPcUrl(notice.getPcUrl());
			jmsMessage.setSysName(notice.getSysName());
			jmsMessage.setSysCode(notice.getSysCode());
			jmsMessage.setMobileUrl(notice.getMobileUrl());


			JmsHandler jmsHandler = null;
			// 迭代获取对应的实现类
			if(BeanUtils.isNotEmpty(jmsHandList)){				
				// The first handler whose getType equals the channel key wins, so the order of the
				// injected list decides between duplicates.
				for (JmsHandler handler : jmsHandList) {
					if(handler.getType().equals(jmsMessage.getNotifyType())){
						jmsHandler = handler;
						break;
					}
				}
			}
			// A channel with no handler is skipped silently and the remaining types are still
			// sent.
			if(jmsHandler == null){
				continue;
			}
			jmsHandler.send(jmsMessage);//普通消息提醒
		}

	}

}
