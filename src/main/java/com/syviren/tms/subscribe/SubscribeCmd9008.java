/*
 * Processes command 9008 messages as a Spring service by passing the integer "code" from the
 * payload's "content" object to the injected event cache's changeEventType, logging the full
 * payload before and after.
 */
package com.syviren.tms.subscribe;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.IMessageProcessorCmd;
import com.syviren.tms.other.EventCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 订阅消息:事件类型切换
 */
@Service
public class SubscribeCmd9008 implements IMessageProcessorCmd {
	private static final Logger logger = LoggerFactory.getLogger(SubscribeCmd9008.class);
	@Autowired
	EventCache tmsCache;
	
	@Override
	public String process(JSONObject jsonObj) {
		logger.info("tms received 9008 success:" + jsonObj.toString());
		// 处理请求
		JSONObject content = jsonObj.getJSONObject("content");
		// A message without a "content" object is only logged, so the cache is left unchanged
		// while "0" is still returned.
		if(content != null) {
			tmsCache.changeEventType(content.getInteger("code"));
		}
		
		logger.info("tms process 9008 success:" + jsonObj.toString());
		return "0";
	}
}
