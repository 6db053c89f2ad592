/*
 * Checks that request_kmc_key gives each device number its own pair of keys, DES-encrypted under a
 * key taken from that number, and that a request with a wrong sign is refused.
 */
package com.syviren.tms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** request_kmc_key, through smmlib (the stand-in of stubs/). */
class KmcKeyJobTest extends JobTest {

    @Test
    void eachDeviceGetsItsOwnKeysEncryptedWithItsNumber() throws Exception {
        String first = deviceKeys("0379910000001");
        String second = deviceKeys("0379910000002");
        assertTrue(first.matches("AK:[0-9A-F]{32};EK:[0-9A-F]{32}"), first);
        assertTrue(second.matches("AK:[0-9A-F]{32};EK:[0-9A-F]{32}"), second);
        // Characters 3 to 34 hold the AK hex and the EK hex starts at 39, just after ";EK:", so
        // this line compares the two keys.
        assertNotEquals(first.substring(3, 35), first.substring(39));
        assertNotEquals(first, second);

        JSONObject badSign = json("seed", SEED, "device_num", "0379910000001", "sign", "0123");
        // Posted raw so that "0123" stays as the sign; since it is not the body's MD5, the answer
        // must be -30205.
        assertEquals("-30205", JSONObject.parseObject(postRaw("request_kmc_key", badSign.toJSONString())).getString("state"));
    }

    private String deviceKeys(String deviceNum) throws Exception {
        JSONObject answer = post("request_kmc_key", json("seed", SEED, "device_num", deviceNum));
        assertEquals("0", answer.getString("state"));
        assertEquals(deviceNum, answer.getString("device_num"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // The last 8 characters, read as ASCII, form the 8-byte DES key: 0379910000001 gives
        // 10000001.
        byte[] key = deviceNum.substring(deviceNum.length() - 8).getBytes(StandardCharsets.US_ASCII);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(answer.getString("key"))), StandardCharsets.US_ASCII);
    }
}
