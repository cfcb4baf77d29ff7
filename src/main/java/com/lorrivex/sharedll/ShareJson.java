package com.lorrivex.sharedll;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJson {

    /**
     * 从JSON文本中取指定键的字符串值
     * @param data JSON文本
     * @param group 键名
     * @return 键对应的字符串，无效或不存在时返回null
     */
    public static String GetStr(String data, String group) {
        String _s=null;
        if (!Share.isEmpty(data) && !Share.isEmpty(group)) {
            try {
                JSONObject json = new JSONObject(data);
                // getString turns numbers and nested objects into their text. A missing key leaves
                // null.
                if (json.has(group)) _s = json.getString(group);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return _s;
    }

    /**
     * @param data JSON文本
     * @return 由data生成的pairs
     */
    public static pairs GetList(String data) {
        return new pairs(data);
    }

    /**
     * @param data  JSON文本
     * @param group 键名
     * @return 由该键的值生成的pairs
     */
    public static pairs GetList(String data, String group) {
        // Invalid JSON or a missing key passes null to pairs.
        return new pairs(GetStr(data, group));
    }
}
