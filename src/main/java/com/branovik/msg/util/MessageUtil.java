/*
 * Helpers for message sending: they parse channel keys into NoticeMessageType constants, map user
 * JSON to JmsActor objects and fill content templates through the FreeMarker engine bean. The
 * String overload of parseNotifyType splits on commas and delegates to the List overload.
 */
package com.branovik.msg.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.branovik.base.jms.JmsActor;
import com.branovik.base.jms.NoticeMessageType;
import com.branovik.base.template.impl.FreeMarkerEngine;
import com.branovik.base.util.AppUtil;
import com.branovik.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息和短信工具类。
 */
public class MessageUtil {
    private final static Logger logger=LoggerFactory.getLogger(MessageUtil.class);
    /**
     * 解析消息类型
     * @param notifyTypes 消息类型字符串
     * @return NoticeMessageType  类型数组
     */
    public static NoticeMessageType[] parseNotifyType(List<String> notifyTypes) {
        List<NoticeMessageType> messageTypeArrays = new  ArrayList<NoticeMessageType>();
        // 遍历所有枚举类型，匹配收件人消息类型的参数
        EnumSet<NoticeMessageType> it=EnumSet.allOf(NoticeMessageType.class);
        // The loop walks the enum rather than the input, so the result follows enum declaration
        // order, unknown keys are dropped and each constant appears once even if its key repeats.
        for (NoticeMessageType type:it) {
            if (notifyTypes.indexOf(type.key()) > -1) {
                messageTypeArrays.add(type);
            }
        }
        NoticeMessageType[] messageTypes = new NoticeMessageType[messageTypeArrays.size()];
        messageTypeArrays.toArray(messageTypes);
        return messageTypes;
    }
    
    /**
     * 解析消息类型
     * @param notifyType 消息类型字符串
     * @return NoticeMessageType  类型数组
     */
    public static NoticeMessageType[] parseNotifyType(String notifyType) {
        // A null input is treated as an empty string so that split can run.
        if (notifyType == null) {
            notifyType = "";
        }
        // Keys are split on commas without trimming, so "sms, mail" yields the key " mail" with a
        // leading space, which matches no constant exactly.
        String[] arys = notifyType.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(arys));
        return parseNotifyType(list);
    }
    
    /**
     * 解析消息发送对象
     * @param users json用户数组。
     * @return List<JmsActor>  消息发送对象列表
     */
    public static List<JmsActor> parseJmsActor(ArrayNode users) {
        List<JmsActor> actors = new ArrayList<JmsActor>();
        for (JsonNode user : users) {
            JmsActor actor = new JmsActor();
            // Each field falls back to an empty string when absent, and the user's fullname
            // becomes the actor name.
            actor.setId(JsonUtil.getString(user, "id", ""));
            actor.setAccount(JsonUtil.getString(user, "account", ""));
            actor.setName(JsonUtil.getString(user, "fullname", ""));
            actor.setEmail(JsonUtil.getString(user, "email", ""));
            actor.setMobile(JsonUtil.getString(user, "mobile", ""));
            actor.setWeixin(JsonUtil.getString(user, "weixin", ""));
            actor.setClientId(JsonUtil.getString(user, "clientId", ""));
            actor.setClientToken(JsonUtil.getString(user, "clientToken", ""));
            actors.add(actor);
        }
        return actors;
    }
    
	/**
	 * 将传入的具体内容content值根据模板替换里面的变量字段
	 * @param str  具体的内容
	 * @param vars 变量key-value
	 * @return 
	 *
	 */
	public static String parsePlainContent(String str, Map<String, Object> vars) {
		FreeMarkerEngine freeMarkerEngine=AppUtil.getBean(FreeMarkerEngine.class);
		// A parsing failure is logged and the raw text is returned instead of an exception.
		try {
			return freeMarkerEngine.parseByTemplate(str, vars);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("解析消息模板出错",e);
			return str;
		}	
	}
}
