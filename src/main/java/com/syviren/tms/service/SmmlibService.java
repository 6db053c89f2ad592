/*
 * Loads the smmlib native library through JNA on the first request and hands back the same binding
 * afterwards. The method is synchronized, so concurrent first calls load it only once.
 */
package com.syviren.tms.service;

import com.syviren.tms.other.Smmlib;
import com.syviren.utils.FileUtil;
import com.sun.jna.Native;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SmmlibService {

	public static final Log logger = LogFactory.getLog(SmmlibService.class);
	private Smmlib smmlib = null;
	
	@Value("${smmlib.path}")
	private String path;

	public synchronized Smmlib getSmmlib() {
		if (smmlib != null) {
			return smmlib;
		}

		String dllPath = "";
		// OS type 0 uses Windows-style paths
		if (FileUtil.getOsType() == 0) {
			dllPath = path + "\\smmlib";
		} else {
			// For example, a path of /opt/lib gives /opt/lib/smmlib.so.
			dllPath = path + "/smmlib.so";
		}

		logger.debug("Initialize smmlib. " + dllPath);
		// If loading throws, smmlib stays null and the next call tries again.
		smmlib = Native.loadLibrary(dllPath, Smmlib.class);
		logger.debug("Initialize smmlib success.");
		return smmlib;
	}

}
