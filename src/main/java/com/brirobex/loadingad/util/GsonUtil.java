/*
 * Wraps Gson so that JSON is parsed and written with a TypeToken's full generic Type, which keeps
 * element types of parameterized classes such as lists.
 */
package com.brirobex.loadingad.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {

    /**
     * 传入 TypeToken 和 API 返回的 json 字符串获取解析结果
     * 若解析失败返回 null
     */
    public static <T> T getResult(String jsonData, TypeToken<T> type) {
        T obj = null;
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(jsonData, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 传入 toJson 的参数。返回字符化后的字符串
     * */
    public static <T> String toJson(T data, TypeToken<T> type) {
        Gson gson = new Gson();
        return gson.toJson(data, type.getType());
    }
}
