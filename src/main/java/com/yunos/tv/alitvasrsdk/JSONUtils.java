/*
 * Null-tolerant helpers for reading a named string or a nested object from a JSONObject.
 */
package com.yunos.tv.alitvasrsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static String getJSONString(JSONObject jObj, String strName) {
        String strReturn = null;
        // A null object or name, or any JSONException from the lookup such as a missing key,
        // yields null.
        if (!(jObj == null || strName == null)) {
            try {
                strReturn = jObj.getString(strName);
            } catch (JSONException e) {
            }
        }
        return strReturn;
    }

    public static JSONObject getJSONObject(JSONObject jObj, String strName) {
        JSONObject jObjReturn = null;
        if (!(jObj == null || strName == null)) {
            try {
                // Returns null the same way when the key is missing or does not hold an object.
                jObjReturn = jObj.getJSONObject(strName);
            } catch (JSONException e) {
            }
        }
        return jObjReturn;
    }
}
