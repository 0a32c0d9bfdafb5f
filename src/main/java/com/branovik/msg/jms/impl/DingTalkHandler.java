/*
 * Sends notice messages to DingTalk users through the corporate conversation async-send API. The
 * send method loads the message template and its system variables, renders the title, body and
 * links, and picks one of three message forms: image, action card or markdown. It then posts the
 * request with an access token and writes a log entry and a log detail for success or failure.
 * Access tokens are cached per tenant in a static map; getToken reuses the cached token or calls
 * requestToken, and clearToken resets the current tenant's entry.
 */
package com.branovik.msg.jms.impl;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiMediaUploadRequest;
import com.dingtalk.api.request.OapiMessageCorpconversationAsyncsendV2Request;
import com.dingtalk.api.response.OapiMediaUploadResponse;
import com.dingtalk.api.response.OapiMessageCorpconversationAsyncsendV2Response;
import com.fasterxml.jackson.databind.JsonNode;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.jms.AttachmentVo;
import com.branovik.base.jms.JmsHandler;
import com.branovik.base.jms.JmsMessage;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.AuthenticationUtil;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.HttpUtil;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.TenantUtil;
import com.branovik.base.util.time.DateUtil;
import com.branovik.msg.model.MessageLogDetail;
import com.branovik.msg.model.MessageServiceDingtalk;
import com.branovik.msg.model.MessageTpl;
import com.branovik.msg.model.MessageVars;
import com.branovik.msg.persistence.manager.MessageLogDetailManager;
import com.branovik.msg.persistence.manager.MessageLogManager;
import com.branovik.msg.persistence.manager.MessageServiceDingtalkManager;
import com.branovik.msg.persistence.manager.MessageTplManager;
import com.branovik.msg.persistence.manager.MessageVarsManager;
import com.branovik.msg.util.MessageUtil;
import com.branovik.system.consts.DingTalkConsts;
import com.branovik.system.model.TokenModel;
import com.branovik.system.util.ExtUniUtil;
import com.taobao.api.FileItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DingTalkHandler implements JmsHandler {
    /**
     * Used by send; the instance field log below is used by requestToken and clearToken.
     */
    private static final Logger logger = LoggerFactory.getLogger(DingTalkHandler.class);
    @Resource
    MessageLogManager messageLogManager;
    @Resource
    MessageTplManager messageTplManager;
    @Resource
    MessageVarsManager messageVarsManager;
    protected Logger log = LoggerFactory.getLogger(DingTalkHandler.class);
    @Value("${eip.mobileUrl:''}")
    private String mobileUrl;

    // 按租户缓存的令牌
    private static ConcurrentHashMap<String, TokenModel> tokenModels = new ConcurrentHashMap<String, TokenModel>();

    public String getType() {
        return NoticeMessageType.DINGTALK.key();
    }

    public String getTitle() {
        return "钉钉消息";
    }

    public boolean getIsDefault() {
        return false;
    }

    public boolean getSupportHtml() {
        return true;
    }
    @Resource
    MessageServiceDingtalkManager messageServiceDingtalkManager;

    /**
     * Returns true only when DingTalk reports success; exceptions raised inside the try are logged
     * as a failure and turned into false.
     */
    public boolean send(JmsMessage data) {
        MessageLogDetailManager messageLogDetailManager = AppUtil.getBean(MessageLogDetailManager.class);
        try {
            String receivers = data.getRecievers();
            String content = data.getContent();
            // Paragraph tags are stripped from the content, which becomes the body only when no
            // template matches the key.
            content = content.replace("<p>", "");
            content = content.replace("</p>", "");
            data.setContent(content);
            // May be null, so every template step below is guarded and the untemplated branch
            // further down uses the message's own title and content.
            MessageTpl msgTemplate = messageTplManager.getByKey(data.getTemplateKey());

            // 获取系统变量
            if (BeanUtils.isNotEmpty(msgTemplate)) {
                // Creates the map so the puts below cannot fail on a message sent without
                // variables.
                if (data.getVars() == null) {
                    data.setVars(new HashMap<String, Object>());
                }
                data.getVars().put("templateType", msgTemplate.getTypeKey());

                // Variables of type "1" act only as defaults, because a code the caller already
                // supplied is never overwritten; if the caller passes code X, the stored value for
                // X is skipped.
                List<MessageVars> tplVarsByKey = messageVarsManager.getTplVarsByKey(msgTemplate.getKey());
                if (!tplVarsByKey.isEmpty()) {
                    for (int i = 0; i < tplVarsByKey.size(); i++) {
                        MessageVars messageVars = tplVarsByKey.get(i);
                        if (Objects.equals("1", messageVars.getType())) {
                            if (!data.getVars().containsKey(messageVars.getCode())) {
                                data.getVars().put(messageVars.getCode(), messageVars.getVarValue());
                            }
                        }
                    }
                }
                String mobileUrl = data.getMobileUrl();
                if (StringUtil.isNotEmpty(mobileUrl)) {
                    data.setMobileUrl(mobileUrl);
                }
                String pcUrl = data.getPcUrl();
                if (StringUtil.isNotEmpty(pcUrl)) {
                    data.setPcUrl(pcUrl);
                }
            }


            // Without a DingTalk channel configuration the message is logged as failed and nothing
            // is sent.
            MessageServiceDingtalk dingtalkUnite = messageServiceDingtalkManager.getDingtalk();
            if (BeanUtils.isEmpty(dingtalkUnite)) {
                messageLogManager.handLogByMsgHander(data, false, "渠道管理配置有误", 3);
                return false;
            }
            // Receivers are separated by "|" and rejoined with commas, so "u1|u2" becomes "u1,u2";
            // "|" alone splits to an empty list and fails here, while "" gives one empty id and
            // fails at the next check.
            String[] split = receivers.split("\\|");
            List<String> users = Arrays.asList(split);
            if (CollectionUtils.isEmpty(users)) {
                messageLogManager.handLogByMsgHander(data, false, "无消息接收人", 3);
                return false;
            }
            String userIdList = String.join(",", users);

            if (StringUtil.isEmpty(userIdList)) {
                messageLogManager.handLogByMsgHander(data, false, "用户数据未绑定，请先同步通讯录", 3);
                return false;
            }

            DingTalkClient client = new DefaultDingTalkClient(DingTalkConsts.getMsgSendUrl());
            OapiMessageCorpconversationAsyncsendV2Request req = new OapiMessageCorpconversationAsyncsendV2Request();
            // A non-numeric agent id throws NumberFormatException, which the outer catch records
            // as a failure.
            req.setAgentId(Long.valueOf(dingtalkUnite.getAgentId()));
            req.setUseridList(userIdList);
            String descriptionNode = "";
            // When a nodeName variable is present, it is added as the last line of the card.
            if (data.getVars() != null && BeanUtils.isNotEmpty(data.getVars().getOrDefault("nodeName", null))) {
                descriptionNode = "当前流程节点为：" + data.getVars().getOrDefault("nodeName", null);
            }
            String title = "";
            String description = "";
            if (msgTemplate == null) {
                description = data.getContent();
                title = data.getTitle();
            } else {
                // With a template, the subject and body are rendered from the variables, and the
                // template's links replace whatever links the caller set.
                title = MessageUtil.parsePlainContent(msgTemplate.getSubject(), data.getVars());
                description = MessageUtil.parsePlainContent(msgTemplate.getHtml(), data.getVars());
                data.setPcUrl(msgTemplate.getPcUrl());
                data.setMobileUrl(msgTemplate.getMobileUrl());
            }
            // Markdown layout: title as a level-3 heading, current time as a level-5 heading, then
            // the description and the node line; HTML tags are then removed.
            String cardContent = MessageFormat.format("### {0}  \n  ##### {1}  \n  {2}  \n  {3}", title, DateUtil.getCurrentTime("yyyy年MM月dd日 HH:mm:ss"), description, descriptionNode);
            cardContent = ExtUniUtil.takeOutHtmlTab(cardContent);
            // url解析变量
            if (StringUtil.isNotEmpty(data.getMobileUrl())) {
                // 通过变量生成href
                String url = MessageUtil.parsePlainContent(data.getMobileUrl(), data.getVars());
                data.setMobileUrl(url);
            }
            if (StringUtil.isNotEmpty(data.getPcUrl())) {
                String url = MessageUtil.parsePlainContent(data.getPcUrl(), data.getVars());
                data.setPcUrl(url);
            }

            OapiMessageCorpconversationAsyncsendV2Request.Msg msg = new OapiMessageCorpconversationAsyncsendV2Request.Msg();
            List<AttachmentVo> attachment = data.getAttachment();
            // Only the first attachment is sent, as an image message that replaces the text; if it
            // has no path the media id stays empty.
            if (attachment != null && attachment.size() > 0) {
                String upload = "";
                AttachmentVo vo = attachment.get(0);
                // Any lookup or upload failure becomes a RuntimeException without its cause, which
                // the outer catch logs as a failed send.
                try {
                    PortalFeignService portalFeignService = AppUtil.getBean(PortalFeignService.class);
                    if (StringUtil.isNotEmpty(vo.getPath())) {
                        AttachmentVo base64File = portalFeignService.getBase64File(vo.getPath());
                        upload = upload(getToken(dingtalkUnite), vo.getFileName(), base64File.getFileBlobBase64());
                    }
                } catch (Exception e) {
                    throw new RuntimeException("上传附件到企业微信失败");
                }
                OapiMessageCorpconversationAsyncsendV2Request.Image image = new OapiMessageCorpconversationAsyncsendV2Request.Image();
                image.setMediaId(upload);
                msg.setMsgtype("image");
                msg.setImage(image);
            } else if (!StringUtil.isEmpty(data.getMobileUrl()) && Objects.equals("todo", data.getMsgType())) {
                msg.setMsgtype("action_card");
                OapiMessageCorpconversationAsyncsendV2Request.ActionCard actionCard = new OapiMessageCorpconversationAsyncsendV2Request.ActionCard();
                actionCard.setTitle(title);
                actionCard.setMarkdown(cardContent);
                actionCard.setSingleTitle("查看详情");
                // The tenant code decides the login path of the card's button link.
                String tenantCode = AuthenticationUtil.getThreadLocalTenantCode();
                String singleUrl = data.getMobileUrl();
                if (Objects.equals("todo", data.getMsgType())) {
                    // The target link is URL-encoded into redirect_uri; for tenant "t1" the link
                    // is mobileUrl + "/login/t1/dingTalk?corpid=...&redirect_uri=...", and the
                    // platform tenant gets no "/login/t1" segment.
                    if (TenantUtil.isPlatform(tenantCode)) {
                        singleUrl = mobileUrl + "/dingTalk?corpid=" + dingtalkUnite.getCorpId() + "&redirect_uri=" + URLEncoder.encode(data.getMobileUrl(), "UTF-8");
                    } else {
                        singleUrl = mobileUrl + "/login/" + tenantCode + "/dingTalk?corpid=" + dingtalkUnite.getCorpId() + "&redirect_uri=" + URLEncoder.encode(data.getMobileUrl(), "UTF-8");
                    }
                }
                actionCard.setSingleUrl(singleUrl);
                msg.setActionCard(actionCard);
            } else {
                msg.setMsgtype("markdown");
                msg.setMarkdown(new OapiMessageCorpconversationAsyncsendV2Request.Markdown());
                msg.getMarkdown().setText(cardContent);
                msg.getMarkdown().setTitle(title);
            }
            req.setMsg(msg);
            // The token is fetched again here; it comes from the cache unless the cache is
            // missing, not initialised or expired.
            OapiMessageCorpconversationAsyncsendV2Response rsp = client.execute(req, getToken(dingtalkUnite));
            // The rendered title and body replace the message fields, so the log records what was
            // actually sent.
            data.setTitle(title);
            data.setContent(description);
            if (rsp.isSuccess()) {
                // 成功
                messageLogManager.handLogByMsgHander(data, true, JsonUtil.toJson(rsp), 2);
                messageLogDetailManager.saveDetail(data, MessageLogDetail.STATUS_SUCCESS);
                return true;
            } else {
                // 失败
                messageLogManager.handLogByMsgHander(data, false, JsonUtil.toJson(rsp), 3);
                logger.error(JsonUtil.toJson(rsp));
                messageLogDetailManager.saveDetail(data, MessageLogDetail.STATUS_FAIL);
                return false;
            }
        } catch (Exception ex) {
            // The exception message becomes the failure reason in the log entry.
            ex.printStackTrace();
            logger.error(ex.getMessage());
            messageLogManager.handLogByMsgHander(data, false, ex.getMessage(), 3);
            messageLogDetailManager.saveDetail(data, MessageLogDetail.STATUS_FAIL);
            return false;
        }
    }

    /**
     * Stores a token under the current tenant id, using the same "-1" fallback as getModel and
     * clearToken.
     */
    public void putModel(TokenModel model, ConcurrentHashMap<String, TokenModel> tokenModels) {
        String tenantId = TenantUtil.getCurrentTenantId();
        if (StringUtil.isEmpty(tenantId)) {
            tenantId = "-1";
        }
        tokenModels.put(tenantId, model);
    }

    /**
     * Returns a new, unstored TokenModel when the tenant has no entry, so getToken's checks decide
     * whether to fetch.
     */
    public TokenModel getModel(ConcurrentHashMap<String, TokenModel> tokenModels) {
        String tenantId = TenantUtil.getCurrentTenantId();
        if (StringUtil.isEmpty(tenantId)) {
            tenantId = "-1";
        }
        return tokenModels.containsKey(tenantId) ? tokenModels.get(tenantId) : new TokenModel();
    }

    /**
     * Synchronized on this instance so that concurrent calls check and refresh the cache one at a
     * time; a missing, uninitialised or expired token triggers requestToken.
     */
    public synchronized String getToken(MessageServiceDingtalk dingtalkUnite) throws IOException {
        TokenModel model = getModel(tokenModels);
        //如果令牌为初始化，则直接请求新的令牌并返回
        if (!model.isInit()) {
            return requestToken(dingtalkUnite);
        }
        //判断令牌过期时间
        if (model.isExpire(model.getLastUpdTime(), model.getExprieIn())) {
            return requestToken(dingtalkUnite);
        }
        return model.getToken();
    }

    /**
     * 获取令牌。
     *
     * @return 令牌
     * @throws IOException
     */
    private String requestToken(MessageServiceDingtalk dingtalkUnite) throws IOException {
        // The app key and secret are sent as query parameters of a GET request.
        String url = "https://oapi.dingtalk.com/gettoken?appkey=" + dingtalkUnite.getAppKey() + "&appsecret=" + dingtalkUnite.getAppSecret();
        String rtn = HttpUtil.sendHttpsRequest(url, "", "GET");
        JsonNode jsonObj = JsonUtil.toJsonNode(rtn);

        // An errcode of 0 means success; the token and its lifetime in seconds from expires_in are
        // cached for the current tenant.
        if (jsonObj.get("errcode").asInt() == 0) {
            String token = jsonObj.get("access_token").asText();
            int expireIn = jsonObj.get("expires_in").asInt();
            TokenModel model = new TokenModel();
            model.setCorpToken(token, expireIn);
            putModel(model, tokenModels);
            return token;
        } else {
            // On failure an entry marked not initialised is stored, so the next getToken call
            // requests a new token instead of reusing a stale one.
            TokenModel model = new TokenModel();
            model.setInit(false);
            putModel(model, tokenModels);
            String errMsg = jsonObj.get("errmsg").asText();
            log.error(errMsg);
            throw new RuntimeException("获取accessToken失败:<br>" + errMsg);
        }
    }

    /**
     * 清除缓存的token
     *
     * @return true 成功，false产生异常
     */
    public boolean clearToken() {
        // Replaces the tenant's entry instead of removing it; the next getToken then decides from
        // that new model whether to fetch.
        String tenantId = TenantUtil.getCurrentTenantId();
        if (StringUtil.isEmpty(tenantId)) {
            tenantId = "-1";
        }
        // Returns false only if the put itself throws.
        try {
            tokenModels.put(tenantId, new TokenModel());
        } catch (Exception ex) {
            ex.printStackTrace();
            log.error(ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Uploads one file as image media and returns the media id that send places in the image
     * message.
     */
    private String upload(String access_token, String fileName, String fileBlobBase64) throws Exception {
        //解析
        Base64.Decoder decoder = Base64.getMimeDecoder();
        byte[] content = decoder.decode(fileBlobBase64);
        DingTalkClient client = new DefaultDingTalkClient("https://oapi.dingtalk.com/media/upload");
        OapiMediaUploadRequest req = new OapiMediaUploadRequest();
        req.setType("image");
        FileItem item = new FileItem(fileName, content);
        req.setMedia(item);
        OapiMediaUploadResponse rsp = client.execute(req, access_token);
        return rsp.getMediaId();
    }
}
