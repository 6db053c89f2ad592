/*
 * Wraps one device result record in a $0061 command whose content is a single-element JSON array,
 * signs it and publishes it on topic ws_node with tag inhe-ami-center. The record always reports
 * result S and an empty packet, and it uses the same caller time for all four time fields. Errors
 * are logged, not thrown.
 */
package com.syviren.tms.send;

import com.alibaba.fastjson.JSONArray;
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
public class SendCmd0061 {

	private static final Logger logger = LoggerFactory.getLogger(SendCmd0061.class);

	@Autowired
	ProducerNode producerNode;

	@Value("${spring.application.name}")
	private String source;

	/**
	 * cmd here is the inner record's command code; the outer cmd is always $0061.
	 */
	public void send(String cmd, String addr, String data, String fileContent,String time) {
		try {
			
			JSONObject _0061 = new JSONObject();
			_0061.put("cmd", "$0061");
			_0061.put("source", source);
			JSONArray content = new JSONArray();
			JSONObject rev = new JSONObject();
			rev.put("head", "inhe-ami-center/1");
			rev.put("cmd", cmd);
			rev.put("dev", addr);
			rev.put("result", "S");
			rev.put("data", data);
			rev.put("packet", "");
			rev.put("stime", time);
			rev.put("rtime", time);
			rev.put("ptime", time);
			rev.put("etime", time);
			rev.put("file_content", fileContent);
			content.add(rev);
			_0061.put("content",content);
			_0061.put("timestamp", System.currentTimeMillis());
			// Signed before sign is added, so the array and timestamp are covered but the hash
			// itself is not.
			_0061.put("sign", DigestUtils.md5Hex(_0061.toString()));

			Message msg_obj = new Message("ws_node", "inhe-ami-center",CodeUtil.getMqCode(),
					_0061.toString().getBytes());
			SendResult result = producerNode.send(msg_obj);
			if (result.getSendStatus().equals(SendStatus.SEND_OK)) {
			}

		} catch (Exception e) {
			logger.error("send 0061 fail.", e);
		}
	}

}
