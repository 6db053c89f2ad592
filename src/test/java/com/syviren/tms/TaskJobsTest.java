/*
 * Checks the hand-held login and the two-step task download. request_task answers at once with a
 * trans_id, and get_task is polled with that id until the package is built. Each state code
 * asserted here marks one outcome, such as -30219 for a package not yet ready. The package detail
 * is then checked part by part.
 */
package com.syviren.tms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/** login_in, request_task and get_task. */
class TaskJobsTest extends JobTest {

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void loginAnswersEachOutcome(CapturedOutput output) {
        JSONObject ok = post("login_in", json("seed", SEED, "user", "tu1", "pwd", "pw1"));
        assertEquals("0", ok.getString("state"));
        // The answer's sign is the MD5 of seed and then state, in that order; another field order
        // would give a different hash.
        assertEquals(DigestUtils.md5Hex(json("seed", SEED, "state", "0").toJSONString()), ok.getString("sign"));

        // A wrong password gives -30206 and an unknown user gives -30204.
        assertEquals("-30206", post("login_in", json("seed", SEED, "user", "tu1", "pwd", "wrong")).getString("state"));
        assertEquals("-30204", post("login_in", json("seed", SEED, "user", "nobody", "pwd", "pw1")).getString("state"));

        String badSign = json("seed", SEED, "user", "tu1", "pwd", "pw1", "sign", "0123").toJSONString();
        assertEquals("-30205", JSONObject.parseObject(postRaw("login_in", badSign)).getString("state"));
        // A body that is not JSON gives -30201, and the password in it must appear nowhere in the
        // captured console output.
        assertEquals("-30201", JSONObject.parseObject(postRaw("login_in", "user=tu1&pwd=pw1-unsent")).getString("state"));
        assertFalse(output.getAll().contains("pw1-unsent"));
    }

    @Test
    void requestedPackageHoldsEveryPartOfTheUsersTasks() throws Exception {
        JSONObject request = signed(json("seed", SEED, "user", "tu1"));
        JSONObject answer = JSONObject.parseObject(
                postRaw("request_task", URLEncoder.encode(request.toJSONString(), StandardCharsets.UTF_8)));
        assertEquals("0", answer.getString("state"));
        String transId = answer.getString("trans_id");

        JSONObject task = null;
        // Polls up to 50 times, 200 ms apart, while the answer is -30219; the package must be
        // ready, with state 0, by the end.
        for (int i = 0; i < 50 && (task == null || "-30219".equals(task.getString("state"))); i++) {
            Thread.sleep(200);
            task = post("get_task?trans_id=" + transId, json("seed", SEED));
        }
        assertEquals("0", task.getString("state"));
        JSONObject detail = task.getJSONObject("detail");

        JSONArray operators = detail.getJSONArray("operators");
        // Sorted first because the order of operators is not checked; one of them must carry up
        // pw2.
        assertEquals(List.of("tu1", "tu2", "tu3"), values(operators, "uc").stream().sorted().collect(Collectors.toList()));
        assertTrue(operators.stream().anyMatch(o -> "pw2".equals(((JSONObject) o).getString("up"))));

        // TD003's number is too short for a key, so it is left out of the devices
        JSONArray devices = detail.getJSONArray("devices");
        // Order is checked here: TD001 comes before TD002.
        assertEquals(List.of("TD001", "TD002"), values(devices, "di"));
        assertEquals("113.9", devices.getJSONObject(0).getString("lo"));
        assertEquals("N", devices.getJSONObject(0).getString("cst"));
        // TD002 gets lo as an empty string, not null.
        assertEquals("", devices.getJSONObject(1).getString("lo"));
        assertTrue(devices.getJSONObject(0).getString("key").length() > 40);

        JSONArray fields = detail.getJSONArray("fields");
        assertEquals(List.of("TF-R", "TF-W"), values(fields, "fi"));
        assertEquals("Relay", fields.getJSONObject(1).getString("des"));
        assertEquals("Y", fields.getJSONObject(1).getString("fu"));

        JSONObject model = detail.getJSONArray("models").stream().map(o -> (JSONObject) o)
                .filter(m -> "TM1".equals(m.getString("cd"))).findFirst().orElseThrow();
        assertEquals("1", model.getString("mt"));
        assertEquals("220.00", model.getString("ub"));
        assertEquals("10", model.getString("yr"));

        List<String> dictionary = values(detail.getJSONArray("dictionarys"), "cd");
        // TC1 must be sent and TC2 left out.
        assertTrue(dictionary.contains("TC1") && !dictionary.contains("TC2"));

        JSONArray tasks = detail.getJSONArray("tasks");
        assertEquals(List.of("TT1", "TT2"), values(tasks, "id"));
        assertEquals("R", tasks.getJSONObject(0).getString("ot"));
        assertEquals(List.of("TD001", "TD002"), values(tasks.getJSONObject(0).getJSONArray("devices"), "di"));
        // TD003 is left out of the devices list but is still named in TT2's devices.
        assertEquals(List.of("TD003"), values(tasks.getJSONObject(1).getJSONArray("devices"), "di"));
        // The first field value is "" in TT1 and 1 in TT2.
        assertEquals("", tasks.getJSONObject(0).getJSONArray("fields").getJSONObject(0).getString("fv"));
        assertEquals("1", tasks.getJSONObject(1).getJSONArray("fields").getJSONObject(0).getString("fv"));
    }

    @Test
    void getTaskAnswersUnknownAndUnfinishedPackages() {
        assertEquals("-30217", post("get_task?trans_id=1", json("seed", SEED)).getString("state"));

        // Deleted first so that the insert cannot fail on an existing row with ID 2.
        jdbc.update("DELETE FROM hhu_exchange WHERE ID = '2'");
        // OPSTATUS and STATUS 2 for user tu1 make get_task answer -30219, meaning not ready.
        jdbc.update("INSERT INTO hhu_exchange (ID, OPSTATUS, STATUS, COPERATOR) VALUES ('2', '2', '2', 'tu1')");
        assertEquals("-30219", post("get_task?trans_id=2", json("seed", SEED)).getString("state"));
    }

    static List<String> values(JSONArray array, String name) {
        // A missing field gives null, and an element that is not a JSONObject throws
        // ClassCastException.
        return array.stream().map(o -> ((JSONObject) o).getString(name)).collect(Collectors.toList());
    }
}
