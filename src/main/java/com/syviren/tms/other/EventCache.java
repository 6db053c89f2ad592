/*
 * Two lazily created in-memory caches sit in front of two mappers: event types keyed by code, and
 * the last stored event time keyed by address and type. A lookup queries the database only when
 * the key is absent, then keeps the result. Entries stay until changeEventType drops a type code;
 * times are only added or overwritten.
 */
package com.syviren.tms.other;

import com.syviren.model.AmrEvent;
import com.syviren.model.SysEventType;
import com.syviren.tms.dao.AmrEventMapper;
import com.syviren.tms.dao.SysEventTypeMapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventCache {

    @Autowired
    SysEventTypeMapper sysEventTypeMapper;

    @Autowired
    AmrEventMapper amrEventMapper;

    private Map<Integer, SysEventType> eventMap = null;

    private Map<String, Long> lastTmsMap = null;

    /**
     * Expects getLastEventTime to have run first, since only that method creates lastTmsMap.
     */
    public void setLastEventTime(String addr, Integer eventtype, Date eventTime) {
        // Same key format as getLastEventTime, e.g. address "A1" and type 7 give "A1_7".
        String key = addr + "_" + eventtype;
        lastTmsMap.put(key, eventTime.getTime());
    }

    public Long getLastEventTime(String addr, Integer eventtype) {
        if (lastTmsMap == null) {
            lastTmsMap = new HashMap<>();
        }

        String key = addr + "_" + eventtype;
        if (lastTmsMap.containsKey(key)) {
            return lastTmsMap.get(key);
        }

        AmrEvent amrTms = new AmrEvent();
        amrTms.setDeviceaddr(addr);
        amrTms.setEventtype(eventtype);
        amrTms = amrEventMapper.selectLastTimeByAddr(amrTms);

        // No stored event yields 0, so any later event time passes the caller's newer-than check.
        // The 0 is not cached, so the next call queries again.
        if (amrTms == null) {
            return 0L;
        }

        Long lastTime = amrTms.getEventtime().getTime();
        lastTmsMap.put(key, lastTime);
        return lastTime;
    }

    public SysEventType getEventType(Integer code) {
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }

        if (eventMap.containsKey(code)) {
            return eventMap.get(code);
        }

        SysEventType sysEventType = sysEventTypeMapper.selectByPrimaryKey(code);
        // A null result is cached too, so an unknown code keeps returning null until
        // changeEventType removes it.
        eventMap.put(code, sysEventType);
        return sysEventType;
    }


    /**
     * Drops one code so the next getEventType reloads it; nothing to drop if eventMap has never
     * been created. Always returns true.
     */
    public boolean changeEventType(Integer code) {
        if (eventMap != null && eventMap.containsKey(code)) {
            eventMap.remove(code);

        }
        return true;
    }
}
