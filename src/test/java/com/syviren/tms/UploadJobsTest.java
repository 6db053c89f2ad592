/*
 * Checks both upload calls and the batch event path end to end. A reading is cached in Redis as a
 * command under CMD_INFO plus its code, sent to the centre as a $0061 message and recorded in
 * hhu_exchange. Events of active types are stored in amr_event, matched against each other,
 * announced as $0901 and recorded the same way. Random refs and the since time keep the results of
 * earlier runs out of the counts.
 */
package com.syviren.tms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.tms.other.TmsPublicProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** upload_result_read, upload_result_event and the batch event path. */
class UploadJobsTest extends JobTest {

    @Autowired
    StringRedisTemplate redis;

    @Autowired
    TmsPublicProcess tmsPublicProcess;

    @Test
    void eachReadingIsCachedAndSentToTheCentre() throws Exception {
        long since = System.currentTimeMillis();
        // UUID refs make these commands easy to find among CMD_INFO keys left by other runs.
        String ref1 = "R-" + UUID.randomUUID();
        String ref2 = "R-" + UUID.randomUUID();
        JSONArray readings = new JSONArray();
        readings.add(reading("TD001", ref1, "TF-R", "39.030", ""));
        // TD002 is sent with file content so that file_content can be checked on its message.
        readings.add(reading("TD002", ref2, "TF-W", "1", "file"));
        JSONObject answer = post("upload_result_read", json("version", "0", "user", "tu1", "seed", SEED, "result", readings));
        assertEquals("0", answer.getString("state"));

        Map<String, JSONObject> commands = new HashMap<>();
        // Scans every CMD_INFO key and keeps only the two whose ref_code is one of these refs.
        for (String key : redis.keys("CMD_INFO*")) {
            JSONObject command = JSONObject.parseObject(redis.opsForValue().get(key));
            if (command != null && List.of(ref1, ref2).contains(command.getString("ref_code"))) {
                assertEquals("CMD_INFO" + command.getString("code"), key);
                // Each entry is keyed by its own code and expires after at most 600 seconds; more
                // than 500 must remain when it is read.
                assertTrue(redis.getExpire(key) > 500 && redis.getExpire(key) <= 600);
                commands.put(command.getString("ref_code"), command);
            }
        }
        assertEquals(2, commands.size());
        JSONObject first = commands.get(ref1);
        assertEquals("APP_TASK", first.getString("cmd_type"));
        assertEquals("TF-R", first.getString("field"));
        assertEquals("S1", first.getJSONObject("dev").getString("svn_no"));
        assertEquals("SCH1", first.getJSONObject("dev").getString("scheme"));
        // TD001 gives an empty con and TD002 gives C2.
        assertEquals("", first.getJSONObject("dev").getString("con"));
        assertEquals("C2", commands.get(ref2).getJSONObject("dev").getString("con"));

        Map<String, JSONObject> sent = new HashMap<>();
        // Each $0061 message carries one result whose cmd is the code of the cached command, which
        // links the two.
        for (JSONObject message : brokerMessages("inhe-ami-center", "$0061", since, 2)) {
            JSONObject result = message.getJSONArray("content").getJSONObject(0);
            sent.put(result.getString("cmd"), result);
        }
        // data is field=value, so TF-R with 39.030 gives TF-R=39.030.
        assertEquals("TF-R=39.030", sent.get(first.getString("code")).getString("data"));
        JSONObject second = sent.get(commands.get(ref2).getString("code"));
        assertEquals("TF-W=1", second.getString("data"));
        assertEquals("TD002", second.getString("dev"));
        assertEquals("file", second.getString("file_content"));

        // The exchange row of this upload, found through ref1 in its remark, must have status 6.
        assertEquals("6", jdbc.queryForObject("SELECT STATUS FROM hhu_exchange WHERE REMARK LIKE ?", String.class,
                "%" + ref1 + "%"));

        JSONArray unknown = new JSONArray();
        unknown.add(reading("TD404", ref1, "TF-R", "1", ""));
        answer = post("upload_result_read", json("version", "0", "user", "tu1", "seed", SEED, "result", unknown));
        // TD404 is unknown, so the whole upload is answered -30201 with this message.
        assertEquals("-30201", answer.getString("state"));
        assertEquals("The device is prohibited or cannot found.", answer.getString("message"));
    }

    @Test
    void newEventsOfActiveTypesAreStoredHandledAndNotified() throws Exception {
        long since = System.currentTimeMillis();
        // Events are dated an hour back: 9102 comes five minutes after 9101, and 9103 a minute
        // after that.
        long base = since - 3600_000L;
        JSONArray events = new JSONArray();
        events.add(event("9101", base, "cover opened"));
        events.add(event("9102", base + 300_000L, "cover closed"));
        events.add(event("9103", base + 360_000L, "inactive type"));
        assertEquals("0", uploadEvents(events).getString("state"));

        // a repeated and an older event of 9101 store nothing
        events = new JSONArray();
        // One event has the same type and time as the stored 9101 and one is a minute older;
        // neither adds a row.
        events.add(event("9101", base, "repeated"));
        events.add(event("9101", base - 60_000L, "older"));
        assertEquals("0", uploadEvents(events).getString("state"));

        List<Map<String, Object>> rows = jdbc.queryForList(
                "SELECT * FROM amr_event WHERE DEVICEADDR = 'TD001' ORDER BY EVENTTYPE");
        // Only 9101 and 9102 are stored, since 9103 is of an inactive type.
        assertEquals(2, rows.size());
        Map<String, Object> opened = rows.get(0);
        Map<String, Object> closed = rows.get(1);
        assertEquals(9101, opened.get("EVENTTYPE"));
        assertEquals("cover opened", opened.get("REMARKS"));
        assertEquals("tu1", opened.get("UPOPERATOR"));
        assertEquals("Y", opened.get("DISPOSEFLAG"));
        // The later 9102 marks the 9101 row as handled and gives its own id there.
        assertEquals("Auto Process: " + closed.get("ID"), opened.get("OPCONTENT"));
        assertEquals("Y", closed.get("DISPOSEFLAG"));
        // 9102 itself is closed at once with "Not process.", station CEN and source 5.
        assertEquals("Not process.", closed.get("OPCONTENT"));
        assertEquals("CEN", closed.get("PROCESSSTATIONCODE"));
        assertEquals("5", closed.get("DATA_SOURCE"));

        List<JSONObject> notices = brokerMessages("inhe-ami-msg", "$0901", since, 2);
        // Other devices may also have sent $0901 since then, so only the notices for TD001 are
        // counted.
        notices.removeIf(n -> !"TD001".equals(n.getJSONObject("content").getString("dev")));
        assertEquals(2, notices.size());
        // content.data is JSON text nested inside the message, giving the device's name and
        // number.
        JSONObject data = JSONObject.parseObject(notices.get(0).getJSONObject("content").getString("data"));
        assertEquals("Meter one", data.getString("dname"));
        assertEquals("10000001", data.getString("device_num"));

        // Casting ID to a number and comparing it with since counts only exchanges written during
        // this test, and only the first upload's remark holds "cover opened".
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM hhu_exchange WHERE STATUS = '6' "
                + "AND CAST(ID AS UNSIGNED) >= ? AND REMARK LIKE '%cover opened%'", Integer.class, since));
    }

    @Test
    void batchRowsDoNotInheritAnEarlierRowsOpFields() {
        long base = System.currentTimeMillis() - 7200_000L;
        JSONArray batch = new JSONArray();
        // For TD002, 9102 comes first and 9101 follows a minute later.
        batch.add(json("type", 9102, "addr", "TD002", "time", format(base)));
        batch.add(json("type", 9101, "addr", "TD002", "time", format(base + 60_000L)));
        tmsPublicProcess.processEvent(batch);

        Map<String, Object> disposed = jdbc.queryForMap(
                "SELECT * FROM amr_event WHERE DEVICEADDR = 'TD002' AND EVENTTYPE = 9102");
        assertEquals("Not process.", disposed.get("OPCONTENT"));
        Map<String, Object> open = jdbc.queryForMap(
                "SELECT * FROM amr_event WHERE DEVICEADDR = 'TD002' AND EVENTTYPE = 9101");
        // The 9101 row comes after the closed 9102 and must stay open, with no op field carried
        // over from the row before it.
        assertEquals("N", open.get("DISPOSEFLAG"));
        assertEquals("-", open.get("PROCESSSTATIONCODE"));
        assertNull(open.get("OPTIME"));
        assertNull(open.get("OPCONTENT"));
        assertNull(open.get("OP_TYPE"));
        assertNull(open.get("OPOPERATOR"));
    }

    static JSONObject reading(String device, String ref, String field, String value, String content) {
        // Every reading has the same fixed event time, tp R, and lo and la set to 0.
        return json("di", device, "id", ref, "fi", field, "et", "2026-12-12 10:00:00", "tp", "R", "uc", "tu1",
                "lo", "0", "la", "0", "vl", value, "cnt", content);
    }
}
