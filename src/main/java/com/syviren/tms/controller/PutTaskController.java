/*
 * Serves the REST endpoints under /api/smartfa, each taking its JSON body as a raw string. Every
 * handler first passes the body to check_jsonData_info, except request_kmc_key when smmlib.enabled
 * is false. On a bad signature or unparsable body, that check leaves a signed error reply in
 * ReturnFailJson, and the handler returns it. Valid bodies are parsed again, and their fields are
 * handed to CheckAppTask, whose result becomes the reply. request_task instead replies at once
 * with a transaction id and runs the task on a background thread.
 */
package com.syviren.tms.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.syviren.tms.other.TmsPublicProcess;
import com.syviren.tms.service.impl.CheckAppTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.annotation.RequestScope;

/**
 * Request scope gives each HTTP request its own controller, so the ReturnFailJson written by a
 * failed check is read back by that same request's handler.
 */
@RestController
@RequestScope
@RequestMapping("/api/smartfa")
public class PutTaskController {
    private static final Logger logger = LoggerFactory.getLogger(TmsPublicProcess.class);
    private String ReturnFailJson = "";
    @Autowired
    CheckAppTask checkAppTask;
    @Value("${smmlib.enabled}")
    private boolean enabled;

    /**
     * Returns true when sign equals the lowercase hex MD5 of the body once sign and sign_type are
     * removed. On a mismatch it stores state -30205 with the request's seed. When parsing throws,
     * including sign.equals on a missing sign, it stores state -30201 with seed -1.
     */
    public boolean check_jsonData_info(String jsonData) {
        try {
            // OrderedField keeps keys in their received order, so root.toString() reproduces the
            // sender's field order for hashing.
            JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
            String seed = root.getString("seed");
            String sign = root.getString("sign");
            root.remove("sign");
            root.remove("sign_type");

            // Example: for {"seed":"7","user":"u","sign":"S","sign_type":"x"}, the text hashed is
            // {"seed":"7","user":"u"}, and S must equal its MD5 hex.
            String str = DigestUtils.md5Hex(root.toString());
            if (sign.equals(str)) {
                return true;
            } else {
                JSONObject msgBody = new JSONObject(new LinkedHashMap<String, Object>());
                msgBody.put("state", "-30205");
                msgBody.put("seed", seed);
                // The sign is computed before it is put, so it covers only the earlier fields in
                // insertion order, here state then seed.
                msgBody.put("sign", DigestUtils.md5Hex(msgBody.toString()));
                ReturnFailJson = JSONObject.toJSONString(msgBody);
                return false;
            }
        } catch (Exception e) {
            JSONObject msgBody = new JSONObject(new LinkedHashMap<String, Object>());
            msgBody.put("state", "-30201");
            msgBody.put("seed", "-1");
            msgBody.put("sign", DigestUtils.md5Hex(msgBody.toString()));
            ReturnFailJson = JSONObject.toJSONString(msgBody);
            logger.error("json format error.");
            return false;
        }
    }

    @PostMapping("/request_task")
    public String request_task(@RequestBody String jsonData) {

        try {
            logger.info("request_task received:" + jsonData);
            // Only this endpoint URL-decodes the body before the check; if
            // UnsupportedEncodingException is thrown, the undecoded body is checked instead.
            jsonData = URLDecoder.decode(jsonData, "utf-8");
            logger.info("request_task decode:" + jsonData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!check_jsonData_info(jsonData)) {
            return ReturnFailJson;
        }
        // Parsed again because check_jsonData_info returns only a boolean.
        JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
        String seed = root.getString("seed");
        String user = root.getString("user");
        String sign = root.getString("sign");
        // insertExchange, with type "1", yields the transaction id shared by the reply and the
        // background thread.
        String atransid = checkAppTask.insertExchange(seed, sign, user, "1");

        JSONObject msgBody = new JSONObject(new LinkedHashMap<String, Object>());
        msgBody.put("state", "0");
        msgBody.put("seed", seed);
        msgBody.put("trans_id", atransid);
        // Signed as in the check, over state, seed and trans_id in that order.
        msgBody.put("sign", DigestUtils.md5Hex(msgBody.toString()));
        // Started before returning, so the reply does not wait for processTask.
        new processThread(atransid).start();

        return JSONObject.toJSONString(msgBody);
    }

    /**
     * Runs processTask for one transaction id off the request thread, using the enclosing
     * controller's checkAppTask and logger.
     */
    public class processThread extends Thread {
        private String atransid;

        public processThread(String atransid) {
            this.atransid = atransid;
        }

        @Override
        public void run() {
            try {
                // If interrupted during this 100 ms wait, processTask is skipped and the
                // interruption is logged.
                Thread.sleep(100L);
                logger.info("start processThread atransid: " + this.atransid);
                checkAppTask.processTask(this.atransid);
            } catch (InterruptedException e) {
                logger.error("processThread atransid: " + this.atransid + " failed. ", e);
            }
        }
    }

    @PostMapping("/login_in")
    public String login_in(@RequestBody String jsonData) {
        // the body carries the password, so it is not logged
        logger.info("login_in received request.");
        if (!check_jsonData_info(jsonData)) {
            return ReturnFailJson;
        }
        JSONObject root = JSON.parseObject(jsonData);
        String seed = root.getString("seed");
        String user = root.getString("user");
        String pwd = root.getString("pwd");
        return checkAppTask.checkPwd(user, pwd, seed).toJSONString();
    }

    @PostMapping("/get_task")
    public String get_task(String trans_id, @RequestBody String jsonData) {
        if (!check_jsonData_info(jsonData)) {
            return ReturnFailJson;
        }
        logger.info("transID:" + trans_id + " ,receiveData:" + jsonData);

        JSONObject root = JSON.parseObject(jsonData);
        String seed = root.getString("seed");
        return checkAppTask.getTask(seed, trans_id).toJSONString();

    }

    @PostMapping("/upload_result_read")
    public String upload_result_read(@RequestBody String jsonData) {
        logger.info("upload_result_read receiveData:" + jsonData);
        if(!check_jsonData_info(jsonData)) {
            return ReturnFailJson;
        }
        JSONObject root = JSON.parseObject(jsonData);
        String user = root.getString("user");
        // getString gives the array's JSON text, which is passed to uploadTask unparsed.
        String result = root.getString("result"); //返回数组
        String seed = root.getString("seed");
        String sign = root.getString("sign");
        // Uses exchange type "2", as upload_result_event does, whereas request_task passes "1".
        String atransid = checkAppTask.insertExchange(seed, sign, user, "2");
        return checkAppTask.uploadTask(atransid, seed, result).toJSONString();
    }

    @PostMapping("/upload_result_event")
    public String upload_result_event(@RequestBody String jsonData) {
        logger.info("upload_result_event receiveData:" + jsonData);
        if (!check_jsonData_info(jsonData)) {
            return ReturnFailJson;
        }
        JSONObject root = JSON.parseObject(jsonData);
        String user = root.getString("user");
        String seed = root.getString("seed");
        String sign = root.getString("sign");
        String atransid = checkAppTask.insertExchange(seed, sign, user, "2");
        // Unlike upload_result_read, result is passed as a parsed JSONArray; getJSONArray returns
        // null if the field is missing.
        return checkAppTask.uploadEvent(atransid, seed, root.getJSONArray("result")).toJSONString();
    }

    @PostMapping("/request_kmc_key")
    public String request_kmc_key(@RequestBody String jsonData) {
        // With smmlib.enabled false, the handler returns null without checking the signature, so
        // no JSON reply is built.
        if (!enabled) {
            logger.info("KMC is not enabled.");
            return null;
        } else {
            logger.info("request_kmc_key receiveData:" + jsonData);
            if (!check_jsonData_info(jsonData)) {
                return ReturnFailJson;
            }
            JSONObject root = JSON.parseObject(jsonData);
            String seed = root.getString("seed");
            String devicenum = root.getString("device_num");
            return checkAppTask.requestKmcKey(seed, devicenum).toJSONString();
        }
    }

}
