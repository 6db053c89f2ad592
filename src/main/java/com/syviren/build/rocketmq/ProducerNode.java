/*
 * Holds one DefaultMQProducer in the application-name group. It starts after Spring injects the
 * name server address and shuts down with the context, so send works only between those two
 * points.
 */
package com.syviren.build.rocketmq;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.message.Message;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The service's one RocketMQ producer, started with the application on the name server from the
 * settings.
 */
@Component
public class ProducerNode {

    @Value("${spring.application.name}")
    private String group;

    @Value("${rocketmq.name-server}")
    private String nameServer;

    private DefaultMQProducer producer;

    @PostConstruct
    public void start() throws Exception {
        producer = new DefaultMQProducer(group);
        producer.setNamesrvAddr(nameServer);
        producer.start();
    }

    @PreDestroy
    public void shutdown() {
        producer.shutdown();
    }

    /**
     * Sends synchronously and returns the broker's SendResult; a failed send reaches the caller as
     * an exception.
     */
    public SendResult send(Message message) throws Exception {
        return producer.send(message);
    }
}
