/*
 * Base of the integration tests; @Sql on the class replays jobs.sql before each test method.
 * Requests are built as ordered JSON, signed with the MD5 of their text and posted through
 * TestRestTemplate, and JdbcTemplate checks the stored rows. RocketMQ traffic is produced and read
 * directly on the local name server, with a fresh client for each call.
 */
package com.syviren.tms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.utils.DateUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.rocketmq.client.consumer.DefaultMQPullConsumer;
import org.apache.rocketmq.client.consumer.PullResult;
import org.apache.rocketmq.client.consumer.PullStatus;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.common.message.MessageQueue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

/**
 * The running service on a random port, with MariaDB, Redis and RocketMQ of this machine and the
 * rows of jobs.sql.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Sql("/jobs.sql")
abstract class JobTest {

    /**
     * Sent in every request; the login answer's sign is checked against a JSON that holds this
     * seed.
     */
    static final String SEED = "hhu-test-seed-0123456789";
    static final String NAME_SERVER = "127.0.0.1:9876";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbc;

    /** A JSON object that keeps its fields in the order given: name, value, name, value... */
    static JSONObject json(Object... pairs) {
        // Insertion order fixes the JSON text for a given call, and with it the MD5 sign computed
        // over that text.
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        // Pairs must alternate a String name and a value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /** Adds the sign that a hand-held unit sends: the MD5 of the body as it stands. */
    static JSONObject signed(JSONObject body) {
        // The sign covers the body as it was before sign is added; the argument itself is changed
        // and returned.
        body.put("sign", DigestUtils.md5Hex(body.toJSONString()));
        return body;
    }

    /** Signs the body and posts it. */
    JSONObject post(String path, JSONObject body) {
        return JSON.parseObject(postRaw(path, signed(body).toJSONString()));
    }

    /**
     * Sends the text exactly as given under a JSON content type, so tests can post unsigned or
     * non-JSON bodies.
     */
    String postRaw(String path, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject("/api/smartfa/" + path, new HttpEntity<>(body, headers), String.class);
    }

    /** Uploads the events of device TD001 as user tu1. */
    JSONObject uploadEvents(JSONArray events) {
        JSONArray result = new JSONArray();
        // One result entry for device TD001, with its events under er.
        result.add(json("di", "TD001", "er", events));
        return post("upload_result_event", json("version", "0", "user", "tu1", "seed", SEED, "result", result));
    }

    static JSONObject event(String type, long time, String remarks) {
        return json("ec", type, "et", format(time), "en", "", "ep", remarks, "uc", "tu1");
    }

    static String format(long time) {
        // Precision is one second, so two times within the same second format the same.
        return DateUtil.dateToString(new Date(time), "yyyy-MM-dd HH:mm:ss");
    }

    static void sendToBroker(String tag, JSONObject message) throws Exception {
        // A random group name keeps this producer from sharing a group with the service's own
        // producer in the same JVM.
        DefaultMQProducer producer = new DefaultMQProducer("tms-test-" + UUID.randomUUID());
        producer.setNamesrvAddr(NAME_SERVER);
        producer.start();
        try {
            producer.send(new Message("ws_node", tag, message.toJSONString().getBytes(StandardCharsets.UTF_8)));
        } finally {
            // Shut down in finally so that a failed send does not leave the producer running.
            producer.shutdown();
        }
    }

    /** The messages of topic ws_node with the tag and the cmd, sent at or after the time, waiting for at least count of them. */
    static List<JSONObject> brokerMessages(String tag, String cmd, long since, int count) throws Exception {
        DefaultMQPullConsumer consumer = new DefaultMQPullConsumer("tms-test-" + UUID.randomUUID());
        consumer.setNamesrvAddr(NAME_SERVER);
        consumer.start();
        try {
            List<JSONObject> found = new ArrayList<>();
            // At most 50 rounds of 200 ms, about 10 seconds; if fewer than count match by then,
            // what was found is returned as it is.
            for (int attempt = 0; attempt < 50 && found.size() < count; attempt++) {
                Thread.sleep(200);
                // Every round rereads each queue from its oldest offset, so the list starts over
                // to avoid counting a message twice.
                found.clear();
                for (MessageQueue queue : consumer.fetchSubscribeMessageQueues("ws_node")) {
                    long offset = consumer.minOffset(queue);
                    PullResult result;
                    // Pulls up to 64 messages at a time, filtered by the tag, until the queue
                    // reports no more found.
                    while ((result = consumer.pull(queue, tag, offset, 64)).getPullStatus() == PullStatus.FOUND) {
                        for (MessageExt message : result.getMsgFoundList()) {
                            JSONObject body = JSON.parseObject(new String(message.getBody(), StandardCharsets.UTF_8));
                            // Reading from the oldest offset also picks up earlier runs; the check
                            // against since drops them, and a body with no timestamp reads as 0
                            // and is dropped.
                            if (cmd.equals(body.getString("cmd")) && body.getLongValue("timestamp") >= since) {
                                found.add(body);
                            }
                        }
                        offset = result.getNextBeginOffset();
                    }
                }
            }
            return found;
        } finally {
            consumer.shutdown();
        }
    }
}
