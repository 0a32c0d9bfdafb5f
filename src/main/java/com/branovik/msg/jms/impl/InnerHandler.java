/*
 * Channel handler for in-app messages, chosen when a JmsMessage's notifyType is "inner". send
 * renders title and content from a stored template when templateKey resolves, ensures a log id,
 * turns the '|'-separated recipients into executors, stores them through SysMessageManager, then
 * records the outcome in the message log and the log detail. An exception in those steps is logged
 * and recorded as a failure, and send returns false instead of rethrowing.
 */
package com.branovik.msg.jms.impl;

import com.branovik.base.jms.JmsHandler;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.UniqueIdUtil;
import com.branovik.msg.model.MessageLogDetail;
import com.branovik.msg.model.MessageTpl;
import com.branovik.msg.model.MessageVars;
import com.branovik.msg.model.SysExecutor;
import com.branovik.msg.persistence.manager.MessageLogDetailManager;
import com.branovik.msg.persistence.manager.MessageLogManager;
import com.branovik.msg.persistence.manager.MessageTplManager;
import com.branovik.msg.persistence.manager.MessageVarsManager;
import com.branovik.msg.persistence.manager.SysMessageManager;
import com.branovik.msg.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 内部消息处理器：消息及其接收人存入 sys_message 和 message_receiver。
 */
@Service
public class InnerHandler implements JmsHandler {

    private static final Logger logger = LoggerFactory.getLogger(InnerHandler.class);

    @Resource
    MessageLogManager messageLogManager;

    @Resource
    MessageTplManager messageTplManager;

    @Resource
    MessageVarsManager messageVarsManager;

    @Resource
    SysMessageManager sysMessageManager;

    @Override
    public String getType() {
        return NoticeMessageType.INNER.key();
    }

    @Override
    public boolean send(JmsMessage jmsMessage) {
        // Fetched from the application context on every call; both the success branch and the
        // failure branch write a detail row with it.
        MessageLogDetailManager messageLogDetailManager = AppUtil.getBean(MessageLogDetailManager.class);
        try {
            // 有模板时标题和内容按模板解析
            MessageTpl msgTemplate = messageTplManager.getByKey(jmsMessage.getTemplateKey());
            if (BeanUtils.isNotEmpty(msgTemplate)) {
                if (jmsMessage.getVars() == null) {
                    // Replacing a null map lets the defaults below be added; a map the caller
                    // supplied is modified in place.
                    jmsMessage.setVars(new HashMap<>());
                }
                // 类型为 1 的模板变量，调用方未给值时取其默认值
                for (MessageVars messageVars : messageVarsManager.getTplVarsByKey(msgTemplate.getKey())) {
                    // Caller values win: a type "1" default is added only when the key is absent,
                    // so an explicitly supplied null stays null.
                    if (Objects.equals("1", messageVars.getType()) && !jmsMessage.getVars().containsKey(messageVars.getCode())) {
                        jmsMessage.getVars().put(messageVars.getCode(), messageVars.getVarValue());
                    }
                }
                // Both parses use the vars after the defaults are merged and overwrite any title
                // or content the caller set.
                jmsMessage.setTitle(MessageUtil.parsePlainContent(msgTemplate.getSubject(), jmsMessage.getVars()));
                jmsMessage.setContent(MessageUtil.parsePlainContent(msgTemplate.getHtml(), jmsMessage.getVars()));
            }
            // The message row refers to its log, so a message without one gets its log id here.
            if (StringUtil.isEmpty(jmsMessage.getLogId())) {
                jmsMessage.setLogId(UniqueIdUtil.getSuid());
            }
            // 收件人与其名称按 '|' 分隔，位置一一对应
            String[] ids = jmsMessage.getRecievers().split("\\|");
            // Blank names produce an empty array, so every receiver gets an empty name.
            String[] names = StringUtil.isEmpty(jmsMessage.getRecieverNames()) ? new String[0] : jmsMessage.getRecieverNames().split("\\|");
            List<SysExecutor> receivers = new ArrayList<>();
            // Ids drive the loop: extra names are ignored and missing ones become "", e.g. "a|b|c"
            // with "A|B" gives c an empty name; split also drops trailing empties, so "a|b|"
            // yields two ids.
            for (int i = 0; i < ids.length; i++) {
                receivers.add(new SysExecutor(ids[i], i < names.length ? names[i] : "", "user"));
            }
            sysMessageManager.sendMsg(jmsMessage, receivers);
            // Logs are written only after sendMsg returns, so a failure there is recorded through
            // the catch branch with 3 rather than 2.
            messageLogManager.handLogByMsgHander(jmsMessage, true, "", 2);
            messageLogDetailManager.saveDetail(jmsMessage, MessageLogDetail.STATUS_SUCCESS);
            return true;
        } catch (Exception e) {
            logger.error("发送内部消息失败", e);
            // The exception's message, which can be null, is passed on as the failure text.
            messageLogManager.handLogByMsgHander(jmsMessage, false, e.getMessage(), 3);
            messageLogDetailManager.saveDetail(jmsMessage, MessageLogDetail.STATUS_FAIL);
            return false;
        }
    }
}
