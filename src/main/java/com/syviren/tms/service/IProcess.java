/*
 * Contract for a handler that takes a JSON object and returns nothing.
 */
package com.syviren.tms.service;

import com.alibaba.fastjson.JSONObject;

public interface IProcess {

	void execute(JSONObject json);

}
