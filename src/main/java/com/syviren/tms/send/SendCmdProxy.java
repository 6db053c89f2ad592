/*
 * Single entry point that forwards each send call unchanged to the matching command sender bean,
 * so callers need only this component. Each method returns nothing, and because every sender
 * catches its own exceptions, none of them throws for a failed send.
 */
package com.syviren.tms.send;

import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SendCmdProxy {
	
	
	@Autowired
	SendCmd0050 sendCmd0050;
	
	@Autowired
	SendCmd0052 sendCmd0052;
	
	@Autowired
	SendCmd0061 sendCmd0061;
	
	@Autowired
	SendCmd0069 sendCmd0069;
	
	@Autowired
	SendCmd0901 sendCmd0901;
	    
	public void send0050(String addr,String time,String data) {
		sendCmd0050.send(addr, time, data);
	}
	
	public void send0052(String target,String addr, String type,String data) {
		sendCmd0052.send(target, addr, type, data);
	}
	
	public void send0061(String cmd,String addr, String data, String fileContent,String time) {
		sendCmd0061.send(cmd, addr, data, fileContent, time);
	}
	
	public void send0069(String addr,JSONObject fieldJson) {
		sendCmd0069.send(addr, fieldJson);
	}
	
	public void send0901(String target,String addr, String type, String data) {
		sendCmd0901.send(target, addr, type, data);
	}
	
}
