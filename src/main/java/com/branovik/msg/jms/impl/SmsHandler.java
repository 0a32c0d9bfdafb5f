/*
 * Sends a queued SMS notice through the Tencent Cloud SMS API and records the outcome in the
 * message logs. send loads the SMS channel configuration and the message template. It builds an
 * ordered parameter list from the template's variables and the message's own variables, then
 * issues one SendSms request covering every receiver. The per-number statuses in the response
 * decide whether the log and detail records are written as success or failure. Configuration gaps
 * and SDK exceptions are logged as failures.
 */
package com.branovik.msg.jms.impl;

import com.branovik.base.jms.JmsHandler;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.msg.model.MessageLogDetail;
import com.branovik.msg.model.MessageServiceSms;
import com.branovik.msg.model.MessageTpl;
import com.branovik.msg.model.MessageVars;
import com.branovik.msg.persistence.manager.MessageLogDetailManager;
import com.branovik.msg.persistence.manager.MessageLogManager;
import com.branovik.msg.persistence.manager.MessageServiceSmsManager;
import com.branovik.msg.persistence.manager.MessageTplManager;
import com.branovik.msg.persistence.manager.MessageVarsManager;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.common.profile.ClientProfile;
import com.tencentcloudapi.common.profile.HttpProfile;
import com.tencentcloudapi.sms.v20210111.SmsClient;
import com.tencentcloudapi.sms.v20210111.models.SendSmsRequest;
import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;
import com.tencentcloudapi.sms.v20210111.models.SendStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 短信发送处理器。
 */
@Service
public class SmsHandler implements JmsHandler {

    private static final Logger logger = LoggerFactory.getLogger(SmsHandler.class);

    @Resource
    MessageLogManager messageLogManager;

    @Resource
    MessageServiceSmsManager messageServiceSmsManager;

    @Resource
    MessageTplManager messageTplManager;

    @Resource
    MessageVarsManager messageVarsManager;

    @Override
    public String getType() {
        return NoticeMessageType.SMS.key();
    }

    @Override
    public boolean send(JmsMessage jmsMessage) {
        // The detail manager is looked up from the application context on each call rather than
        // injected. It is used only for the final detail record, on both the success and the
        // exception path.
        MessageLogDetailManager messageLogDetailManager = AppUtil.getBean(MessageLogDetailManager.class);
        try {
            // 收件人
            List<String> receivers = Arrays.asList(jmsMessage.getRecievers().split("\\|"));
            MessageServiceSms smsUnite = messageServiceSmsManager.getSms();
            if (BeanUtils.isEmpty(smsUnite)) {
                // Log code 3 marks a failed send and is used on every failure path in this method,
                // while the success path uses 2.
                messageLogManager.handLogByMsgHander(jmsMessage, false, "渠道管理配置有误", 3);
                return false;
            }
            MessageTpl msgTemplate = messageTplManager.getByKey(jmsMessage.getTemplateKey());
            if (BeanUtils.isEmpty(msgTemplate)) {
                messageLogManager.handLogByMsgHander(jmsMessage, false, "模板管理配置有误", 3);
                return false;
            }

            // 短信模板参数
            List<String> templateParamList = new ArrayList<>();
            if (BeanUtils.isNotEmpty(msgTemplate)) {
                // 在消息变量中加入模板类型的key
                if (jmsMessage.getVars() == null) {
                    // Creating the map when it is absent keeps the put below from failing on null.
                    // The 'templateType' entry is written into the caller's message object, which
                    // is later passed to the log managers.
                    jmsMessage.setVars(new HashMap<>());
                }
                jmsMessage.getVars().put("templateType", msgTemplate.getTypeKey());
                // 所有参数
                List<MessageVars> tplVarsByKey = messageVarsManager.getTplVarsByKey(msgTemplate.getKey());
                if (!tplVarsByKey.isEmpty()) {
                    // Values are appended in the order getTplVarsByKey returns them and sent as an
                    // ordered array, so reordering the variable list changes which value fills
                    // which template slot.
                    for (int i = 0; i < tplVarsByKey.size(); i++) {
                        MessageVars messageVars = tplVarsByKey.get(i);
                        // 只取类型为 1 的变量
                        if (Objects.equals("1", messageVars.getType())) {
                            // 消息变量中有值则取其值，否则取变量的默认值
                            String value = "";
                            if (!jmsMessage.getVars().containsKey(messageVars.getCode())) {
                                value = messageVars.getVarValue();
                            } else {
                                // A variable with code "code" and default "0000" yields "1234"
                                // when the message vars hold code=1234, and "0000" when the key is
                                // absent. A key present with a null value throws here, and that
                                // exception leaves send because the catch handles only
                                // TencentCloudSDKException.
                                value = jmsMessage.getVars().get(messageVars.getCode()).toString();
                            }
                            templateParamList.add(value);
                        }
                    }
                }
            }
            // 腾讯短信模板id
            String templateCode = msgTemplate.getSmsTemplateNo();
            // Receivers come from splitting the receiver string on '|', so "a|b" gives two
            // numbers. This is the only early return that writes no log entry.
            if (BeanUtils.isEmpty(receivers)) {
                return false;
            }

            // Without the provider template number stored on the template, no request is built and
            // the failure is logged.
            if (BeanUtils.isEmpty(templateCode)) {
                messageLogManager.handLogByMsgHander(jmsMessage, false, "没有设置短信模板Id 发送失败", 3);
                return false;
            }


            /* 实例化认证对象，密钥对取自短信渠道配置 */
            Credential cred = new Credential(smsUnite.getAppKey(), smsUnite.getAppSecret());
            /* 实例化客户端配置对象 */
            HttpProfile httpProfile = new HttpProfile();
            /* 使用 POST 方法请求 */
            httpProfile.setReqMethod("POST");

            /* 实例化短信 client 对象，地域为 ap-guangzhou */
            ClientProfile clientProfile = new ClientProfile();
            clientProfile.setHttpProfile(httpProfile);
            // The key pair comes from the channel's appKey and appSecret, while the region is
            // fixed at ap-guangzhou whatever the channel configuration says.
            SmsClient client = new SmsClient(cred, "ap-guangzhou", clientProfile);

            /* 实例化请求对象 */
            SendSmsRequest req = new SendSmsRequest();

            /* 短信应用ID，取自渠道配置的扩展字段 */
            req.setSmsSdkAppId(smsUnite.getExtend());

            /* 短信签名 */
            req.setSignName(smsUnite.getFreeSignName());

            /* 模板 ID */
            req.setTemplateId(templateCode);

            /* 下发手机号码 */
            String[] phoneNumberSet =  receivers.stream().toArray(String[]::new);
            // All receivers share one request, so a single API call and a single response cover
            // the whole batch.
            req.setPhoneNumberSet(phoneNumberSet);

            /* 用户的 session 内容 */
            String sessionContext = "";
            // An empty session context is set explicitly on the request.
            req.setSessionContext(sessionContext);

            /* 模板参数，若无模板参数则不设置 */
            if (templateParamList != null && !templateParamList.isEmpty()) {
                String[] templateParamSet = templateParamList.stream().toArray(String[]::new);
                // When no type-1 variable applies, TemplateParamSet stays unset instead of being
                // sent as an empty array.
                req.setTemplateParamSet(templateParamSet);
            }

            /* 发起请求 */
            SendSmsResponse res = client.SendSms(req);

            SendStatus[] sendStatusSet = res.getSendStatusSet();
            boolean anyFailed = false;
            // One failed status marks the whole batch as failed, and the detail record gets a
            // single status for all receivers. An empty status array leaves anyFailed false and
            // counts as success.
            for (int i = 0; i < sendStatusSet.length; i++) {
                // 任一手机号发送状态不为 Ok 即视为失败
                if (!sendStatusSet[i].getCode().equals("Ok")) {
                    anyFailed = true;
                }
            }

            if (anyFailed) {
                // On failure, the whole response serialized as JSON becomes the log message, so
                // each number's status code is kept.
                messageLogManager.handLogByMsgHander(jmsMessage, false, SendSmsResponse.toJsonString(res), 3);
                messageLogDetailManager.saveDetail(jmsMessage, MessageLogDetail.STATUS_FAIL);
            } else {
                messageLogManager.handLogByMsgHander(jmsMessage, true, "", 2);
                messageLogDetailManager.saveDetail(jmsMessage, MessageLogDetail.STATUS_SUCCESS);
            }
            // True is returned once the request completes, whether or not every status was Ok. The
            // outcome is carried by the log and detail records.
            return true;
        } catch (TencentCloudSDKException e) {
            // Any SDK exception from building the client or calling SendSms is printed, logged,
            // and recorded as a failure with its message, for both the log and the detail record.
            e.printStackTrace();
            logger.error(e.getMessage());
            messageLogManager.handLogByMsgHander(jmsMessage, false, e.getMessage(), 3);
            messageLogDetailManager.saveDetail(jmsMessage, MessageLogDetail.STATUS_FAIL);
            return false;
        }
    }

    /**
     * Display title for this channel, the Chinese word for SMS.
     */
    public String getTitle() {
        return "短信";
    }

    /**
     * This channel is not marked as a default channel.
     */
    public boolean getIsDefault() {
        return false;
    }

    /**
     * Reports that this channel does not support HTML content.
     */
    public boolean getSupportHtml() {
        return false;
    }
}
