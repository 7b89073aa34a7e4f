// Stand-in for the JSON library's object type: a fastjson JSONObject read by key.
package com.a.a;

import com.alibaba.fastjson.JSONObject;

public class e_2 {
    private final JSONObject object;

    e_2(JSONObject object) {
        this.object = object;
    }

    public c_2 d(String key) {
        return new c_2(object.getJSONArray(key));
    }

    public int e(String key) {
        return object.getIntValue(key);
    }

    public String f(String key) {
        return object.getString(key);
    }
}
