/*
 * Builds a brace-wrapped parameter string from the message vars, so {a=1, b=null} gives
 * {a:'1',b:''}; empty vars give an empty string.
 */
package com.branovik.msg.util;

import com.branovik.base.jms.JmsMessage;
import com.branovik.base.util.BeanUtils;

import java.util.Objects;
import java.util.Set;

public class  TaoBaoUtil {

	public static String buildParams(JmsMessage jmsMessage){
		String parmString="{";
		Set<String> parmList=jmsMessage.getVars().keySet();
		if(BeanUtils.isEmpty(parmList)){
			return "";
		}
		int n=parmList.size();
		int index=0;
		for(String parm:parmList){
			index=index+1;
			if(jmsMessage.getVars().containsKey(parm)){
				parmString=parmString+parm+":'"+Objects.toString(jmsMessage.getVars().get(parm), "")+"'";
				// No comma is added after the last key, which index tracks by counting up to n.
				if(index!=n){
					parmString=parmString+",";
				}
			}
		}
		parmString=parmString+"}";
		return parmString;

	}
}
