/*
 * Builds a $0050 JSON command holding a device address, a time and a data string, signs it and
 * publishes it through the shared RocketMQ producer on topic ws_node with tag inhe-ami-center. Any
 * failure, from building the body to the broker send, is caught and logged, so callers never see
 * an exception.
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
public class SendCmd0050 {

	private static final Logger logger = LoggerFactory.getLogger(SendCmd0050.class);

	@Autowired
	ProducerNode producerNode;

	/**
	 * Spring application name, copied into the source field of every message.
	 */
	@Value("${spring.application.name}")
	private String source;

	public void send(String addr,String time,String data) {
		try {
			
			JSONObject _0050 = new JSONObject();
			_0050.put("cmd", "$0050");
			_0050.put("source", source);
			JSONObject content = new JSONObject();
			content.put("dev", addr);
			content.put("time", time);
			content.put("data", data);
			_0050.put("content",content);
			_0050.put("timestamp", System.currentTimeMillis());
			// The MD5 hex is computed over the text before sign is added, so it covers cmd,
			// source, content and timestamp but not itself.
			_0050.put("sign", DigestUtils.md5Hex(_0050.toString()));

			Message msg_obj = new Message("ws_node", "inhe-ami-center",CodeUtil.getMqCode(),
					_0050.toString().getBytes());
			SendResult result = producerNode.send(msg_obj);
			if (result.getSendStatus().equals(SendStatus.SEND_OK)) {
			}

		} catch (Exception e) {
			logger.error("send 0050 fail.", e);
		}
	}

}
