/*
 * Converts between JSON text and objects with two libraries: Jackson for typed objects and trees
 * through one mapper, and org.json for JSONObject and its flattening into a string map. Malformed
 * text makes the parsing methods throw rather than return null.
 */
package com.galnoro.common.commonUtils.jsonUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One shared Jackson mapper. Properties of the JSON that the class lacks are ignored.
 */
public class JsonUtils {
    /**
     * configure returns this same mapper, so the setting applies to every Jackson call below.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T JsonToObject(String json, Class<T> valueType) throws JsonProcessingException {
        return mapper.readValue(json, valueType);
    }

    public static String ObjectToJson(Object obj) throws JsonProcessingException {
        return mapper.writeValueAsString(obj);
    }

    public static JsonNode JsonToNode(String json) throws JsonProcessingException {
        return mapper.readTree(json);
    }

    public static JSONObject parseString(String json) throws JSONException {
        return new JSONObject(json);
    }

    /**
     * Each top-level value is kept as its string form, so nested objects become JSON text.
     */
    public static HashMap<String, String> toMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: {"a":1,"b":{"c":2}} gives a mapped to "1" and b mapped to the text {"c":2}.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
