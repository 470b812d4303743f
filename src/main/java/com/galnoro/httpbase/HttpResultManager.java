/*
 * Holds the one process-wide parser that turns response text into listener parameter types; it
 * starts as the JSON-based default and can be replaced at any time.
 */
package com.galnoro.httpbase;

public class HttpResultManager {
	public static interface ResultParser {
		public Object parser(String result, Class<?> cls);
	}
	private static ResultParser resultParser = new DefaultResultParser();
	public static ResultParser getJsonParser() {
		return resultParser;
	}
	public static void setJsonParser(ResultParser jsonParser) {
		resultParser = jsonParser;
	}
}
