/*
 * Processes command 0061 messages as a Spring service: it logs the whole JSON payload once on
 * receipt and again as processed, reads no fields, changes no state and returns "0".
 */
package com.syviren.tms.subscribe;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.IMessageProcessorCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SubscribeCmd0061 implements IMessageProcessorCmd {
	private static final Logger logger = LoggerFactory.getLogger(SubscribeCmd0061.class);
	
	@Override
	public String process(JSONObject jsonObj) {
		logger.info("tms received 0061 success:" + jsonObj.toString());
		logger.info("tms process 0061 success:" + jsonObj.toString());
		return "0";
	}
}
