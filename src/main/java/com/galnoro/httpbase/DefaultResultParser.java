/*
 * Turns a JSON response string into an object of the requested type, returning null on any
 * exception, which callers treat as a parse error.
 */
package com.galnoro.httpbase;

import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

public class DefaultResultParser implements HttpResultManager.ResultParser {
	
	@Override
	public Object parser( String result, Class<?> valueType) {
		Object obj = null;
		try {
			obj=JsonUtils.JsonToObject(result, valueType);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
