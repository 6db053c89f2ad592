/*
 * Checks that a $9008 message on ws_node makes the event cache reread one type, and that the
 * handler still answers when the cache was never filled.
 */
package com.syviren.tms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.tms.other.EventCache;
import com.syviren.tms.subscribe.SubscribeCmd9008;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/** Messages to the service: $9008, an event type changed. */
class MessageJobsTest extends JobTest {

    @Autowired
    EventCache eventCache;

    @Autowired
    SubscribeCmd9008 subscribeCmd9008;

    @Test
    void changedEventTypeIsReloadedAfterA9008() throws Exception {
        assertEquals("Y", eventCache.getEventType(9104).getActived());
        // The row changes first; the loop below then waits for the cache to reflect it once the
        // $9008 arrives.
        jdbc.update("UPDATE sys_event_type SET ACTIVED = 'N' WHERE CODE = 9104");

        sendToBroker("inhe-ami-tms", json("cmd", "$9008", "content", json("code", 9104)));
        // Waits up to 300 rounds of 200 ms, about a minute, and carries on either way; the
        // assertions below show whether the reload happened.
        for (int i = 0; i < 300 && "Y".equals(eventCache.getEventType(9104).getActived()); i++) {
            Thread.sleep(200);
        }

        JSONArray events = new JSONArray();
        events.add(event("9104", System.currentTimeMillis(), "switched off"));
        assertEquals("0", uploadEvents(events).getString("state"));
        // The upload is still answered 0, but no row is stored for the type that is now inactive.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM amr_event WHERE EVENTTYPE = 9104", Integer.class));
    }

    @Test
    void a9008BeforeAnyEventTypeWasLookedUpIsAnswered() {
        // A null eventMap stands for a cache never filled; process must still answer 0.
        ReflectionTestUtils.setField(eventCache, "eventMap", null);
        assertEquals("0", subscribeCmd9008.process(JSONObject.parseObject("{\"cmd\":\"$9008\",\"content\":{\"code\":9104}}")));
    }
}
