/*
 * Builds a $0052 JSON command with a device address, a type and a data string, signs it with MD5
 * and publishes it on topic ws_node, using the caller's target as the message tag. Build and send
 * errors are logged and swallowed, so the caller gets no failure signal.
 */
package com.syviren.tms.send;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.ProducerNode;
import com.syviren.utils.CodeUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SendCmd0052 {
	
	private static final Logger logger = LoggerFactory.getLogger(SendCmd0052.class);
	
	@Value("${spring.application.name}")
	private String name;
	
	@Autowired
	ProducerNode producerNode;
	
	public void send(String target,String addr, String type,String data) {
		try {
			JSONObject _0052 = new JSONObject();
			_0052.put("cmd", "$0052");
			_0052.put("source", name);
			JSONObject content = new JSONObject();
			content.put("dev", addr);
			content.put("type", type);
			content.put("data", data);
			_0052.put("content",content);
			_0052.put("timestamp", System.currentTimeMillis());
			// The hash is taken before sign is put, so it spans every other top-level field,
			// including the nested content object.
			_0052.put("sign", DigestUtils.md5Hex(_0052.toString()));
			
			// Body bytes use the platform default charset.
			Message msg_obj = new Message("ws_node", target,CodeUtil.getMqCode(),
					_0052.toString().getBytes());
			SendResult result = producerNode.send(msg_obj);
			if (result.getSendStatus().equals(SendStatus.SEND_OK)) {
			}
			
		} catch (Exception e) {
			logger.error("send 0052 fail.",e);
		}
	} 
	
}
