// Stand-in for the JSON library the app was built with, under its shipped names; hands on to fastjson.
package com.a.a;

import com.alibaba.fastjson.JSON;

public class a_2 {
    public static String a(Object object) {
        return JSON.toJSONString(object);
    }

    public static Object a(String text, Class type) {
        return JSON.parseObject(text, type);
    }

    public static e_2 b(String text) {
        return new e_2(JSON.parseObject(text));
    }

    public static c_2 c(String text) {
        return new c_2(JSON.parseArray(text));
    }
}
