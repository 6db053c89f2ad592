/*
 * Sends a $0069 command carrying a device address and a caller-built JSON object of fields, signed
 * with MD5 and published on topic ws_node with tag inhe-ami-center. Unlike the other senders, addr
 * and field_json sit at the top level rather than in a nested content object.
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
public class SendCmd0069 {

	private static final Logger logger = LoggerFactory.getLogger(SendCmd0069.class);

	@Autowired
	ProducerNode producerNode;

	@Value("${spring.application.name}")
	private String source;

	public void send(String addr, JSONObject fieldJson) {
		try {
			
			JSONObject body = new JSONObject();
			body.put("cmd", "$0069");
			body.put("source", source);
			body.put("addr", addr);
			// fieldJson is embedded as a nested object and is hashed along with the rest of the
			// body.
			body.put("field_json", fieldJson);
			
			
			body.put("timestamp", System.currentTimeMillis());
			body.put("sign", DigestUtils.md5Hex(body.toString()));

			Message msg_obj = new Message("ws_node", "inhe-ami-center",CodeUtil.getMqCode(),
					body.toString().getBytes());
			SendResult result = producerNode.send(msg_obj);
			if (result.getSendStatus().equals(SendStatus.SEND_OK)) {
			}

		} catch (Exception e) {
			logger.error("send 0069 fail.", e);
		}
	}

}
