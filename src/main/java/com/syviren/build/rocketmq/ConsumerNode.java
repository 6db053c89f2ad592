/*
 * Subscribes to topic ws_node, using the application name as both the consumer group and the tag
 * filter, and sends each message body to a processor bean chosen by the body's cmd field. Spring
 * puts every IMessageProcessorCmd bean into a map keyed by bean name, and process builds that key
 * from the cmd. The consumer starts once injection is done and shuts down with the context.
 */
package com.syviren.build.rocketmq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Receives the messages sent to this service (topic ws_node, tag spring.application.name) and
 * hands each to the processor of its cmd; a message of any other cmd is left alone.
 */
@Component
public class ConsumerNode {

    private static final Logger logger = LoggerFactory.getLogger(ConsumerNode.class);

    @Value("${spring.application.name}")
    private String name;

    @Value("${rocketmq.name-server}")
    private String nameServer;

    /**
     * Keys are bean names, so a processor is reached only if its bean is named subscribeCmd
     * followed by the cmd minus its first character.
     */
    @Autowired
    Map<String, IMessageProcessorCmd> processors;

    private DefaultMQPushConsumer consumer;

    @PostConstruct
    public void start() throws Exception {
        consumer = new DefaultMQPushConsumer(name);
        consumer.setNamesrvAddr(nameServer);
        consumer.subscribe("ws_node", name);
        consumer.registerMessageListener((MessageListenerConcurrently) (messages, context) -> {
            for (MessageExt message : messages) {
                process(new String(message.getBody(), StandardCharsets.UTF_8));
            }
            // Success is returned even when a message failed, so a failed message is only logged
            // and is not delivered again.
            return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
        });
        consumer.start();
    }

    @PreDestroy
    public void shutdown() {
        consumer.shutdown();
    }

    private void process(String body) {
        try {
            JSONObject json = JSON.parseObject(body);
            // For cmd "$9008" the key is "subscribeCmd9008"; a body without cmd throws here and
            // ends in the error log below.
            IMessageProcessorCmd processor = processors.get("subscribeCmd" + json.getString("cmd").substring(1));
            if (processor == null) {
                logger.info("No processor for the message: " + body);
                return;
            }
            processor.process(json);
        } catch (Exception e) {
            logger.error("process message failed: " + body, e);
        }
    }
}
