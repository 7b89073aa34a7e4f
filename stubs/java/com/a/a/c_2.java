// Stand-in for the JSON library's array type: a fastjson JSONArray read by index.
package com.a.a;

import com.alibaba.fastjson.JSONArray;

public class c_2 {
    private final JSONArray array;

    c_2(JSONArray array) {
        this.array = array == null ? new JSONArray() : array;
    }

    public e_2 a(int index) {
        return new e_2(array.getJSONObject(index));
    }

    public int size() {
        return array.size();
    }
}
