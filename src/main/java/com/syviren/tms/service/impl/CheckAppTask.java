/*
 * Builds and exchanges JSON data with a handheld-unit client through rows of the hhu_exchange
 * table. insertExchange opens a row with a time-based id. processTask then gathers operators,
 * devices, fields, models, dictionary entries and tasks for that row's operator and stores the
 * result in the row's remark. getTask returns the stored JSON only once opstatus is "3". The
 * upload methods hand each reading or event to TmsPublicProcess and overwrite the same row's
 * remark with what was sent. Device entries carry a key fetched from a KMC server through smmlib
 * (getInfo) and then DES-encrypted per device (getDeviceKey); replies hold a state code, the
 * caller's seed and, on success, an MD5 hex sign.
 */
package com.syviren.tms.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.syviren.build.exception.InheExceptionBase;
import com.syviren.build.rocketmq.ProducerNode;
import com.syviren.dao.SysDictionaryMapper;
import com.syviren.dao.SysModelMapper;
import com.syviren.model.HhuExchange;
import com.syviren.model.HhuTask;
import com.syviren.model.SysDictionary;
import com.syviren.model.SysModel;
import com.syviren.model.SysUser;
import com.syviren.tms.dao.HhuDeviceMapper;
import com.syviren.tms.dao.HhuExchangeMapper;
import com.syviren.tms.dao.HhuFieldsMapper;
import com.syviren.tms.dao.HhuTaskMapper;
import com.syviren.tms.dao.SysUserMapper;
import com.syviren.tms.dto.DeviceByHhuTask;
import com.syviren.tms.dto.FieldsByHhuTask;
import com.syviren.tms.other.TmsPublicProcess;
import com.syviren.tms.service.SmmlibService;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CheckAppTask {
	private final Logger logger = LoggerFactory.getLogger(CheckAppTask.class);
	@Autowired  ProducerNode producerNode;
	@Autowired  TmsPublicProcess tmsPublicProcess;
	@Autowired  HhuTaskMapper hhuTaskMapper;
	@Autowired  HhuExchangeMapper hhuExchangeMapper;
	@Autowired  SysUserMapper sysUserMapper;
	@Autowired  HhuDeviceMapper hhuDeviceMapper;
	@Autowired  HhuFieldsMapper hhuFieldsMapper;
	@Autowired  SysModelMapper sysModelMapper;
	@Autowired  SysDictionaryMapper sysDictionaryMapper;
	@Autowired  SqlSessionTemplate template;
	@Autowired  SmmlibService smmlibService;	
	/**
	 * Host and port of the KMC server that getInfo connects to for every key request.
	 */
	@Value("${smmlib.ip}")
	private String ip;
	@Value("${smmlib.port}")
	private int port;
	/**
	 * keyRegister and kTI fill the "reg" and "ti" members of the key-name JSON built in getInfo.
	 */
	@Value("${smmlib.keyRegister}")
	private String keyRegister;
	@Value("${smmlib.kTI}")
	private String kTI;
	/**
	 * Static, so shared by all instances and threads; it holds the last exchange id handed out, so
	 * ids from insertExchange strictly increase even when two calls land in the same millisecond.
	 */
	private static final AtomicLong lastTransid = new AtomicLong();
	
	
	/**
	 * Returns true only when a user with this primary key exists and its stored password equals
	 * ipass; an unknown user gives false. The user code is logged at warn level first.
	 */
	public boolean checkpass(String iuser,String ipass) {
		logger.warn(String.valueOf(iuser));
		SysUser sysUser=sysUserMapper.selectByPrimaryKey(iuser);
		return sysUser!=null && sysUser.getPwd().equals(ipass);
	}
	
	
	/**
	 * Joins the operatorList of every task of iuser with "|", then splits them back into codes.
	 * Example: lists "A01|B02" and "C03" give "|A01|B02|C03", which splits into "", "A01", "B02"
	 * and "C03".
	 */
	public JSONArray getUserListByTask(String iuser){
		JSONArray operators = new JSONArray();
		String aWhere="";
		List<HhuTask> tasklist= hhuTaskMapper.getTaskByUser(iuser);
		if(tasklist==null){
			return null;
		}
		
		for(HhuTask execing :tasklist){
			aWhere=aWhere+"|"+execing.getOperatorList();
		}
		String[] newStr = aWhere.split("\\|");
		aWhere="";
		for(String string:newStr){
			// Pieces that are empty or one character long once spaces are removed are skipped, so
			// the empty piece from the leading "|" never becomes a condition.
			if(string.replaceAll(" ", "").length()>1)
			{
				// 转义单引号，防止拼接SQL被注入
				aWhere=aWhere+" or CODE = '"+string.replace("'", "''")+"'";
			}	
		}
		// "1<>1" matches no row by itself, so only the appended "or CODE = ..." terms select
		// users; with no codes the query returns nobody.
		aWhere="select * from sys_user where 1<>1 "+aWhere;
		List<SysUser> userlist= sysUserMapper.selectByList(aWhere);
		
		if(userlist==null){
			return null;
		}
        
		// Each operator's password is sent to the client as stored, next to its code and name.
		for (SysUser ul:userlist) {
            JSONObject operator = new JSONObject(new LinkedHashMap());
            operator.put("uc", getValue(ul.getCode()));     // 前台用户名
            operator.put("un", getValue(ul.getName()));   // 前台用户姓名
            operator.put("up", getValue(ul.getPwd()));    // 前台用户密码
            operators.add(operator);
        }
		
		return operators;
	}
	
	/**
	 * Builds one entry per task of iuser, each with its own field list and device list, so each
	 * task costs two more queries. "tt" is the server time when the entry was built, not a task
	 * value.
	 */
	public JSONArray getRequestTask(String iuser) {
		JSONArray tasks = new JSONArray();
		// A new formatter per call, so no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<HhuTask> tasklist= hhuTaskMapper.getTaskByUser(iuser);
		if(tasklist==null){
			return null;
		}
        
		for (HhuTask execing:tasklist) {
            JSONObject task = new JSONObject(new LinkedHashMap());
            task.put("id", getValue(execing.getId()));     
            task.put("des", getValue(execing.getDescription()));   
            task.put("ot", getValue(execing.getOpType()));  
            task.put("fields", getFieldsByTask(execing.getId())); 
            task.put("devices", getMetersByTaskId(execing.getId()));  
            task.put("tt", df.format(new Date())); 
            tasks.add(task);
        }
		
		return tasks;
	}
	
	/**
	 * Opens an exchange row in state "0" with start and end time equal and a placeholder remark.
	 * iseed must have at least 20 characters, because its first 20 become the mac and substring
	 * throws otherwise.
	 */
	public String insertExchange(String iseed,String ics,String ioperator,String itype){
		Date starttime=new Date();
		//id 为当前时间毫秒数，与上一个相同或更小时取上一个加1
		long transid=lastTransid.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
		//插入hhu_exchange
		HhuExchange record = new HhuExchange(); 
		record.setId(String.valueOf(transid));
		record.setMac(iseed.substring(0, 20));
		record.setStarttime(starttime);
		record.setEndtime(starttime);
		record.setOpstatus("0");
		record.setOptype(itype);
		record.setStatus("0");
		record.setSize(0);
		record.setSrsize(0);
		record.setCs(ics);
		record.setCoperator(ioperator);
		record.setDeviceid("CDN-RF");
		record.setClienttype("3");
		record.setErrcode(0);
		record.setRemark("processing...");
		hhuExchangeMapper.insert(record);
		
		return String.valueOf(transid);
	}
	
	/**
	 * Runs the build for an exchange row opened by insertExchange, reading the operator from that
	 * row. opstatus moves from "2" while building to "3" when done; getTask keys on that last
	 * value.
	 */
	public JSONObject processTask(String transid) {
		//先从exchange表取用户名,再取任务，用户，设备，档案，字段
		HhuExchange hhuExchange = hhuExchangeMapper.selectByPrimaryKey(transid);
		String user=hhuExchange.getCoperator();
		
		//2 正在生成任务
		hhuExchange.setOpstatus("2");
		hhuExchange.setStatus("2");
		hhuExchangeMapper.updateByPrimaryKey(hhuExchange);
		
		JSONObject root = new JSONObject(new LinkedHashMap());
		JSONObject detail = new JSONObject(new LinkedHashMap());
        
        root.put("state", "0");     // state=0,处理成功
        root.put("seed", "");        // 交易码
        // Each part is loaded on its own for the same user; getUserListByTask, getModels,
        // getDictionarys and getRequestTask can put null into detail when their query yields null.
        detail.put("operators", getUserListByTask(user));
        detail.put("devices", getMetersByUser(user));
        detail.put("fields", getFieldsByUser(user));
        detail.put("models", getModels());     // 电表型号 
        detail.put("dictionarys", getDictionarys());     // 数据字典 
        detail.put("tasks", getRequestTask(user));        // 任务
        root.put("detail",detail);
        
        //3 生成完毕，存json
		hhuExchange.setOpstatus("3");
		// Only detail is stored, not root; getTask wraps it again with the seed that the later
		// caller passes in.
		hhuExchange.setRemark(detail.toJSONString());
		hhuExchangeMapper.updateByPrimaryKeyWithBLOBs(hhuExchange);
		
		return root;
	}

	/**
	 * Returns -30217 for an unknown transid and -30219 while opstatus is not yet "3". Otherwise it
	 * returns the stored detail with a sign.
	 */
	public JSONObject getTask(String seed,String transid) {
		JSONObject root = new JSONObject(new LinkedHashMap());
		//从exchange表取已生成的任务json
		HhuExchange hhuExchange = hhuExchangeMapper.selectByPrimaryKey(transid);
		if(hhuExchange == null) {
			root.put("state", "-30217");     // state!=0,处理失败
	        root.put("seed", seed);        // 交易码
	        root.put("message", "task not exists!");
			return root;
		}
		String opstatus=hhuExchange.getOpstatus();
		if(!opstatus.equals("3")) {
			root.put("state", "-30219");     // state!=0,处理失败
	        root.put("seed", seed);        // 交易码
	        root.put("message", "building task,not finish yet");
			return root;
		}
		// OrderedField keeps the members in their stored order, so the reply and the string hashed
		// for sign list fields in the order processTask wrote them.
		JSONObject detail = JSONObject.parseObject(hhuExchange.getRemark(),
				Feature.OrderedField);

		root.put("state", "0"); // state=0,处理成功
		root.put("seed", seed); // 交易码
		root.put("detail", detail);
		// The sign is the MD5 hex of root's JSON text as it stands here (state, seed, detail),
		// taken before the sign member itself is added.
		root.put("sign", DigestUtils.md5Hex(root.toString()));

		// 取完，更新状态
		
		hhuExchange.setStatus("3");
		hhuExchangeMapper.updateByPrimaryKey(hhuExchange);

		return root;
	}

	/**
	 * Gives -30204 for an unknown user, -30206 for a wrong password, and "0" with a sign over
	 * {seed, state} when they match.
	 */
	public JSONObject checkPwd(String user,String pwd,String seed) {
		//比较密码并返回
		JSONObject root = new JSONObject(new LinkedHashMap());
		SysUser sysUser=sysUserMapper.selectByPrimaryKey(user);
		
		root.put("seed", seed);
		if(sysUser==null)
        {
        	root.put("state", "-30204"); 
        	root.put("message", "user not exists!");   	
        }
        else if(!sysUser.getPwd().equals(pwd))
        {
        	root.put("state", "-30206"); 
        	root.put("message", "User Password Error.");
        }
        else{
        	root.put("state", "0");     // state=0
        	root.put("sign", DigestUtils.md5Hex(root.toString()));
        }
		
		return root;
	}

	/**
	 * 判断字符串是否是json结构
	 */
	public static boolean isJson(String content) {
		// Any exception thrown by fastjson's parse is turned into false, so callers get a yes/no
		// and never an exception.
		boolean result = false;
		try {
			//fastjson处理
			JSON.parse(content);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/*
	* 上传采集结果
	正确返回：
	{
			"state": 0, //0成功 非0失败。
			"seed": "20171221122001",
			"sign": "32位字符串"
	}
	
	【备注】：内容输出格式为json。
		0，成功。其他，失败。
	*/
	public JSONObject uploadTask(String transid, String seed, String readresult){
		JSONObject root = new JSONObject(new LinkedHashMap());
		try {
			// readresult must be a JSON array of objects; any other text makes a cast or the parse
			// throw, and the catch answers -30201 with the exception message.
			JSONArray readData=(JSONArray)JSONObject.parse(readresult);
			
			// Entries are passed on one by one; if one throws, the ones before it have already
			// been processed and the exchange row is not updated.
			for (Object obj:readData) {
				JSONObject jo=(JSONObject)obj;
	            String di=jo.getString("di");
	            String rc=jo.getString("id");
	            String fi=jo.getString("fi");
	            String et=jo.getString("et");
	            String tp=jo.getString("tp");
	            String uc=jo.getString("uc");
	            String lo=jo.getString("lo");
	            String la=jo.getString("la");
	            String vl=jo.getString("vl");
	            String cnt=jo.getString("cnt");
	            //入回采数据表
	            
	            tmsPublicProcess.imitateExecCmd_hhu(di, rc, fi, vl, cnt, et);
	    	        
	        }
			
			// The success members are set before the exchange row is loaded. If that load or
			// update throws, the catch overwrites state and adds message, while the sign from here
			// stays in root.
			root.put("state", "0");     // state=0
	        root.put("seed", seed);        // 交易码
	        root.put("sign",  DigestUtils.md5Hex(root.toString()));

	        // 存原始json
    		HhuExchange hhuExchange = hhuExchangeMapper.selectByPrimaryKey(transid);
    		hhuExchange.setStatus("6");
    		hhuExchange.setOpstatus("3");
    		hhuExchange.setRemark(readresult);
    		hhuExchangeMapper.updateByPrimaryKeyWithBLOBs(hhuExchange);  
        			
		} catch (Exception e) {
			// In this branch state is stored as a number, not as the string "0" used on success.
			root.put("state", -30201);
	        root.put("seed", seed);        // 交易码
	        root.put("message", e.getMessage());
		}
        
		return root;
	}
	
	/*
	* 
	{
			"state": 0, //0成功 非0失败。
			"seed": "20171221122001",
			"sign": "32位字符串"
	}
	
	【备注】：内容输出格式为json。
	0，成功。其他，失败。
	*/
	public JSONObject uploadEvent(String transid, String seed, JSONArray readData){
		// Unlike uploadTask, readData arrives already parsed; each element holds a device id "di"
		// and an event list "er".
		JSONObject root = new JSONObject(new LinkedHashMap());
		try {
			for (Object obj:readData) {
				JSONObject jo=(JSONObject)obj;
	            String di=jo.getString("di");
	            // "er" is read as a string and parsed again, so it may hold a nested array or a
	            // string that contains one; either way it must end up as a JSON array.
	            JSONArray rc=(JSONArray)JSONObject.parse(jo.getString("er"));
	            
	            for (Object evt:rc) {
	                JSONObject se=(JSONObject)evt;
	                
	                String ec=se.getString("ec");
	                String et=se.getString("et");
	                String en=se.getString("en");
	                String ep=se.getString("ep");
	                String uc=se.getString("uc");
	                
	                // Each event goes on with its device id, event code, time, name, parameter and
	                // user code.
	                tmsPublicProcess.processEvent_hhu(di,ec,et,en,ep,uc);
	            	
	            }
	            
	        }
			
			root.put("state", "0");     // state=0
	        root.put("seed", seed);        // 交易码
	        root.put("sign",  DigestUtils.md5Hex(root.toString()));

	        // 存原始json
    		HhuExchange hhuExchange = hhuExchangeMapper.selectByPrimaryKey(transid);
    		hhuExchange.setStatus("6");
    		hhuExchange.setOpstatus("3");
    		// The remark stores readData serialized again, not the raw text the client sent.
    		hhuExchange.setRemark(readData.toJSONString());
    		hhuExchangeMapper.updateByPrimaryKeyWithBLOBs(hhuExchange);  
			
		} catch (Exception e) {
			root.put("state", -30201);
	        root.put("seed", seed);        // 交易码
	        root.put("message", e.getMessage());
		}
        
		return root;
	}
	
	/**
	 * 请求KMC子秘钥
	 */
	public JSONObject requestKmcKey(String seed, String devicenum){
		JSONObject root = new JSONObject(new LinkedHashMap());
		try {
			// Opens a KMC connection for this single device and encrypts its key; any failure in
			// either step becomes state -30201 with the exception message.
			String moduleInfo = getInfo(devicenum);
			String key = getDeviceKey(moduleInfo, devicenum);
			
			root.put("state", "0");        // state=0
	        root.put("seed", seed);        // 交易码
	        root.put("device_num",devicenum);
	        root.put("key", key);
	        root.put("sign",  DigestUtils.md5Hex(root.toString()));
		} catch (Exception e) {
			root.put("state", -30201);
	        root.put("seed", seed);        // 交易码
	        root.put("message", e.getMessage());
		}
        
		return root;
	}
	
	/*返回8个字节秘钥*/
	public byte[] getKey(String keyRule) {
        Key key = null;
  
        // Copies at most the first 8 bytes of keyRule in the platform charset; shorter input
        // leaves trailing zero bytes. Example: "1234" gives 31 32 33 34 00 00 00 00, and
        // "1234567890" keeps only "12345678".
        byte[] keyByte = keyRule.getBytes();
        byte[] byteTemp = new byte[8];
        for (int i = 0; i < byteTemp.length && i < keyByte.length; i++) {
            byteTemp[i] = keyByte[i];
        }
        // SecretKeySpec keeps the given bytes, so getEncoded returns the same 8 bytes built above.
        key = new SecretKeySpec(byteTemp, "DES");
        
        return key.getEncoded();
    }
	
	/**
	 * @用途： 拼装推送用户
	 */
	public String getOperator(String user){
		        JSONObject operator = new JSONObject(new LinkedHashMap());
		        // An unknown user makes sysUser null, and the getters below then throw.
		        SysUser sysUser=sysUserMapper.selectByPrimaryKey(user);

	            operator.put("uc", getValue(sysUser.getCode()));     // 前台用户名
	            operator.put("un", getValue(sysUser.getName()));   // 前台用户姓名
	            operator.put("up", getValue(sysUser.getPwd()));    // 前台用户密码
		        
		        return operator.toJSONString();
	}
	/**
	 * @用途： 拼装推送设备信息
	 */
	public JSONArray getMetersByUser(String user){
		JSONArray devices = new JSONArray();
        //从数据库加载设备档案
        List<DeviceByHhuTask> devicelist= hhuDeviceMapper.selectDeviceByTaskUser(user);
        for (DeviceByHhuTask execing:devicelist) {
        	String devicenum = getValue(execing.getnum());
        	
            try {
            	JSONObject device = new JSONObject(new LinkedHashMap());
            	device.put("di", getValue(execing.getdi()));
                device.put("lo", getValue(execing.getlo()));
                device.put("la", getValue(execing.getla()));
                device.put("lct", getValue(execing.getlct()));
                device.put("mc", getValue(execing.getmc()));
                device.put("rf", getValue(execing.getrf()));
                device.put("cst", getValue(execing.getcst()));
                device.put("cd", getValue(execing.getcd()));
                device.put("cts", getValue(execing.getcts()));
                
        		String moduleInfo = getInfo(devicenum);
                String key = getDeviceKey(moduleInfo, devicenum);
                
                //如果秘钥获取正常，再加入该设备信息
                device.put("key", key); // 设备对应的KMC秘钥串
                devices.add(device);
            }catch(Exception e) {
            	logger.error("getMetersByUser:"+devicenum+" getDeviceKey error. ",e);
            }

        }		        
		        return devices;
	}
	
	/**
	 * Maps null to "" so every member the client receives is a string. Callers that first call
	 * toString(), as in getModels, would throw on a null before reaching this.
	 */
	private String getValue(String value) {
		//null 转为空串
		if(value == null){
			return "";
		}
		return value;
	}
	
	/**
	 * @用途： 拼装任务下的设备信息
	 */
	public JSONArray getMetersByTaskId(String taskId){
		
	        // Collects the "di" of devices from the DV query and then from the DM query into one
	        // array; the two lists are not merged, so an id found by both appears twice.
	        JSONArray devices = new JSONArray();

	        //按任务加载设备--dv
		    List<DeviceByHhuTask> devicelist= hhuDeviceMapper.selectDeviceByHhuTask_DV(taskId);
	        for (DeviceByHhuTask execing:devicelist) {
	            JSONObject device = new JSONObject(new LinkedHashMap());

	            device.put("di", getValue(execing.getdi()));

	            devices.add(device);
	        }
	        
	        //按任务加载设备--dm
	        devicelist= hhuDeviceMapper.selectDeviceByHhuTask_DM(taskId);
	        for (DeviceByHhuTask execing:devicelist) {
	            JSONObject device = new JSONObject(new LinkedHashMap());

	            device.put("di", getValue(execing.getdi()));

	            devices.add(device);
	        }
		        
		        return devices;
	}
	/**
	 * @用途： 拼装推送字段信息
	 */
	public JSONArray getFieldsByUser(String user){
		
		
	        // The user-level field list carries code, description and type members; the per-task
	        // list below carries only code and value.
	        JSONArray fields = new JSONArray();

	        //从数据库加载字段
	        List<FieldsByHhuTask> fieldlist= hhuFieldsMapper.selectFieldsByHhuUser(user);
	        for (FieldsByHhuTask execing:fieldlist) {
	            JSONObject field = new JSONObject(new LinkedHashMap());

	            field.put("fi", getValue(execing.getfi()));     // 字段代码
	            field.put("des", getValue(execing.getdes()));
	            field.put("ft", getValue(execing.getft()));
	            field.put("dt", getValue(execing.getdt()));
	            field.put("df", getValue(execing.getdf()));
	            field.put("fu", getValue(execing.getfu()));

	            fields.add(field);
	        }
		        
		        return fields;
	}
	/**
	 * Returns the field codes and values set on one task, which getRequestTask puts inside each
	 * task entry.
	 */
	public JSONArray getFieldsByTask(String taskid){
		
		
        JSONArray fields = new JSONArray();

        //从数据库加载任务字段
        List<FieldsByHhuTask> fieldlist= hhuFieldsMapper.selectFieldsByHhuTask(taskid);
        for (FieldsByHhuTask execing:fieldlist) {
            JSONObject field = new JSONObject(new LinkedHashMap());

            field.put("fi", getValue(execing.getfi()));     // 字段代码
            field.put("fv", getValue(execing.getfv()));

            fields.add(field);
        }
	        
	        return fields;
	    
	}
	/**
	 * @用途： 拼装电表型号内容
	 */
	public JSONArray getModels(){
		JSONArray models = new JSONArray();
		// Every model row is sent. The numeric columns go through toString(), so a null in any of
		// them throws here instead of becoming "".
		List<SysModel> modelList=sysModelMapper.selectByAll();
		
		if(modelList==null){
			return null;
		}
        
		for (SysModel execing:modelList) {
            JSONObject model = new JSONObject(new LinkedHashMap());
            model.put("cd", getValue(execing.getCode()));
            model.put("des", getValue(execing.getDescription()));
            model.put("mt", getValue(execing.getMeterType().toString()));
            model.put("ps", getValue(execing.getPhase()));
            model.put("ub", getValue(execing.getUb().toString()));
            model.put("cr", getValue(execing.getCurrents().toString()));
            model.put("mc", getValue(execing.getMaxCurrent().toString()));
            model.put("yr", getValue(execing.getYears().toString()));
            
            models.add(model);
        }
		
		return models;
	}

	/**
	 * @用途： 拼装类型代码对应表数据
	 */
	public JSONArray getDictionarys(){
		JSONArray dictionarys = new JSONArray();
		// Only dictionary rows of the "CHECKITEM" table are sent.
		List<SysDictionary> dicList=sysDictionaryMapper.selectByTable("CHECKITEM");
		
		if(dicList==null){
			return null;
		}
        
		for (SysDictionary execing:dicList) {
            JSONObject dictionary = new JSONObject(new LinkedHashMap());
            dictionary.put("tn", getValue(execing.getTableName()));
            dictionary.put("pc", getValue(execing.getParentCode()));
            dictionary.put("cd", getValue(execing.getCode()));
            dictionary.put("des", getValue(execing.getDescription()));
            // orderNo is also converted with toString(), so a null there throws before getValue
            // can map it to "".
            dictionary.put("on", getValue(execing.getOrderNo().toString()));
            dictionary.put("v1", getValue(execing.getV1()));
            dictionary.put("v2", getValue(execing.getV2())); 
            dictionary.put("v3", getValue(execing.getV3())); 
            dictionary.put("v4", getValue(execing.getV4())); 
            
            dictionarys.add(dictionary);
        }
		
		return dictionarys;
	}

	/**
	 * Creates an smmlib client, connects it to the KMC server and asks for the device key named by
	 * devicenum. The reply is returned as text, and the finally block disconnects and frees the
	 * client on success and on every exception.
	 */
	public String getInfo(String devicenum) {
		// Declared outside the try so the finally block can release it.
		Pointer hModule = null; // 模块实例句柄
		try {			
			// 组建通信连接所需的json参数
			JSONObject param = new JSONObject();
			param.put("moduleType", 2);
			param.put("commType", 2);
			String paramStr = param.toString();// {"moduleType":2,"commType":2}

			// 调用smmlib 的接口创建模块实例，获得模块实例句柄
			IntByReference paramLen = new IntByReference(paramStr.length() / 2);
			hModule = smmlibService.getSmmlib().CreateClient(paramStr, paramLen);

			// 模块和KMC服务器建立tcp连接
			int result = smmlibService.getSmmlib().Connect(hModule, ip, port);
			// A non-zero connect result is thrown as an InheExceptionBase carrying that code.
			if (result != 0) {
				throw new InheExceptionBase(result);
			}
			// 调用smmlib的接口获取所需要的秘钥，需要3个参数，模块实例句柄，秘钥名称，秘钥缓冲区
			// 静态分配一个byte的数组
			byte[] outBytes = new byte[4096];
			// 组建秘钥名称
			//keyName格式{"reg":"注册号","meter":"设备号","ti":"","client":"1","type":"1","type":"2"}
			String jsonData = "{\"reg\":\"" + keyRegister + "\",\"meter\":\""
					+ devicenum + "\",\"ti\":\"" + kTI
					+ "\",\"client\":\"1\",\"type\":\"1\",\"type\":\"2\"}";
			// 将json参数传入获取秘钥
			Integer len = smmlibService.getSmmlib().CMGetDeviceKey(hModule, jsonData, outBytes);
			// A zero or negative length is treated as an error code and thrown; the finally block
			// still runs.
			if (len <= 0) {
				throw new InheExceptionBase(len);
			}
			// 调用成功，则输出模块信息的json 字符串
			String moduleInfo = new String(outBytes, 0, len);
			return moduleInfo;
		} finally{
			// 释放通信连接和内存
			smmlibService.getSmmlib().Disconnect(hModule);
            smmlibService.getSmmlib().FreeClient(hModule);
		}
	}

	/**
	 * Takes two 32-character values from moduleInfo, joins them as "AK:...;EK:..." and
	 * DES-encrypts that with a key from the last 8 characters of devicenum, returning Base64.
	 * devicenum needs at least 8 characters, or substring throws.
	 */
	public String getDeviceKey(String moduleInfo, String devicenum) throws Exception {
		// 获取费控秘钥信息
        int AKIndex = moduleInfo.indexOf("key");
        int EKIndex = moduleInfo.lastIndexOf("key");

        // AK
        String AK = moduleInfo.substring(AKIndex + "key".length() + 3, AKIndex + "key".length() + 35);

        // EK
        String EK = moduleInfo.substring(EKIndex + "key".length() + 3, EKIndex + "key".length() + 35);
        
        // Two 32-character values plus "AK:", ";EK:" make a 71-character string.
        String key = "AK:" + AK + ";EK:" + EK;
        
		// 计算秘钥密文
		String encryptKey = devicenum.substring(devicenum.length() - 8);
        // get an DES secret key
        SecretKeySpec sks = new SecretKeySpec(getKey(encryptKey), "DES");

        // encryption to obtain an instance of a cipher object, and then specify the parameters
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

        // the encryption mode to initialize the object, DES / ECB / PKCS5Padding
        cipher.init(Cipher.ENCRYPT_MODE, sks);

        // PKCS5 padding rounds the 71 ASCII bytes up to 72, the next multiple of the 8-byte DES
        // block, so the Base64 result is 96 characters.
        byte[] encryptedData = cipher.doFinal(key.getBytes());

        // Base64编码
        key = Base64.getEncoder().encodeToString(encryptedData);
        
        return key;
	}
	
}
