package com.syviren.build.rocketmq;

import com.alibaba.fastjson.JSONObject;

/**
 * Handles one kind of message received on RocketMQ; the bean named subscribeCmd plus the cmd's
 * number (subscribeCmd9008 for $9008) gets the messages of that cmd.
 */
public interface IMessageProcessorCmd {

    /**
     * ConsumerNode ignores the returned value, but tests call process directly and read it.
     */
    String process(JSONObject jsonObj);
}
