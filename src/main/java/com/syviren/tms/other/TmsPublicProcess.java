/*
 * Turns incoming device events, either a JSON batch or a single handheld entry, into stored event
 * rows. Each event must have an active type and a time newer than the cached last time for its
 * address and type. It is then filled from the device record, inserted and written back to the
 * cache. Event types listed in the type's reference codes are marked handled, and a notification
 * is sent. The class also builds command records, caches them in Redis for ten minutes and sends
 * them, and flattens key=value event text into header and value lines.
 */
package com.syviren.tms.other;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.build.exception.InheExceptionBase;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.dao.AmDeviceMapper;
import com.syviren.dao.AmrDeviceComMapper;
import com.syviren.dto.AmrDeviceCom;
import com.syviren.model.AmDevice;
import com.syviren.model.AmrEvent;
import com.syviren.model.SysEventType;
import com.syviren.tms.dao.AmrEventMapper;
import com.syviren.tms.send.SendCmdProxy;
import com.syviren.utils.CodeUtil;
import com.syviren.utils.DateUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TmsPublicProcess {

    private static final Logger logger = LoggerFactory.getLogger(TmsPublicProcess.class);

    @Autowired
    AmDeviceMapper amDeviceMapper;

    @Autowired
    AmrDeviceComMapper amrDeviceComMapper;

    @Autowired
    AmrEventMapper amrEventMapper;

    @Autowired
    EventCache eventCache;

    @Autowired
    InheRedisTemplate redisTemplate;

    @Autowired
    SendCmdProxy sendCmdProxy;

    @Value("${spring.application.name}")
    private String source;


    /**
     * Each row gets its own AmrEvent, so fields set for one row (such as optime on the
     * process-type "0" branch) do not remain on later rows.
     */
    public void processEvent(JSONArray tmsList) {
        for (int i = 0; i < tmsList.size(); i++) {
            AmrEvent amrEvent = new AmrEvent();
            JSONObject event = tmsList.getJSONObject(i);
            // The try sits inside the loop, so a failing row is logged and skipped while the
            // remaining rows still run.
            try {
                // An unknown type code yields null here, so getActived throws and the row ends in
                // the catch below.
                SysEventType sysEventType = eventCache.getEventType(event.getInteger("type"));

                // Only the exact string "Y" counts as active; null or any other value skips the
                // row.
                if (!("Y".equals(sysEventType.getActived()))) {
                    logger.debug("It is inactive of the " + sysEventType.getCode());
                    continue;
                }

                String addr = event.getString("addr");
                Long lastTime = eventCache.getLastEventTime(addr, sysEventType.getCode());
                Date eventTime = DateUtil.stringToDate(event.getString("time"), "yyyy-MM-dd HH:mm:ss");
                // Drops duplicates and older arrivals. With a cached last time of 10:00:00, an
                // event at 10:00:00 is skipped and one at 10:00:01 is stored.
                if (eventTime.getTime() <= lastTime) {
                    continue;
                }

                // A missing device makes the next lines throw, so the row is skipped with the
                // cache unchanged.
                AmrDeviceCom device = amrDeviceComMapper.loadDeviceComEx(addr);
                amrEvent.setId(CodeUtil.getEventCode());
                amrEvent.setEventtime(eventTime);
                amrEvent.setDevicecode(device.getId());
                amrEvent.setEventtype(event.getInteger("type"));
                amrEvent.setDeviceaddr(device.getDeviceAddress());
                amrEvent.setDevicenum(device.getDeviceNum());
                amrEvent.setCommstation("CRW");
                amrEvent.setServiceNo(device.getServiceID());
                amrEvent.setBranchCode(device.getBranchCode() == null ? "" : device.getBranchCode());
                amrEvent.setEventcontent(sysEventType.getDescription());
                // levels must be an integer string, otherwise parseInt throws and the row is not
                // inserted.
                amrEvent.setPriority(Integer.parseInt(sysEventType.getLevels()));

                // Process type "0" stores the event as already disposed, with the system operator
                // and the current time. Any other value leaves it undisposed for later handling.
                if ("0".equals(sysEventType.getProcessType())) {
                    amrEvent.setProcessstationcode("CEN");
                    amrEvent.setOptime(new Date());
                    amrEvent.setOpcontent("Not process.");
                    amrEvent.setOpType("0");
                    amrEvent.setOpoperator("system");
                    amrEvent.setDisposeflag("Y");
                }else{
                    amrEvent.setProcessstationcode("-");
                    amrEvent.setDisposeflag("N");
                }
                amrEvent.setUploadstatus("N");
                amrEvent.setAppRcvStatus("0");
                amrEvent.setDataSource("1");
                amrEvent.setUpoperator("system");
                amrEvent.setCdate(new Date());

                amrEventMapper.insertSelective(amrEvent);
                // The cache moves forward only after the insert succeeds, so a failed insert lets
                // the same event through on a later call.
                eventCache.setLastEventTime(addr, sysEventType.getCode(), eventTime);

                // The new event id goes into the op content of each referenced event type, and the
                // event time becomes its op time.
                autoProcess(addr, sysEventType.getRefCode(), amrEvent.getId(), eventTime);

                autoSendMsg(amrEvent);

            } catch (Exception e) {
                logger.error("error." + e.toString());
            }
        }
    }

    /**
     * Single-entry form of processEvent with the same filtering and steps. Here di is the address,
     * ec the type code, et the time text, ep the remarks and uc the uploading operator. It differs
     * in the station literal, the app receive status, the data source, the upload operator and the
     * remarks.
     */
    public void processEvent_hhu(String di, String ec, String et, String en, String ep, String uc){
        AmrEvent amrEvent = new AmrEvent();
        // A failure anywhere below is only logged, so the caller gets no error back.
        try {
            SysEventType sysEventType = eventCache.getEventType(Integer.parseInt(ec));
            if (!("Y".equals(sysEventType.getActived()))) {
                logger.debug("It is inactive of the " + sysEventType.getCode());
                return;
            }

            String addr = di;
            Long lastTime = eventCache.getLastEventTime(addr, sysEventType.getCode());
            Date eventTime = DateUtil.stringToDate(et, "yyyy-MM-dd HH:mm:ss");
            if (eventTime.getTime() <= lastTime) {
                return;
            }
            AmrDeviceCom device = amrDeviceComMapper.loadDeviceComEx(addr);
            amrEvent.setId(CodeUtil.getEventCode());
            amrEvent.setEventtime(eventTime);
            amrEvent.setDevicecode(device.getId());
            amrEvent.setEventtype(Integer.parseInt(ec));
            amrEvent.setDeviceaddr(device.getDeviceAddress());
            amrEvent.setDevicenum(device.getDeviceNum());
            amrEvent.setCommstation("HHU");
            amrEvent.setServiceNo(device.getServiceID());
            amrEvent.setBranchCode(device.getBranchCode() == null ? "" : device.getBranchCode());
            amrEvent.setEventcontent(sysEventType.getDescription());
            amrEvent.setPriority(Integer.parseInt(sysEventType.getLevels()));

            if ("0".equals(sysEventType.getProcessType())) {
                amrEvent.setProcessstationcode("CEN");
                amrEvent.setOptime(new Date());
                amrEvent.setOpcontent("Not process.");
                amrEvent.setOpType("0");
                amrEvent.setOpoperator("system");
                amrEvent.setDisposeflag("Y");
            }else{
                amrEvent.setProcessstationcode("-");
                amrEvent.setDisposeflag("N");
            }
            amrEvent.setUploadstatus("N");
            amrEvent.setAppRcvStatus("2");
            amrEvent.setDataSource("5");
            amrEvent.setUpoperator(uc);
            amrEvent.setRemarks(ep);
            amrEvent.setCdate(new Date());

            amrEventMapper.insertSelective(amrEvent);
            eventCache.setLastEventTime(addr, sysEventType.getCode(), eventTime);

            autoProcess(addr, sysEventType.getRefCode(), amrEvent.getId(), eventTime);

            autoSendMsg(amrEvent);

        } catch (Exception e) {
            logger.error("error." + e.toString());
        }
    }

    /**
     * Sends a JSON payload with device_num, dname and time to a fixed target, together with the
     * address and the event type as text.
     */
    private void autoSendMsg(AmrEvent amrEvent) {
        String target = "inhe-ami-msg";
        String addr = amrEvent.getDeviceaddr();
        String type = amrEvent.getEventtype().toString();
        // The device description is used as dname when found; otherwise the raw address stands in.
        AmDevice device = amDeviceMapper.selectByDeviceAddress(addr);

        JSONObject param = new JSONObject();
        param.put("device_num", amrEvent.getDevicenum());
        if (device != null) {
            param.put("dname", device.getDescription());
        } else {
            param.put("dname", amrEvent.getDeviceaddr());
        }
        try {
            // Time uses the same pattern as parsing, so an event read as "yyyy-MM-dd HH:mm:ss"
            // goes out in that form.
            param.put("time", DateUtil.dateToString(amrEvent.getEventtime(), "yyyy-MM-dd HH:mm:ss"));
            String data = param.toJSONString();
            sendCmdProxy.send0901(target, addr, type, data);
        }catch (Exception e){
            // Send errors are printed and not rethrown, so a failed notification leaves the
            // inserted event in place.
            e.printStackTrace();
        }
    }

    /**
     * 自动处理 refCode 中列出的（逗号分隔）事件类型
     */
    private void autoProcess(String addr, String refCode, String opCode, Date opTime) {
        if (refCode == null || "".equals(refCode)) {
            return;
        }

        // For example, "12,15" gives two updates, for types 12 and 15.
        String[] refList = refCode.split(",");
        // One object is reused for every entry, and only the event type changes between updates.
        AmrEvent amrEvent = new AmrEvent();
        amrEvent.setDeviceaddr(addr);
        amrEvent.setProcessstationcode("CEN");
        amrEvent.setOptime(opTime);
        amrEvent.setOpcontent("Auto Process: " + opCode);
        amrEvent.setOpType("0");
        amrEvent.setOpoperator("system");
        amrEvent.setDisposeflag("Y");

        for (String ref : refList) {
            try {
                // Each entry is parsed on its own. An entry such as " 15" with a space fails
                // parseInt and is logged, while the other entries still update.
                amrEvent.setEventtype(Integer.parseInt(ref));
                amrEventMapper.updateByPrimaryKeySelective(amrEvent);
            } catch (Exception e) {
                logger.error("error." + e.toString());
            }
        }
    }

    /**
     * Turns "a=1|b=2" into "a|b\n1|2". Entries without "=" are skipped, and text after a second
     * "=" is lost. If no entry qualifies, both lines are empty.
     */
    public String changeEvent(String eventText) {
        String head = "";
        String body = "";
        // The pipe is escaped because split takes a regular expression.
        String[] items = eventText.split("\\|");
        for (String item : items) {
            // An entry like "a=" splits to one element, because split drops trailing empty
            // strings, so an empty value is skipped as well.
            String[] temp = item.split("=");
            if (temp.length < 2) {
                continue;
            }
            head = head + "|" + temp[0];
            body = body + "|" + temp[1];
        }

        // Each kept entry adds a leading "|", which substring(1) strips. For example, "x|y=2"
        // builds "|y" and "|2" and returns "y\n2".
        return head.isEmpty() ? "\n" : head.substring(1) + "\n" + body.substring(1);
    }

    /**
     * Builds a command record for one field of a device, stores it in Redis under the command
     * code, then sends the field=data text with the same code. The cached record and the sent
     * command therefore share that code.
     */
    public void imitateExecCmd(String addr, String field, String data, String fileContent, String time){
        AmrDeviceCom device = amrDeviceComMapper.loadDeviceComEx(addr);
        if( device == null) {
            // Thrown, not logged, so the caller sees the failure directly.
            throw new InheExceptionBase(-94030, "The device is prohibited or cannot found.");
        }

        //generate cmd
        JSONObject cmdJson = new JSONObject();
        cmdJson.put("code", CodeUtil.getCmdCode());
        cmdJson.put("head", "");
        JSONObject devJson = new JSONObject();
        devJson.put("id", device.getId());
        devJson.put("addr", addr);
        // A device without a con code gets "" rather than null in the command.
        String conAddr = device.getConCode() == null? "" : device.getConCode();
        devJson.put("con", conAddr);
        devJson.put("svn_type", device.getServiceTypeCode());
        devJson.put("svn_no", device.getServiceID());
        devJson.put("scheme", device.getDeviceID());
        devJson.put("ptct", device.getPtct());
        cmdJson.put("dev", devJson);
        cmdJson.put("field", field);
        // This form always has cmd_type "event2" and an empty ref_code; the handheld form below
        // sets both from its input.
        cmdJson.put("cmd_type", "event2");
        cmdJson.put("ref_code", "");
        cmdJson.put("params", "");
        cmdJson.put("op_content", "");
        cmdJson.put("cycle", 0);
        cmdJson.put("times", 0);
        cmdJson.put("expire", 10);
        cmdJson.put("priority", 9);
        cmdJson.put("result", "W");

        //cache to redis
        String cmdKey = new StringBuilder("CMD_INFO").append(cmdJson.getString("code")).toString();
        redisTemplate.set(cmdKey, cmdJson.toString(), 10L, TimeUnit.MINUTES);

        // The payload joins field and data with "=", e.g. "w-v-s-lock-relay" and "1" give
        // "w-v-s-lock-relay=1".
        sendCmdProxy.send0061(cmdJson.getString("code"), addr, field + "=" + data, fileContent, time);
    }

    /**
     * Same steps as imitateExecCmd, except cmd_type is "APP_TASK" and ref_code comes from the
     * caller.
     */
    public void imitateExecCmd_hhu(String addr, String ref_code, String field, String data, String fileContent, String time){
        AmrDeviceCom device = amrDeviceComMapper.loadDeviceComEx(addr);
        if( device == null) {
            throw new InheExceptionBase(-94030, "The device is prohibited or cannot found.");
        }

        //generate cmd
        JSONObject cmdJson = new JSONObject();
        cmdJson.put("code", CodeUtil.getCmdCode());
        cmdJson.put("head", "");
        JSONObject devJson = new JSONObject();
        devJson.put("id", device.getId());
        devJson.put("addr", addr);
        String conAddr = device.getConCode() == null? "" : device.getConCode();
        devJson.put("con", conAddr);
        devJson.put("svn_type", device.getServiceTypeCode());
        devJson.put("svn_no", device.getServiceID());
        devJson.put("scheme", device.getDeviceID());
        devJson.put("ptct", device.getPtct());
        cmdJson.put("dev", devJson);
        cmdJson.put("field", field);
        cmdJson.put("cmd_type", "APP_TASK");
        cmdJson.put("ref_code", ref_code);
        cmdJson.put("params", "");
        cmdJson.put("op_content", "");
        cmdJson.put("cycle", 0);
        cmdJson.put("times", 0);
        cmdJson.put("expire", 10);
        cmdJson.put("priority", 9);
        cmdJson.put("result", "W");

        //cache to redis
        String cmdKey = new StringBuilder("CMD_INFO").append(cmdJson.getString("code")).toString();

        // Written before sending, as in imitateExecCmd, so the record under this code exists
        // before the command goes out.
        redisTemplate.set(cmdKey, cmdJson.toString(), 10L, TimeUnit.MINUTES);

        sendCmdProxy.send0061(cmdJson.getString("code"), addr, field + "=" + data, fileContent, time);
    }
}
