/*
 * Builds a $0901 command with a device address, a type and a data string, MD5-signs it and
 * publishes it on topic ws_node, tagged with the caller's target. Its layout matches the $0052
 * sender; only the cmd value differs. Failures are logged and never reach the caller.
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
public class SendCmd0901 {
	private static final Logger logger = LoggerFactory.getLogger(SendCmd0901.class);

	@Value("${spring.application.name}")
	private String name;

	@Autowired
	ProducerNode producerNode;

	public void send(String target, String addr, String type, String data) {
		try {
			JSONObject _0901 = new JSONObject();
			_0901.put("cmd", "$0901");
			_0901.put("source", name);
			JSONObject content = new JSONObject();
			content.put("dev", addr);
			content.put("type", type);
			content.put("data", data);
			_0901.put("content", content);
			_0901.put("timestamp", System.currentTimeMillis());
			// Hashing happens before sign is inserted, so the sign covers cmd, source, content and
			// timestamp.
			_0901.put("sign", DigestUtils.md5Hex(_0901.toString()));

			// CodeUtil.getMqCode is called afresh for each message to set its key.
			Message msg_obj = new Message("ws_node", target, CodeUtil.getMqCode(),
					_0901.toString().getBytes());
			SendResult result = producerNode.send(msg_obj);
			if (result.getSendStatus().equals(SendStatus.SEND_OK)) {
			}

		} catch (Exception e) {
			logger.error("send 0901 fail.", e);
		}
	}
}
